/*
 * Shows stock from StockViewModel in one card: a total row, then one row per item. The panel state
 * is derived from the view model's loading flag, its error and whether the item list is non-empty.
 */
package com.valrevel.app.features.company

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.viewModel

import com.valrevel.app.app.RootCoordinator
import com.valrevel.app.features.shell.DashboardFetchGate

/** Stok Yönetimi: the stock items and their quantities. */
@Composable
fun StockView(
    coordinator: RootCoordinator,
    viewModel: StockViewModel = viewModel { StockViewModel(coordinator.dashboardRepository) },
) {
    LaunchedEffect(viewModel) { viewModel.load() }
    val data = viewModel.data
    // A response with a total but no items counts as having no data.
    val mode = DashboardFetchGate.present(viewModel.loading, viewModel.error, hasData = !data?.items.isNullOrEmpty())
    DashboardPanel(mode, viewModel.error, emptyText = "Stok kaydı yok.", onRetry = viewModel::load) {
        if (data == null) return@DashboardPanel
        DashboardSection("Stok") {
            // The total is the server's totalQuantity, not a sum of the rows shown below it.
            DashboardRow("Toplam adet", data.totalQuantity.toString())
            // The detail is the type label, or the raw item type when there is no label.
            data.items.forEach { DashboardRow(it.name, it.quantity.toString(), it.typeLabel ?: it.itemType) }
        }
    }
}
