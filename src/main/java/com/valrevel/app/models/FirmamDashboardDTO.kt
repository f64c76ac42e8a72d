/*
 * Holds a dashboard snapshot as plain serializable data: a company name, one block of counters,
 * two chart series and lists of plan, activity and risk items and actions. Every property outside
 * Action has a default, so a decoded payload that omits a key gets null, zero or an empty list
 * instead.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class FirmamDashboardDTO(
    val companyName: String? = null,
    val kpis: KPIs = KPIs(),
    val visitMonths: Series = Series(),
    val evrak: Series = Series(),
    val planItems: List<DashboardPlanItemDTO> = emptyList(),
    val activityItems: List<DashboardActivityItemDTO> = emptyList(),
    val riskItems: List<DashboardActivityItemDTO> = emptyList(),
    val actions: List<Action> = emptyList()
) {
    /**
     * Four counts are nullable with a null default, so they can tell "not supplied" apart from a
     * real 0; the other counts fall back to 0.
     */
    @Serializable
    data class KPIs(
        val firmCount: Int = 0,
        val subUserCount: Int = 0,
        val activeUserCount: Int = 0,
        val unreadNotificationCount: Int = 0,
        val missingSpecialistCount: Int? = null,
        val missingDoctorCount: Int? = null,
        val missingDspCount: Int? = null,
        val zeroEmployeeCount: Int? = null,
        val visitsThisMonthCount: Int = 0,
        val firmsNotVisitedThisMonthCount: Int = 0,
        val pendingAssignmentApprovalCount: Int = 0,
        val passiveAssignedCount: Int = 0,
        val gainedMonthCount: Int = 0,
        val lostMonthCount: Int = 0
    )

    /**
     * The three lists are declared independently, and nothing here requires them to have matching
     * lengths.
     */
    @Serializable
    data class Series(
        val labels: List<String> = emptyList(),
        val values: List<Int> = emptyList(),
        val percents: List<Double> = emptyList()
    )

    /**
     * None of these properties has a default, so decoding an action fails unless key, title and
     * icon are all present.
     */
    @Serializable
    data class Action(val key: String, val title: String, val icon: String)
}
