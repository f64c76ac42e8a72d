/*
 * Analysis screen: section tabs pick which part of one AnalysisSummaryDTO, held by
 * AnalysisViewModel, is drawn. The view model keeps every filter (member, date ranges, visit
 * period) and the isLoading, errorMessage and data it loads. Filter controls write there and call
 * load(). DashboardFetchGate and DashboardPanel wrap the content with the load state, an empty
 * text and retry, and each section composable below renders its slice as DashboardSection blocks
 * of DashboardRow lines.
 */
package com.valrevel.app.features.company

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel

import com.valrevel.app.app.RootCoordinator
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.AppSpacing
import com.valrevel.app.designsystem.components.AppTextField
import com.valrevel.app.features.shell.DashboardFetchGate
import com.valrevel.app.models.AnalysisBreakdownDTO
import com.valrevel.app.models.AnalysisIssueSliceDTO
import com.valrevel.app.models.AnalysisSummaryDTO

/**
 * Pairs of the value stored in viewModel.visitPeriod and the chip label shown for it; the list
 * order is the chip order.
 */
private val visitPeriods = listOf("weekly" to "Haftalık", "monthly" to "Aylık", "yearly" to "Yıllık")

/** Analiz: the section tabs (opening on the coordinator's tab), the member filter and each tab's own filters. */
@Composable
fun AnalysisView(
    coordinator: RootCoordinator,
    viewModel: AnalysisViewModel = viewModel { AnalysisViewModel(coordinator.dashboardRepository) },
) {
    // remember is keyed on coordinator.initialAnalyticsTab, so the tab resets when that value
    // changes and otherwise keeps the user's pick across recompositions.
    var tab by remember(coordinator.initialAnalyticsTab) {
        mutableStateOf(AnalyticsSectionTab.fromKey(coordinator.initialAnalyticsTab))
    }
    // Keyed on the view model, load() runs when the screen enters composition and again only if a
    // different view model instance is passed in.
    LaunchedEffect(viewModel) { viewModel.load() }
    Column(Modifier.fillMaxSize()) {
        // The index is the tab's ordinal and the tabs are drawn from AnalyticsSectionTab.entries
        // in order, so the indicator and the highlighted tab stay in step.
        ScrollableTabRow(selectedTabIndex = tab.ordinal, edgePadding = AppSpacing.sm) {
            AnalyticsSectionTab.entries.forEach { entry ->
                Tab(selected = entry == tab, onClick = { tab = entry }, text = { Text(entry.label) })
            }
        }
        // The panel mode comes from the loading flag, the error message and whether data is
        // present; the panel also receives the same error message.
        val mode = DashboardFetchGate.present(viewModel.isLoading, viewModel.errorMessage, hasData = viewModel.data != null)
        DashboardPanel(mode, viewModel.errorMessage, emptyText = "Analiz verisi yok.", onRetry = viewModel::load) {
            // When data is null, the content returns early and nothing below is drawn.
            val data = viewModel.data ?: return@DashboardPanel
            MemberFilter(viewModel, data)
            // Each tab maps to one section. The Evrak and Atama tabs share Breakdown and differ
            // only in the title and the summary field passed.
            when (tab) {
                AnalyticsSectionTab.OVERVIEW -> Overview(data)
                AnalyticsSectionTab.WIN_LOSS -> WinLoss(viewModel, data)
                AnalyticsSectionTab.EVRAK_PASTA -> Breakdown("Evrak", data.evrak)
                AnalyticsSectionTab.ATAMA_PASTA -> Breakdown("Atama", data.atama)
                AnalyticsSectionTab.ZIYARET_PASTA -> Visits(viewModel, data)
                AnalyticsSectionTab.ASSIGNMENT_HISTORY -> AssignmentHistory(viewModel, data)
            }
        }
    }
}

@Composable
private fun MemberFilter(viewModel: AnalysisViewModel, data: AnalysisSummaryDTO) {
    // A missing filters object or subUsers list becomes empty, and with no members the chip row is
    // not drawn.
    val members = data.filters?.subUsers.orEmpty()
    if (members.isEmpty()) return
    // The first chip carries a null id for the whole team, followed by one chip per member. A chip
    // is selected when its id equals viewModel.selectedUserId, so null selects the team chip. A
    // click stores the id and calls load() at once.
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(AppSpacing.xs)) {
        (listOf(null to "Tüm ekip") + members.map { it.id to it.name }).forEach { (id, name) ->
            FilterChip(
                selected = viewModel.selectedUserId == id,
                onClick = {
                    viewModel.selectedUserId = id
                    viewModel.load()
                },
                label = { Text(name, color = AppColors.text) },
            )
        }
    }
}

/** Two date fields with apply and reset; the view model keeps the values. */
@Composable
private fun RangeFilter(
    from: String,
    to: String,
    onFrom: (String) -> Unit,
    onTo: (String) -> Unit,
    onApply: () -> Unit,
    onReset: () -> Unit,
) {
    // The dates are free text: nothing here parses or checks the format, and the typed string
    // reaches onFrom and onTo as is.
    DashboardSection("Tarih aralığı") {
        AppTextField(value = from, onValueChange = onFrom, label = "Başlangıç (YYYY-AA-GG)")
        AppTextField(value = to, onValueChange = onTo, label = "Bitiş (YYYY-AA-GG)")
        // Apply and reset are left to the caller. In this file, apply is always viewModel::load
        // and reset is the view model's matching reset function.
        Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
            OutlinedButton(onClick = onApply) { Text("Uygula", color = AppColors.brand) }
            OutlinedButton(onClick = onReset) { Text("Sıfırla", color = AppColors.brand) }
        }
    }
}

@Composable
private fun Overview(data: AnalysisSummaryDTO) {
    data.scope?.label?.let { Text(it) }
    DashboardSection("Genel") {
        data.cards.forEach { DashboardRow(it.label, it.value, it.detail) }
    }
    val documents = data.recentDocuments.orEmpty()
    // Recent documents appear only when the list is non-empty. A missing upload time leaves the
    // detail as, for example, X · with nothing after it.
    if (documents.isNotEmpty()) {
        DashboardSection("Son evraklar") {
            documents.forEach { DashboardRow(it.label, it.statusLabel.orEmpty(), "${it.firmName} · ${it.uploadedAt.orEmpty()}") }
        }
    }
}

@Composable
private fun WinLoss(viewModel: AnalysisViewModel, data: AnalysisSummaryDTO) {
    // The date range is drawn before the null check below, so it stays visible even when the
    // summary has no win/loss data.
    RangeFilter(
        from = viewModel.winLossFrom,
        to = viewModel.winLossTo,
        onFrom = { viewModel.winLossFrom = it },
        onTo = { viewModel.winLossTo = it },
        onApply = viewModel::load,
        onReset = viewModel::resetWinLossFilter,
    )
    // With no winLoss the function stops here, so the movements section is skipped too, even if
    // winLossDetail is present.
    val winLoss = data.winLoss ?: return
    DashboardSection("Kazanılan / kaybedilen") {
        winLoss.totals?.let {
            DashboardRow("Kazanılan", it.gained.toString())
            DashboardRow("Kaybedilen", it.lost.toString())
            DashboardRow("Net", it.net.toString())
        }
        // Rows are driven by labels, with gained and lost read at the same index and 0 for a
        // missing entry. For example, labels [A, B], gained [3] and lost [1, 2] give +3 / -1 and
        // +0 / -2.
        winLoss.labels.forEachIndexed { i, label ->
            DashboardRow(label, "+${winLoss.gained.getOrNull(i) ?: 0} / -${winLoss.lost.getOrNull(i) ?: 0}")
        }
    }
    val detail = data.winLossDetail ?: return
    DashboardSection("Hareketler") {
        detail.gains.forEach { DashboardRow(it.firmName, "+", "${it.occurredAt} · ${it.referenceName}") }
        detail.losses.forEach { DashboardRow(it.firmName, "-", "${it.occurredAt} · ${it.assigneeNames.joinToString()}") }
    }
}

@Composable
private fun Breakdown(title: String, breakdown: AnalysisBreakdownDTO?) {
    // A null breakdown draws neither this section nor the slices.
    if (breakdown == null) return
    DashboardSection(title) {
        breakdown.totalActiveFirms?.let { DashboardRow("Aktif firma", it.toString()) }
        breakdown.evaluatedFirmCount?.let { DashboardRow("Değerlendirilen firma", it.toString()) }
        breakdown.pendingApprovalFirmCount?.let { DashboardRow("Onay bekleyen firma", it.toString()) }
        breakdown.dspMandatoryFirms?.let { DashboardRow("DSP zorunlu firma", it.toString()) }
        breakdown.docTypeRates.forEach { DashboardRow(it.label, "${it.count} (${percentText(it.percent)})") }
        breakdown.roleRates.forEach { DashboardRow(it.label, "${it.count} / ${it.denominator} (${percentText(it.percent)})") }
        // completionBuckets may be null, and a bucket with a null count shows an empty value.
        breakdown.completionBuckets.orEmpty().forEach { DashboardRow(it.label, it.count?.toString().orEmpty()) }
        breakdown.subUsers.forEach { DashboardRow(it.name, "${it.count} (${percentText(it.percent)})") }
        breakdown.unassigned?.let { DashboardRow("Atanmamış", "${it.count} (${percentText(it.percent)})") }
    }
    // Missing issue slices become an empty list, which Slices skips.
    Slices("Dağılım", breakdown.issueSlices.orEmpty())
}

@Composable
private fun Slices(title: String, slices: List<AnalysisIssueSliceDTO>) {
    if (slices.isEmpty()) return
    DashboardSection(title) {
        // The value is the count, or 0 when null, followed by the unit after a space when present:
        // count 5 with unit firma gives 5 firma. The detail is percentText of percent, or null
        // when percent is missing.
        slices.forEach { DashboardRow(it.label, "${it.count ?: 0}${it.unitLabel?.let { u -> " $u" }.orEmpty()}", it.percent?.let(::percentText)) }
    }
}

@Composable
private fun Visits(viewModel: AnalysisViewModel, data: AnalysisSummaryDTO) {
    Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.xs)) {
        // A period chip reloads as soon as it is clicked, while the date range below waits for the
        // apply button.
        visitPeriods.forEach { (key, label) ->
            FilterChip(
                selected = viewModel.visitPeriod == key,
                onClick = {
                    viewModel.visitPeriod = key
                    viewModel.load()
                },
                label = { Text(label, color = AppColors.text) },
            )
        }
    }
    RangeFilter(
        from = viewModel.visitFrom,
        to = viewModel.visitTo,
        onFrom = { viewModel.visitFrom = it },
        onTo = { viewModel.visitTo = it },
        onApply = viewModel::load,
        onReset = viewModel::resetVisitFilter,
    )
    // Without visit data, the stats and both slice sections are skipped; missing totals inside it
    // show as 0.
    val visit = data.visit ?: return
    DashboardSection("Ziyaretler") {
        DashboardRow("Aktif firma", (visit.totalActiveFirms ?: 0).toString())
        DashboardRow("Ziyaret edilen", (visit.visitedFirms ?: 0).toString())
        DashboardRow("Ziyaret edilmeyen", (visit.unvisitedFirms ?: 0).toString())
        DashboardRow("Toplam ziyaret", (visit.totalVisits ?: 0).toString())
        // The percent sign comes before the number: 4 visited firms at 40 percent give 4 firma ·
        // %40.
        visit.userRows.forEach { DashboardRow(it.name, "${it.visitCount} ziyaret", "${it.visitedFirms} firma · %${it.visitedPercent}") }
        visit.repeatRows.forEach { DashboardRow(it.firmName, "${it.repeatCount} tekrar", it.userName) }
    }
    Slices("Ziyaret dağılımı", visit.issueSlices)
    Slices("Tekrar dağılımı", visit.repeatSlices)
}

@Composable
private fun AssignmentHistory(viewModel: AnalysisViewModel, data: AnalysisSummaryDTO) {
    RangeFilter(
        from = viewModel.assignmentHistoryFrom,
        to = viewModel.assignmentHistoryTo,
        onFrom = { viewModel.assignmentHistoryFrom = it },
        onTo = { viewModel.assignmentHistoryTo = it },
        onApply = viewModel::load,
        onReset = viewModel::resetAssignmentHistoryFilter,
    )
    // Without assignment history only the date range is drawn. Below, each list gets a section
    // only when it has rows.
    val history = data.assignmentHistory ?: return
    history.totals?.let {
        DashboardSection("Toplamlar") {
            DashboardRow("Onaylanan", it.approved.toString())
            DashboardRow("Onay bekleyen", it.pending.toString())
            DashboardRow("Doğrudan yeşil", it.directGreen.toString())
            DashboardRow("Kazanılan", it.gained.toString())
            DashboardRow("Çıkış", it.exit.toString())
            DashboardRow("Alt kullanıcı kaybı", it.subuserLost.toString())
        }
    }
    if (history.subuserApprovalRows.isNotEmpty()) {
        DashboardSection("Kullanıcı onayları") {
            // The value is approved / pending, in the order the detail text names them.
            history.subuserApprovalRows.forEach { DashboardRow(it.userName, "${it.approved} / ${it.pending}", "onaylanan / bekleyen") }
        }
    }
    if (history.approvalEvents.isNotEmpty()) {
        DashboardSection("Onay geçmişi") {
            history.approvalEvents.forEach {
                DashboardRow(it.firmName, it.kindLabel, "${it.date} · ${it.role} · ${it.assignedUserNames.joinToString()}")
            }
        }
    }
    if (history.exitEvents.isNotEmpty()) {
        DashboardSection("Çıkan firmalar") {
            history.exitEvents.forEach { DashboardRow(it.firmName, it.passiveAt, it.assigneeNames.joinToString()) }
        }
    }
    if (history.lostFirmRows.isNotEmpty()) {
        DashboardSection("Kullanıcıya göre kayıplar") {
            history.lostFirmRows.forEach { row -> DashboardRow(row.userName, row.count.toString(), row.firms.joinToString { it.name }) }
        }
    }
}
