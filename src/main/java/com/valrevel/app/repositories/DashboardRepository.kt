/*
 * Turns server responses into what the shell and dashboards show. fetchModuleItems checks a key
 * against ModuleListCatalog, then picks the endpoint and maps that module's own reply type into
 * uniform ModuleListItem rows, with joined() building the subtitles. The dashboard methods send
 * fixed DashboardAPI endpoints, and the analysis summary adds only the filters that are set. Every
 * call goes through one reified get helper or APIClient.send, so decoding and errors stay in the
 * client.
 */
package com.valrevel.app.repositories

import com.valrevel.app.core.network.APIClient
import com.valrevel.app.core.network.APIEndpoint
import com.valrevel.app.core.network.DashboardAPI
import com.valrevel.app.core.network.HttpMethod
import com.valrevel.app.features.firms.RemovedFirmsPage
import com.valrevel.app.features.firms.RemovedFirmsQuery
import com.valrevel.app.features.shell.ModuleListAvailability
import com.valrevel.app.features.shell.ModuleListCatalog
import com.valrevel.app.features.shell.ModuleUnavailable
import com.valrevel.app.features.shell.OperationHistoryQuery
import com.valrevel.app.models.CalendarResponseDTO
import com.valrevel.app.models.DocumentJobsResponseDTO
import com.valrevel.app.models.EmployeeRoleDTO
import com.valrevel.app.models.EmployeeSpecialistsResponseDTO
import com.valrevel.app.models.EmployeeUsersResponseDTO
import com.valrevel.app.models.FirmListResponse
import com.valrevel.app.models.LawsResponseDTO
import com.valrevel.app.models.MarketResponseDTO
import com.valrevel.app.models.ModuleListItem
import com.valrevel.app.models.NoteListResponseDTO
import com.valrevel.app.models.OperationHistoryResponse
import com.valrevel.app.models.PermissionsResponse
import com.valrevel.app.models.ReminderListResponseDTO
import java.time.LocalDate
import kotlinx.serialization.Serializable
import com.valrevel.app.models.AnalysisSummaryDTO
import com.valrevel.app.models.FindMyCarResponse
import com.valrevel.app.models.FirmamDashboardDTO
import com.valrevel.app.models.PrescriptionListDTO
import com.valrevel.app.models.StockSummaryDTO
import com.valrevel.app.models.UserHomeDashboardDTO

/**
 * Dashboards, permissions and the module lists.
 */
class DashboardRepository(
    private val apiClient: APIClient,
) {
    /**
     * Plain GET; the reply decodes directly into PermissionsResponse.
     */
    suspend fun fetchPermissions(): PermissionsResponse =
        apiClient.send(APIEndpoint(path = "/api/mobile/permissions", method = HttpMethod.GET))

    /**
     * The list of one module as rows. A key the catalog does not support throws [ModuleUnavailable]
     * without a request.
     */
    suspend fun fetchModuleItems(key: String): List<ModuleListItem> {
        // Runs before the when, so only supported keys reach a branch; a planned or unknown key
        // fails here without a network call.
        if (ModuleListCatalog.availability(key) != ModuleListAvailability.Supported) throw ModuleUnavailable(key)
        // Each branch fetches one endpoint and converts that module's rows; the else branch covers
        // keys that have no dedicated mapping.
        return when (key) {
            "users" -> get<EmployeeUsersResponseDTO>("/api/mobile/users").items.map {
                // The subtitle holds role and email, dropping whichever is blank.
                ModuleListItem(id = it.id.toString(), title = it.name, subtitle = joined(it.role, it.email))
            }
            "roles" -> {
                // A local wrapper for the roles reply; a missing items key decodes as an empty
                // list.
                @Serializable
                data class Roles(val items: List<EmployeeRoleDTO> = emptyList())

                get<Roles>("/api/mobile/roles").items.map {
                    /**
                     * Null permissions count as zero, giving "0 yetki".
                     */
                    ModuleListItem(id = it.id.toString(), title = it.name, subtitle = "${it.permissions.orEmpty().size} yetki")
                }
            }
            "specialists" -> get<EmployeeSpecialistsResponseDTO>("/api/mobile/specialists").items.map {
                // A firmCount of 5 adds "5 firma"; a null count leaves only the title.
                ModuleListItem(id = it.id.toString(), title = it.name, subtitle = joined(it.title, it.firmCount?.let { n -> "$n firma" }))
            }
            "calendar" -> get<CalendarResponseDTO>("/api/mobile/calendar").items.map {
                ModuleListItem(id = it.id.toString(), title = it.title, subtitle = joined(it.date, it.kind))
            }
            "notes" -> get<NoteListResponseDTO>("/api/mobile/notes").items.map {
                // Notes show no subtitle; their update time goes into createdAt.
                ModuleListItem(id = it.id.toString(), title = it.title, createdAt = it.updatedAt)
            }
            "reminders" -> get<ReminderListResponseDTO>("/api/mobile/reminders").items.map {
                ModuleListItem(id = it.id, title = it.title, subtitle = joined(it.remindAt, it.source))
            }
            "laws" -> get<LawsResponseDTO>("/api/mobile/laws").items.map {
                ModuleListItem(id = it.id.toString(), title = it.title, subtitle = joined(it.code, it.summary))
            }
            "market" -> get<MarketResponseDTO>("/api/mobile/market").packages.orEmpty().map {
                ModuleListItem(
                    id = it.id,
                    title = it.title,
                    subtitle = joined(it.monthlyTl?.let { tl -> "Aylık $tl TL" }, it.yearlyTl?.let { tl -> "Yıllık $tl TL" }),
                )
            }
            "evrakAutomation", "topluEvrak", "raporOlusturma" -> get<DocumentJobsResponseDTO>(
                "/api/mobile/document-jobs",
                listOf("type" to key),
            ).items.map {
                // All three document keys share one endpoint and differ only by the type
                // parameter; the title falls back to jobId when type is null.
                ModuleListItem(id = it.id.toString(), title = it.type ?: it.jobId, subtitle = joined(it.status, it.createdAt))
            }
            "operations" -> {
                // The last 30 days, newest first, up to the server's row cap.
                val today = LocalDate.now()
                // Both bounds are ISO dates from LocalDate, for example 30 days before today
                // through today.
                get<OperationHistoryResponse>(
                    "/api/mobile/operation-history",
                    OperationHistoryQuery.parameters(today.minusDays(30).toString(), today.toString()),
                ).result.map {
                    // The title uses the description, or the action when it is null.
                    ModuleListItem(
                        id = it.id.toString(),
                        title = it.description ?: it.action,
                        subtitle = joined(it.module, it.status, it.createdAt),
                    )
                }
            }
            "archive" -> fetchRemovedFirms(RemovedFirmsQuery.firstPage()).items
            else -> {
                // A generic wrapper: any other supported key decodes its rows directly as
                // ModuleListItem.
                @Serializable
                data class Items(val items: List<ModuleListItem> = emptyList())

                // The key itself becomes the last path segment.
                get<Items>("/api/mobile/modules/$key").items
            }
        }
    }

    /** One page of the removed (passive) firms. */
    suspend fun fetchRemovedFirms(page: Int): RemovedFirmsPage {
        // The query comes from RemovedFirmsQuery for the requested page; the archive module asks
        // only for the first page.
        val response: FirmListResponse = get("/api/mobile/removed-firms", RemovedFirmsQuery.parameters(page))
        val pagination = response.pagination
        // Without pagination the requested page stands in for current and last page, and total
        // becomes the item count; page 2 with 15 items gives 2 of 2, total 15.
        return RemovedFirmsPage(
            items = response.items.map(RemovedFirmsQuery::listItem),
            currentPage = pagination?.currentPage ?: page,
            lastPage = pagination?.lastPage ?: page,
            total = pagination?.total ?: response.items.size,
        )
    }

    /**
     * Reified so send knows the decode type; the query defaults to no parameters.
     */
    private suspend inline fun <reified T> get(path: String, query: List<Pair<String, String>> = emptyList()): T =
        apiClient.send(APIEndpoint(path = path, method = HttpMethod.GET, queryItems = query))

    /** Non-blank parts joined with " · ". */
    private fun joined(vararg parts: String?): String =
        parts.mapNotNull { it?.trim()?.takeIf(String::isNotEmpty) }.joinToString(" · ")
    /**
     * This and the later dashboard fetches send predefined DashboardAPI endpoints with no extra
     * parameters.
     */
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
        // Pairs with a null value are dropped, and the rest keep their order; memberUserId 7 with
        // visitPeriod "month" sends only member_user_id=7 and visit_period=month.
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
        // Copies the predefined endpoint and replaces only its query items.
        return apiClient.send(DashboardAPI.analysisSummary.copy(queryItems = q))
    }

    /**
     * Fixed endpoint; the reply decodes into PrescriptionListDTO.
     */
    suspend fun fetchPrescriptions(): PrescriptionListDTO = apiClient.send(DashboardAPI.prescriptions)

    /**
     * Fixed endpoint; a reply without items decodes as an empty stock list.
     */
    suspend fun fetchStockSummary(): StockSummaryDTO = apiClient.send(DashboardAPI.stockSummary)

    /**
     * Fixed endpoint; the reply decodes into FindMyCarResponse.
     */
    suspend fun fetchMyCar(): FindMyCarResponse = apiClient.send(DashboardAPI.myCar)
}
