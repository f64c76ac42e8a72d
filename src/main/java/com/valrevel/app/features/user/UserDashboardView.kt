/*
 * Shows the field user's dashboard from UserDashboardViewModel: it starts a load once per view
 * model, DashboardFetchGate turns loading, error and data presence into a display mode, and
 * DashboardPanel draws that mode with retry wired to load. With data present, the content shows a
 * header, the car finder button, two KPI groups, risks, monthly visit stats with per-firm rows,
 * the latest firms, two series, the plan and recent activity. Firm rows open firm detail by id,
 * while risk and activity items open the firm list for a risk through openFirms.
 */
package com.valrevel.app.features.user

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.viewModel

import com.valrevel.app.app.RootCoordinator
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.components.GradientHeroHeader
import com.valrevel.app.features.company.ActivitySection
import com.valrevel.app.features.company.DashboardPanel
import com.valrevel.app.features.company.DashboardRow
import com.valrevel.app.features.company.DashboardSection
import com.valrevel.app.features.company.KpiSection
import com.valrevel.app.features.company.PlanSection
import com.valrevel.app.features.company.SeriesSection
import com.valrevel.app.features.fleet.FindMyCarButton
import com.valrevel.app.features.shell.DashboardFetchGate
import com.valrevel.app.models.DashboardVisitFirmRowDTO

/** The field user's home: today's counts, this month's visits, latest firms and "Arabamı Bul". */
@Composable
fun UserDashboardView(
    coordinator: RootCoordinator,
    viewModel: UserDashboardViewModel = viewModel { UserDashboardViewModel(coordinator.dashboardRepository) },
) {
    // Keyed on the view model, so recomposition does not reload; only a new view model instance
    // starts another load.
    LaunchedEffect(viewModel) { viewModel.load() }
    val mode = DashboardFetchGate.present(viewModel.loading, viewModel.error, hasData = viewModel.data != null)
    DashboardPanel(mode, viewModel.error, emptyText = "Panel verisi yok.", onRetry = viewModel::load) {
        // Leaves just the panel content when there is no data, since the panel already handles
        // that mode.
        val data = viewModel.data ?: return@DashboardPanel
        val k = data.kpis
        // Shared by both activity sections, so risks and recent activity open the firm list the
        // same way.
        val openFirms = { risk: String -> coordinator.openFirms(risk = risk) }
        // Falls back to "Ana Sayfa" when there is no current user.
        GradientHeroHeader(title = coordinator.currentUser?.name ?: "Ana Sayfa", subtitle = data.companyName)
        FindMyCarButton(coordinator, color = AppColors.brand)
        KpiSection(
            title = "Bugün",
            kpis = listOf(
                "Bugünkü ziyaret" to k.todayVisitCount,
                "Bekleyen yapılacak" to k.pendingTodoCount,
                "Okunmamış bildirim" to k.unreadNotificationCount,
                "Atanan firma" to k.assignedFirmCount,
                "Evrak eksiği" to k.evrakIssueCount,
                "Onay bekleyen evrak" to k.evrakPendingApprovalCount,
            ),
        )
        KpiSection(
            title = "Firmalar",
            kpis = listOf(
                "Firma" to k.firmCount,
                "Uzmanı eksik" to k.missingSpecialistCount,
                "Hekimi eksik" to k.missingDoctorCount,
                "DSP eksik" to k.missingDspCount,
                "Bu ay ziyaret" to k.visitsThisMonthCount,
                "Bu ay ziyaret edilmeyen firma" to k.firmsNotVisitedThisMonthCount,
                "Onay bekleyen atama" to k.pendingAssignmentApprovalCount,
                "Pasif atanmış" to k.passiveAssignedCount,
                "Bu ay kazanılan" to k.gainedMonthCount,
                "Bu ay kaybedilen" to k.lostMonthCount,
            ),
        )
        ActivitySection("Riskler", data.riskItems, openFirms)
        val stats = data.monthlyVisitStats
        DashboardSection("Aylık ziyaret ${data.visitMonth.orEmpty()}") {
            DashboardRow("Toplam ziyaret", stats.totalVisitCount.toString())
            // Shown as visited over assigned, for example "12 / 20".
            DashboardRow("Ziyaret edilen", "${stats.visitedCount} / ${stats.assignedCount}")
            DashboardRow("Ziyaret edilmeyen", stats.unvisitedCount.toString())
            // Visited firms are listed first, then unvisited ones, with no heading between them.
            stats.visitedFirms.forEach { VisitFirmRow(it, coordinator) }
            stats.unvisitedFirms.forEach { VisitFirmRow(it, coordinator) }
        }
        // Only this section is hidden when empty; every other section is always drawn.
        if (data.latestFirms.isNotEmpty()) {
            DashboardSection("Son eklenen firmalar") {
                data.latestFirms.forEach { firm ->
                    DashboardRow(firm.name, firm.createdAt.orEmpty(), firm.city) { coordinator.openFirmDetail(firm.id) }
                }
            }
        }
        SeriesSection("Aylık ziyaretler", data.visitMonths)
        SeriesSection("Evrak durumu", data.evrak)
        PlanSection(data.planItems)
        ActivitySection("Son hareketler", data.activityItems, openFirms)
    }
}

/**
 * The detail falls back to firm.sgk when visitDates is blank: ifBlank turns "" or whitespace into
 * null, so the elvis picks sgk.
 */
@Composable
private fun VisitFirmRow(firm: DashboardVisitFirmRowDTO, coordinator: RootCoordinator) {
    DashboardRow(
        label = firm.name,
        value = firm.visitCount.toString(),
        detail = firm.visitDates.ifBlank { null } ?: firm.sgk,
        onClick = { coordinator.openFirmDetail(firm.id) },
    )
}
