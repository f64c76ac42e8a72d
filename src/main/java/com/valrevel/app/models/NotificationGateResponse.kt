/*
 * Notification gate reply: whether it blocks, the pending items and their count.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class NotificationGateResponse(
    val blocking: Boolean? = null,
    val items: List<NotificationItemDTO>? = null,
    val pendingCount: Int? = null,
)
