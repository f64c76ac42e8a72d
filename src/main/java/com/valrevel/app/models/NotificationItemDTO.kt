package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Only id, title and body are required when decoding; omitted optional fields decode as null.
 */
@Serializable
data class NotificationItemDTO(
    val id: Int,
    val title: String,
    val body: String,
    val type: String? = null,
    val readAt: String? = null,
    val createdAt: String? = null,
    val senderName: String? = null,
    val requiresResponse: Boolean? = null,
    val responseStatus: String? = null
)
