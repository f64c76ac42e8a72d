/*
 * Serializable notification action reply; each field defaults to null when missing from the
 * decoded payload.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class NotificationActionResponse(
    val ok: Boolean? = null,
    val message: String? = null,
    val isPinned: Boolean? = null,
    val unreadCount: Int? = null
)
