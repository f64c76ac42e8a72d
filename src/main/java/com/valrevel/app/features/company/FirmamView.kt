/*
 * Builds the company home screen from FirmamViewModel. A load starts on first composition, and the
 * view model's gate decides which DashboardPanel state shows. In the Ready state the loaded data
 * is laid out as a header, KPI rows, risk rows, two series, a plan, recent activity and shortcut
 * buttons. Taps on risk rows, activity rows and shortcuts go back to RootCoordinator to navigate.
 */
package com.valrevel.app.features.company

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel

import com.valrevel.app.app.RootCoordinator
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.components.GradientHeroHeader
import com.valrevel.app.models.AppDestination

/** The company admin's home: KPIs, series, plan, activity and risk rows, and the action shortcuts. */
@Composable
fun FirmamView(
    coordinator: RootCoordinator,
    viewModel: FirmamViewModel = viewModel { FirmamViewModel(coordinator.dashboardRepository) },
) {
    // The effect is keyed on the view model, so load runs once per view model instance and not on
    // every recomposition.
    LaunchedEffect(viewModel) { viewModel.load() }
    val gate = viewModel.gate
    // The gate supplies both the mode and the error, and onRetry reuses load, so Retry goes
    // through the same path as the first fetch.
    DashboardPanel(gate.mode(), gate.error, emptyText = "Panel verisi yok.", onRetry = viewModel::load) {
        // If the panel is Ready but data is null, the column stays empty apart from any error
        // caption.
        val data = viewModel.data ?: return@DashboardPanel
        val k = data.kpis
        // A fixed title is used when the server sends no company name; the subtitle is null when
        // there is no current user.
        GradientHeroHeader(title = data.companyName ?: "Firmam", subtitle = coordinator.currentUser?.name)
        // The order of the pairs is the order of the rows, and KpiSection skips any pair whose
        // count is null.
        KpiSection(
            title = "Özet",
            kpis = listOf(
                "Firma" to k.firmCount,
                "Alt kullanıcı" to k.subUserCount,
                "Aktif kullanıcı" to k.activeUserCount,
                "Okunmamış bildirim" to k.unreadNotificationCount,
                "Bu ay ziyaret" to k.visitsThisMonthCount,
                "Bu ay ziyaret edilmeyen firma" to k.firmsNotVisitedThisMonthCount,
                "Onay bekleyen atama" to k.pendingAssignmentApprovalCount,
                "Pasif atanmış" to k.passiveAssignedCount,
                "Bu ay kazanılan" to k.gainedMonthCount,
                "Bu ay kaybedilen" to k.lostMonthCount,
                "Uzmanı eksik" to k.missingSpecialistCount,
                "Hekimi eksik" to k.missingDoctorCount,
                "DSP eksik" to k.missingDspCount,
                "Çalışanı 0" to k.zeroEmployeeCount,
            ),
        )
        // A tapped risk row opens the firm list filtered by that row's risk.
        ActivitySection("Riskler", data.riskItems) { risk -> coordinator.openFirms(risk = risk) }
        SeriesSection("Aylık ziyaretler", data.visitMonths)
        SeriesSection("Evrak durumu", data.evrak)
        PlanSection(data.planItems)
        // Recent activity uses the same handler as risks, so only its items that carry a risk can
        // be tapped.
        ActivitySection("Son hareketler", data.activityItems) { risk -> coordinator.openFirms(risk = risk) }
        // The card appears whenever the server sent actions, but it can end up with no buttons if
        // none of their keys map to a destination.
        if (data.actions.isNotEmpty()) {
            DashboardSection("Kısayollar") {
                data.actions.forEach { action ->
                    // Keys this version has no destination for are left out.
                    val destination = AppDestination.fromMobileKey(action.key) ?: return@forEach
                    // Each button navigates through the coordinator to the destination that its
                    // key mapped to.
                    OutlinedButton(
                        onClick = { coordinator.openDestination(destination) },
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text(action.title, color = AppColors.brand) }
                }
            }
        }
    }
}
