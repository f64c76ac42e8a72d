/*
 * Holds one notification feed entry as data decoded by kotlinx.serialization. A single flat shape
 * carries both list-style fields (firm name, notification ids, firm lines) and single-notification
 * fields (title, body, leave and visit-report details), with a kind string that is "flat" unless
 * given.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object missing any key still decodes. Absent flags
 * become false, except isViewerRecipient, which becomes true.
 */
@Serializable
data class NotificationFeedEntryDTO(
    val kind: String = "flat",
    val firmName: String? = null,
    val eventDate: String? = null,
    val eventDateLabel: String? = null,
    val visualTone: String? = null,
    val hasUnread: Boolean = false,
    val hasPinned: Boolean = false,
    val notificationIds: List<Int> = emptyList(),
    val lines: List<NotificationFirmLineDTO> = emptyList(),
    val id: Int? = null,
    val title: String? = null,
    val body: String? = null,
    val line: String? = null,
    val type: String? = null,
    val createdAtLabel: String? = null,
    val createdAt: String? = null,
    val readAt: String? = null,
    val isPinned: Boolean = false,
    val isMandatory: Boolean = false,
    val isOutgoing: Boolean = false,
    val isViewerRecipient: Boolean = true,
    val outgoingRecipientCount: Int = 0,
    val outgoingReadCount: Int = 0,
    val outgoingReaderNames: List<String> = emptyList(),
    val senderName: String? = null,
    val leaveRange: String? = null,
    val leaveReason: String? = null,
    val leaveStatus: String? = null,
    val canApproveLeave: Boolean = false,
    val isDoctorVisitApproval: Boolean = false,
    val visitReportId: Int? = null,
    val isLocked: Boolean = false
)
