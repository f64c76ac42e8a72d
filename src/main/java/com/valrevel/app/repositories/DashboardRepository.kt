package com.valrevel.app.repositories

import com.valrevel.app.core.network.APIClient
import com.valrevel.app.core.network.APIEndpoint
import com.valrevel.app.core.network.DashboardAPI
import com.valrevel.app.core.network.HttpMethod
import com.valrevel.app.models.AnalysisSummaryDTO
import com.valrevel.app.models.FindMyCarResponse
import com.valrevel.app.models.FirmamDashboardDTO
import com.valrevel.app.models.PermissionsResponse
import com.valrevel.app.models.PrescriptionListDTO
import com.valrevel.app.models.StockSummaryDTO
import com.valrevel.app.models.UserHomeDashboardDTO

/**
 * Dashboards, permissions and the module lists.
 */
class DashboardRepository(
    private val apiClient: APIClient,
) {
    suspend fun fetchPermissions(): PermissionsResponse =
        apiClient.send(APIEndpoint(path = "/api/mobile/permissions", method = HttpMethod.GET))

    suspend fun fetchFirmam(): FirmamDashboardDTO = apiClient.send(DashboardAPI.firmam)

    suspend fun fetchUserHome(): UserHomeDashboardDTO = apiClient.send(DashboardAPI.home)

    /** Each filter goes as a query parameter only when set. */
    suspend fun fetchAnalysisSummary(
        memberUserId: Int? = null,
        winLossFrom: String? = null,
        winLossTo: String? = null,
        assignmentHistoryFrom: String? = null,
        assignmentHistoryTo: String? = null,
        visitPeriod: String? = null,
        visitDateFrom: String? = null,
        visitDateTo: String? = null,
    ): AnalysisSummaryDTO {
        val q = listOf(
            "member_user_id" to memberUserId?.toString(),
            "win_loss_from" to winLossFrom,
            "win_loss_to" to winLossTo,
            "assignment_history_from" to assignmentHistoryFrom,
            "assignment_history_to" to assignmentHistoryTo,
            "visit_period" to visitPeriod,
            "visit_date_from" to visitDateFrom,
            "visit_date_to" to visitDateTo,
        ).mapNotNull { (key, value) -> value?.let { key to it } }
        return apiClient.send(DashboardAPI.analysisSummary.copy(queryItems = q))
    }

    suspend fun fetchPrescriptions(): PrescriptionListDTO = apiClient.send(DashboardAPI.prescriptions)

    suspend fun fetchStockSummary(): StockSummaryDTO = apiClient.send(DashboardAPI.stockSummary)

    suspend fun fetchMyCar(): FindMyCarResponse = apiClient.send(DashboardAPI.myCar)
}
