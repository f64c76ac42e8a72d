/*
 * Holds a home dashboard payload as a serializable data class with a nested counter class. Every
 * property has a default, so kotlinx.serialization treats each one as optional when decoding, and
 * an empty JSON object still yields a complete instance.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * The two chart series reuse FirmamDashboardDTO.Series, and riskItems uses the activity item type,
 * so changes to those types also change this payload. Lists missing from the input decode as empty
 * lists, not null.
 */
@Serializable
data class UserHomeDashboardDTO(
    val companyName: String? = null,
    val kpis: KPIs = KPIs(),
    val visitMonths: FirmamDashboardDTO.Series = FirmamDashboardDTO.Series(),
    val evrak: FirmamDashboardDTO.Series = FirmamDashboardDTO.Series(),
    val planItems: List<DashboardPlanItemDTO> = emptyList(),
    val activityItems: List<DashboardActivityItemDTO> = emptyList(),
    val riskItems: List<DashboardActivityItemDTO> = emptyList(),
    val visitMonth: String? = null,
    val monthlyVisitStats: DashboardMonthlyVisitStatsDTO = DashboardMonthlyVisitStatsDTO(),
    val latestFirms: List<DashboardLatestFirmDTO> = emptyList(),
) {
    /**
     * Each counter defaults to 0, so a counter missing from the input reads the same as a real
     * zero.
     */
    @Serializable
    data class KPIs(
        val todayVisitCount: Int = 0,
        val pendingTodoCount: Int = 0,
        val unreadNotificationCount: Int = 0,
        val assignedFirmCount: Int = 0,
        val evrakIssueCount: Int = 0,
        val evrakPendingApprovalCount: Int = 0,
        val firmCount: Int = 0,
        val missingSpecialistCount: Int = 0,
        val missingDoctorCount: Int = 0,
        val missingDspCount: Int = 0,
        val visitsThisMonthCount: Int = 0,
        val firmsNotVisitedThisMonthCount: Int = 0,
        val pendingAssignmentApprovalCount: Int = 0,
        val passiveAssignedCount: Int = 0,
        val gainedMonthCount: Int = 0,
        val lostMonthCount: Int = 0,
    )
}
