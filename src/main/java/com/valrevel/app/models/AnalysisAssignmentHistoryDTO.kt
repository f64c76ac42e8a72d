/*
 * Carries one assignment-history report for kotlinx.serialization: an optional date range and user
 * filter, labels, daily and total summaries, and row and event lists.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that lacks any field and fills it with
 * null or an empty list.
 */
@Serializable
data class AnalysisAssignmentHistoryDTO(
    val from: String? = null,
    val to: String? = null,
    val filterUserId: Int? = null,
    val labels: List<String> = emptyList(),
    val daily: AnalysisAssignmentDailyDTO? = null,
    val totals: AnalysisAssignmentTotalsDTO? = null,
    val subuserApprovalRows: List<AnalysisSubUserApprovalRowDTO> = emptyList(),
    val lostFirmRows: List<AnalysisLostFirmUserRowDTO> = emptyList(),
    val exitEvents: List<AnalysisExitEventDTO> = emptyList(),
    val approvalEvents: List<AnalysisApprovalEventDTO> = emptyList()
)
