/*
 * Serializable notification line; every field has a default, so missing keys still decode, and
 * only readAt can be null.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class NotificationFirmLineDTO(
    val text: String = "",
    val notificationId: Int = 0,
    val readAt: String? = null,
    val isPinned: Boolean = false,
)
