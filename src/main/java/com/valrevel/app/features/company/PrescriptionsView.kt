/*
 * Shows the prescription list from PrescriptionsViewModel. The panel state is worked out here from
 * the view model's loading flag, its error and whether any items came back. Each prescription is
 * then listed, followed by an optional card of doctors.
 */
package com.valrevel.app.features.company

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.viewModel

import com.valrevel.app.app.RootCoordinator
import com.valrevel.app.features.shell.DashboardFetchGate

/** Reçete: the prescriptions and, when the server sends them, the doctors. */
@Composable
fun PrescriptionsView(
    coordinator: RootCoordinator,
    viewModel: PrescriptionsViewModel = viewModel { PrescriptionsViewModel(coordinator.dashboardRepository) },
) {
    LaunchedEffect(viewModel) { viewModel.load() }
    val data = viewModel.data
    // hasData is false for null data or an empty items list, so a response that has doctors but no
    // prescriptions still counts as having no data.
    val mode = DashboardFetchGate.present(viewModel.loading, viewModel.error, hasData = !data?.items.isNullOrEmpty())
    DashboardPanel(mode, viewModel.error, emptyText = "Reçete kaydı yok.", onRetry = viewModel::load) {
        // A null data value draws nothing inside the Ready column.
        if (data == null) return@DashboardPanel
        DashboardSection("Reçeteler") {
            // The status falls back from its label to the raw status. The detail joins only the
            // non-null parts with " · ", so a row with just createdAt shows only that.
            data.items.forEach { item ->
                DashboardRow(
                    label = item.patientName,
                    value = item.statusLabel ?: item.status,
                    detail = listOfNotNull(item.prescriptionNo, item.requestedMedicines, item.createdAt).joinToString(" · "),
                )
            }
        }
        // doctors may be null; orEmpty treats that like an empty list, and then the card is
        // skipped.
        val doctors = data.doctors.orEmpty()
        if (doctors.isNotEmpty()) {
            DashboardSection("Hekimler") {
                doctors.forEach { DashboardRow(it.name, it.prescriptionCount.toString()) }
            }
        }
    }
}
