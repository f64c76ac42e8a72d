/*
 * Carries the notifications list payload decoded with kotlinx.serialization: entries, tabs, date
 * range, permission flags and recipients.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent JSON keys become empty lists, null or false, except
 * hasPinnedSupport, which becomes true.
 */
@Serializable
data class NotificationsListResponse(
    val items: List<NotificationItemDTO> = emptyList(),
    val feed: List<NotificationFeedEntryDTO> = emptyList(),
    val tabs: List<NotificationTabDTO> = emptyList(),
    val activeTab: String? = null,
    val dateFrom: String? = null,
    val dateTo: String? = null,
    val documentStatusSummary: NotificationDocSummaryDTO? = null,
    val canSend: Boolean = false,
    val canMarkAllRead: Boolean = false,
    val canClear: Boolean = false,
    val hasPinnedSupport: Boolean = true,
    val users: List<NotificationRecipientUserDTO> = emptyList(),
    val unreadCount: Int? = null
)
