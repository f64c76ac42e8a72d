/*
 * Builds the firm list screen and routes between it, a firm's hub and the hub's sub-screens.
 * FirmsListView keeps a remembered FirmsListViewModel whose route property selects what is drawn.
 * Every navigation request passes through FirmHubAccess.resolve with the permission store.
 * Coordinator state, meaning the browse context and a pending firm id, is applied in launched
 * effects. Back presses lead from a sub-screen to its hub and from a hub to the list.
 * FirmListContent draws search, status tabs with counts, a risk filter, a sideways-scrolling table
 * whose header and rows share one ScrollState, and a pager. Two overlay sheets, the row action
 * sheet and the column filter sheet, are driven by remembered state.
 */
package com.valrevel.app.features.firms

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.app.RootCoordinator
import com.valrevel.app.core.session.PermissionStore
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.AppSpacing
import com.valrevel.app.designsystem.components.AppTextField
import com.valrevel.app.designsystem.components.StatusBlock
import com.valrevel.app.designsystem.components.StatusTone
import com.valrevel.app.models.FirmFilterValues
import com.valrevel.app.models.FirmListSummary
import com.valrevel.app.models.FirmSummary

/**
 * Order matters: FirmTableRow reads these by index (0 firm name through 7 actions). Each width
 * sizes both the header cell and the row cell so the columns line up. The third value is the
 * filter key, and the columns without one (Çalışan, İşlem) can't be tapped in the header.
 */
private val firmColumns = listOf(
    FirmColumn("Firma", 180.dp, "firma"),
    FirmColumn("İl", 100.dp, "il"),
    FirmColumn("Tehlike", 110.dp, "tehlike"),
    FirmColumn("Çalışan", 70.dp),
    FirmColumn("İGU", 130.dp, "uzman"),
    FirmColumn("İH", 130.dp, "doktor"),
    FirmColumn("DSP", 130.dp, "dsp"),
    FirmColumn("İşlem", 90.dp),
)

/** Status tabs with the summary count each one shows. */
private val statusTabs = listOf<Triple<String, String, (FirmListSummary) -> Int?>>(
    Triple("active", "Aktif", FirmListSummary::active),
    Triple("inactive", "Pasif", FirmListSummary::inactive),
    Triple("missing_specialist", "Uzmansız", FirmListSummary::missingSpecialist),
    Triple("missing_doctor", "Hekimsiz", FirmListSummary::missingDoctor),
    Triple("missing_dsp", "DSP'siz", FirmListSummary::missingDsp),
    Triple("zero_employee", "Çalışansız", FirmListSummary::zeroEmployee),
)

/** Firm list (FirmList and MyFirms) with the firm hub and its sub-screens. */
@Composable
fun FirmsListView(coordinator: RootCoordinator) {
    // Remembered without keys, so the view model and the repository it took on first composition
    // last as long as this composable stays in composition.
    val vm = remember { FirmsListViewModel(coordinator.firmRepository) }
    val store = coordinator.permissionStore
    // A requested route is not assigned directly. It goes to FirmHubAccess.resolve together with
    // the permission store, and whatever that returns becomes the view model's route.
    val open: (FirmRoute) -> Unit = { vm.route = FirmHubAccess.resolve(store, it) }
    // Runs on first composition and again whenever the browse context changes. It first resets the
    // route to what afterContextChange returns, then applies the context's risk and status to the
    // view model.
    LaunchedEffect(coordinator.firmsBrowseContext) {
        val context = coordinator.firmsBrowseContext
        vm.route = FirmHubAccess.afterContextChange()
        vm.applyContext(risk = context.risk, status = context.status)
    }
    // Runs after the context above, so a firm handed over by openFirmDetail stays open.
    LaunchedEffect(coordinator.pendingFirmDetailId) {
        // The pending id is opened and then cleared; clearing restarts this effect with null,
        // which does nothing, so the same firm is not opened twice.
        coordinator.pendingFirmDetailId?.let {
            open(FirmRoute.Detail(it))
            coordinator.pendingFirmDetailId = null
        }
    }
    val route = vm.route
    // Sub-screens return to their own firm's hub. scopedFirmId is null only for the list route,
    // where the 0 fallback is never reached because back handling is off there and the list gets
    // no backToHub.
    val backToHub = { open(FirmRoute.Detail(route.scopedFirmId ?: 0)) }
    // Disabled on the list, so system back falls through to whatever handles it outside this
    // screen. On a hub it returns to the list, and on any sub-screen it returns to that firm's
    // hub.
    BackHandler(enabled = route != FirmRoute.List) {
        if (route is FirmRoute.Detail) vm.route = FirmRoute.List else backToHub()
    }
    when (route) {
        FirmRoute.List -> FirmListContent(vm = vm, store = store, onOpen = open)
        is FirmRoute.Detail -> FirmHubView(
            firmId = route.firmId,
            coordinator = coordinator,
            onOpen = open,
            onBack = { vm.route = FirmRoute.List },
        )
        is FirmRoute.Edit -> FirmEditView(firmId = route.firmId, repository = coordinator.firmRepository, onBack = backToHub)
        is FirmRoute.Visits -> FirmVisitHistoryView(firmId = route.firmId, repository = coordinator.firmRepository, onBack = backToHub)
        is FirmRoute.Assignments -> FirmAssignmentHistoryView(firmId = route.firmId, repository = coordinator.firmRepository, onBack = backToHub)
        is FirmRoute.Location -> FirmLocationCaptureView(firmId = route.firmId, coordinator = coordinator, onBack = backToHub)
        is FirmRoute.VisitReport -> FirmVisitReportView(firmId = route.firmId, coordinator = coordinator, onBack = backToHub)
        is FirmRoute.Documents -> FirmDocumentsView(firmId = route.firmId, repository = coordinator.firmRepository, onBack = backToHub)
    }
}

@Composable
private fun FirmListContent(vm: FirmsListViewModel, store: PermissionStore, onOpen: (FirmRoute) -> Unit) {
    // The firm whose action sheet is open, with null meaning no sheet. A row's İşlemler button
    // sets it, and it is cleared when the sheet is dismissed or a link is chosen.
    val actionFirm = remember { mutableStateOf<FirmSummary?>(null) }
    // Filter key of the column whose filter sheet is open, or null when no filter sheet is shown.
    val filterSheetKey = remember { mutableStateOf<String?>(null) }
    // One scroll state shared by the header and every row, so sideways scrolling of any of them
    // moves the whole table together.
    val hScroll = rememberScrollState()
    Box(Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize().padding(AppSpacing.screen),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.sm),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Typing only reports the query to the view model; the search icon next to the
                // field calls search explicitly.
                AppTextField(vm.query, vm::onQueryChanged, "Firma ara", modifier = Modifier.weight(1f))
                IconButton(onClick = vm::search) {
                    Icon(Icons.Filled.Search, contentDescription = "Ara", tint = AppColors.brand)
                }
            }
            // The warning line appears only while the view model holds a hint.
            vm.searchHint?.let { Text(it, color = AppColors.warning, fontSize = 12.sp) }
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // A tab shows its count only when a summary is loaded and that count is not null;
                // for example, active = 12 reads "Aktif (12)", and otherwise it reads just
                // "Aktif".
                statusTabs.forEach { (value, label, count) ->
                    val shown = vm.summary?.let(count)?.let { "$label ($it)" } ?: label
                    // A tab is selected when the view model's status equals the tab's value, and
                    // tapping it passes that value to changeStatus.
                    FirmChip(text = shown, selected = vm.status == value) { vm.changeStatus(value) }
                }
            }
            // This row appears only while a risk filter is set, for example one applied from the
            // browse context, and its button clears it.
            vm.risk?.let { risk ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Risk: $risk", color = AppColors.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    TextButton(onClick = vm::clearRisk) { Text("Riski temizle", color = AppColors.brand) }
                }
            }
            // weight(1f) gives the table whatever height is left after the rows above and the
            // pager, so the pager stays at the bottom.
            Box(Modifier.weight(1f)) {
                // FirmListStatus.present picks one of four states from the loading flag, the error
                // and the item count. The error block's action retries through vm.load.
                when (FirmListStatus.present(vm.loading, vm.error, vm.items.size)) {
                    FirmListPresentation.Loading -> StatusBlock(tone = StatusTone.Loading, message = "Firmalar yükleniyor…")
                    FirmListPresentation.Error -> StatusBlock(tone = StatusTone.Error, message = vm.error.orEmpty(), onAction = vm::load)
                    FirmListPresentation.Empty -> StatusBlock(tone = StatusTone.Empty, message = "Firma bulunamadı.")
                    FirmListPresentation.Ready -> Column {
                        FirmTableHeader(hScroll = hScroll, vm = vm, filterSheetKey = filterSheetKey)
                        // Read once so that the key, the content type and the row content all
                        // index the same list instance.
                        val items = vm.items
                        // The row content's composable invoke is called from a lambda: as a
                        // Function value it lacks the Composer-taking form LazyColumn calls.
                        val rowContent = FirmRowItemsContent(
                            items = items,
                            hScroll = hScroll,
                            vm = vm,
                            actionFirm = actionFirm,
                        )
                        LazyColumn {
                            // Rows are keyed by firm id, so a row keeps its state when a page's
                            // order changes. Ids must be unique within a page because LazyColumn
                            // rejects duplicate keys.
                            items(
                                count = items.size,
                                key = FirmRowItemsKey(
                                    key = { it.id },
                                    items = items,
                                ),
                                contentType = FirmRowItemsContentType(
                                    contentType = FirmRowItemsDefaultContentType,
                                    items = items,
                                ),
                                itemContent = { index -> rowContent(this, index) },
                            )
                        }
                    }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Previous is enabled only above page 1 and Next only below lastPage, and the text
                // colour follows the same tests; for example, page 3 of 3 enables only Previous.
                TextButton(onClick = vm::prevPage, enabled = vm.page > 1) {
                    Text("‹ Önceki", color = if (vm.page > 1) AppColors.brand else AppColors.textTertiary)
                }
                // Shows the view model's page, last page and total, for example "Sayfa 2 / 5 · 87
                // firma".
                Text(
                    "Sayfa ${vm.page} / ${vm.lastPage} · ${vm.total} firma",
                    modifier = Modifier.weight(1f),
                    color = AppColors.textSecondary,
                    fontSize = 12.sp,
                )
                TextButton(onClick = vm::nextPage, enabled = vm.page < vm.lastPage) {
                    Text("Sonraki ›", color = if (vm.page < vm.lastPage) AppColors.brand else AppColors.textTertiary)
                }
            }
        }
        // Drawn after the Column inside the same Box, so the sheet and its scrim sit on top of the
        // list.
        actionFirm.value?.let { firm ->
            FirmSheet(title = firm.name, onDismiss = { setActionFirm(actionFirm, null) }) {
                // As on the hub, the links come from the firm's id and the permission store.
                FirmHubAccess.sheetLinks(firm.id, store).forEach { link ->
                    SheetRow(text = link.title) {
                        // The sheet is closed before the link's route goes to onOpen.
                        setActionFirm(actionFirm, null)
                        onOpen(link.route)
                    }
                }
            }
        }
        // The filter sheet is keyed by the column's filter key; its title comes from the matching
        // column and its rows from the server's filter values.
        filterSheetKey.value?.let { key ->
            val options = vm.filterValues.options(key)
            // first would throw if no column had this key, but the key is only ever set from a
            // header column that has one, so a match always exists.
            FirmSheet(title = firmColumns.first { it.filterKey == key }.title, onDismiss = { setFilterSheetKey(filterSheetKey, null) }) {
                // Setting the column's filter to null removes it, and then the sheet closes.
                SheetRow(text = "Filtreyi kaldır") {
                    vm.setColumnFilter(key, null)
                    setFilterSheetKey(filterSheetKey, null)
                }
                val optionContent = FilterOptionItemsContent(
                    items = options,
                    vm = vm,
                    key = key,
                    filterSheetKey = filterSheetKey,
                )
                // Caps the option list at 360 dp so a long list scrolls inside the sheet instead
                // of pushing it up the screen.
                LazyColumn(Modifier.heightIn(max = 360.dp)) {
                    // Each option string is its own key, so the options for one column must be
                    // unique strings.
                    items(
                        count = options.size,
                        key = FilterOptionItemsKey(key = { it }, items = options),
                        contentType = FilterOptionItemsContentType(
                            contentType = FilterOptionItemsDefaultContentType,
                            items = options,
                        ),
                        itemContent = { index -> optionContent(this, index) },
                    )
                }
            }
        }
    }
}

/**
 * Assigning the state recomposes anything that reads it; null hides the action sheet.
 */
internal fun setActionFirm(actionFirm: MutableState<FirmSummary?>, firm: FirmSummary?) {
    actionFirm.value = firm
}

/**
 * Assigning the state recomposes readers; a key opens that column's filter sheet, and null closes
 * it.
 */
internal fun setFilterSheetKey(filterSheetKey: MutableState<String?>, key: String?) {
    filterSheetKey.value = key
}

/**
 * Maps a header filter key to the server's option list for that column. Any key not named here
 * falls to evrak, and a null receiver or null list gives an empty list.
 */
private fun FirmFilterValues?.options(key: String): List<String> = when (key) {
    "firma" -> this?.firma
    "il" -> this?.il
    "tehlike" -> this?.tehlike
    "uzman" -> this?.uzman
    "doktor" -> this?.doktor
    "dsp" -> this?.dsp
    else -> this?.evrak
}.orEmpty()

/** Column titles; a column with a filter key opens its filter sheet, and shows the chosen value. */
@Composable
private fun FirmTableHeader(hScroll: ScrollState, vm: FirmsListViewModel, filterSheetKey: MutableState<String?>) {
    // Uses the same hScroll as the rows, so the titles stay above their columns while scrolling
    // sideways.
    Row(Modifier.horizontalScroll(hScroll).background(AppColors.brandSoft)) {
        firmColumns.forEach { column ->
            val chosen = column.filterKey?.let { vm.columnFilters[it] }
            Text(
                text = column.title + (chosen?.let { ": $it" } ?: "") + if (column.filterKey != null) " ▾" else "",
                modifier = Modifier
                    .width(column.width)
                    .clickable(enabled = column.filterKey != null) { setFilterSheetKey(filterSheetKey, column.filterKey) }
                    .padding(horizontal = 6.dp, vertical = 8.dp),
                color = if (chosen != null) AppColors.brand else AppColors.text,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
internal fun FirmTableRow(f: FirmSummary, hScroll: ScrollState, onDetail: () -> Unit, onAction: () -> Unit) {
    // The badge colours are picked from the hazard class text.
    val tone = tehlikeTone(f.tehlikeSinifi)
    // The whole row scrolls with the shared state and a tap on it opens the detail, while taps on
    // the İşlemler button go to onAction instead.
    Row(
        modifier = Modifier.horizontalScroll(hScroll).clickable(onClick = onDetail),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TableCell(f.name, firmColumns[0], weight = FontWeight.SemiBold)
        TableCell(f.displayCity, firmColumns[1])
        // The hazard class is drawn as a small coloured badge inside a fixed-width box; a missing
        // class shows a dash.
        Box(Modifier.width(firmColumns[2].width).padding(horizontal = 6.dp)) {
            Text(
                f.tehlikeSinifi ?: "—",
                modifier = Modifier.clip(RoundedCornerShape(6.dp)).background(tone.bg).padding(horizontal = 6.dp, vertical = 2.dp),
                color = tone.fg,
                fontSize = 11.sp,
                maxLines = 1,
            )
        }
        TableCell(f.employeeCount?.toString() ?: "—", firmColumns[3])
        // Each role cell is tinted by the status the server sent for that role.
        RoleCell(f.displaySpecialist, f.iguRoleStatusTint, firmColumns[4])
        RoleCell(f.displayDoctor, f.ihRoleStatusTint, firmColumns[5])
        RoleCell(f.displayDsp, f.dspRoleStatusTint, firmColumns[6])
        TextButton(onClick = onAction, modifier = Modifier.width(firmColumns[7].width)) { Text("İşlemler", color = AppColors.brand, fontSize = 12.sp) }
    }
    HorizontalDivider(color = AppColors.hairline)
}

@Composable
private fun TableCell(text: String, column: FirmColumn, weight: FontWeight = FontWeight.Normal, color: Color = AppColors.text) {
    Text(
        text,
        modifier = Modifier.width(column.width).padding(horizontal = 6.dp, vertical = 10.dp),
        color = color,
        fontSize = 12.sp,
        fontWeight = weight,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
private fun RoleCell(name: String, tint: String?, column: FirmColumn) {
    val ui = roleTint(tint)
    Box(Modifier.width(column.width).padding(4.dp)) {
        Text(
            name,
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .background(ui.background)
                .border(ui.borderWidth, ui.border, RoundedCornerShape(6.dp))
                .padding(horizontal = 6.dp, vertical = 4.dp),
            color = ui.text,
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Only these two exact strings get the danger or warning colours. Any other value, including null,
 * gets the success colours.
 */
private fun tehlikeTone(tehlike: String?): TehlikeTone = when (tehlike) {
    "Çok Tehlikeli" -> TehlikeTone(bg = AppColors.dangerSurface, fg = AppColors.danger)
    "Tehlikeli" -> TehlikeTone(bg = AppColors.warningSurface, fg = AppColors.warning)
    else -> TehlikeTone(bg = AppColors.successSurface, fg = AppColors.success)
}

/** A role's tint from the server: green, yellow or red; anything else is plain. */
private fun roleTint(tint: String?): RoleTintUi {
    // A value that is not one of the three known tints returns early with a transparent background
    // and border, a zero border width and the plain text colours.
    val (accent, soft) = when (tint) {
        "green" -> AppColors.success to AppColors.successSurface
        "yellow" -> AppColors.warning to AppColors.warningSurface
        "red" -> AppColors.danger to AppColors.dangerSurface
        else -> return RoleTintUi(Color.Transparent, Color.Transparent, 0.dp, AppColors.text, AppColors.text, AppColors.textSecondary)
    }
    // For a known tint, the soft surface fills the cell and the accent draws a 1 dp border; for
    // example, red gives the danger surface with a danger border.
    return RoleTintUi(soft, accent, 1.dp, accent, AppColors.text, AppColors.textSecondary)
}

@Composable
private fun FirmChip(text: String, selected: Boolean, onClick: () -> Unit) {
    Text(
        text,
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(if (selected) AppColors.brand else AppColors.surface)
            .border(1.dp, if (selected) AppColors.brand else AppColors.border, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        color = if (selected) Color.White else AppColors.text,
        fontSize = 12.sp,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
    )
}

/** Bottom sheet over the list: a scrim that closes it and a panel with [title] and [content]. */
@Composable
private fun BoxScope.FirmSheet(title: String, onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // The scrim fills the parent Box and any tap on it calls onDismiss, which also stops taps from
    // reaching the list underneath.
    Box(Modifier.matchParentSize().background(Color.Black.copy(alpha = 0.3f)).clickable(onClick = onDismiss))
    // The panel is aligned to the bottom of the parent Box, with rounded top corners only.
    Column(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(AppColors.surface)
            .padding(vertical = AppSpacing.md),
    ) {
        Text(
            title,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
            color = AppColors.text,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        content()
    }
}

@Composable
private fun SheetRow(text: String, onClick: () -> Unit) {
    Text(
        text,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 12.dp),
        color = AppColors.text,
    )
}
