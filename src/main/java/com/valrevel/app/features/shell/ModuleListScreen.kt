/*
 * Renders one module's record list: it loads rows for a destination key, filters them by a search
 * query and shows loading, failure, offline, empty or list states. A ModuleListLoadGate holds the
 * list state. A LaunchedEffect keyed on the destination, a reload counter and the archive page
 * fills that gate through begin, then succeed or fail, and always finish. The archive destination
 * adds server paging and a confirm dialog that restores a removed firm through a
 * RemovedFirmRestoreGate, then jumps back to page one and reloads. Every reload is driven by
 * changing an effect key, either by incrementing reloadToken or by moving archivePage.
 */
package com.valrevel.app.features.shell

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.core.network.APIError
import com.valrevel.app.core.network.userFacingListMessage
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.AppSpacing
import com.valrevel.app.designsystem.components.StatusBlock
import com.valrevel.app.designsystem.components.StatusTone
import com.valrevel.app.features.firms.RemovedFirmRestoreGate
import com.valrevel.app.features.firms.RemovedFirmsQuery
import com.valrevel.app.repositories.DashboardRepository
import com.valrevel.app.repositories.FirmRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * Generic Mobile module-list surface (gerçek endpoint + güvenli eksik durum). */
@Composable
fun ModuleListScreen(
    title: String,
    destinationKey: String,
    repository: DashboardRepository,
    firmRepository: FirmRepository? = null,
    canOpen: () -> Boolean = { false },
) {
    // The load gate and the restore gate are remembered without keys, so they survive a change of
    // destinationKey; the effect's next begin call replaces the load state.
    val gate = remember { ModuleListLoadGate() }
    val restoreGate = remember { RemovedFirmRestoreGate() }
    val scope = rememberCoroutineScope()
    // reloadToken carries no data; incrementing it only changes a LaunchedEffect key, which
    // restarts the load.
    var reloadToken by remember { mutableIntStateOf(0) }
    var searchQuery by remember { mutableStateOf("") }
    // The four archive fields below are keyed on destinationKey, so switching modules resets
    // paging, the total and any pending restore target.
    var archivePage by remember(destinationKey) { mutableIntStateOf(RemovedFirmsQuery.firstPage()) }
    var archiveLastPage by remember(destinationKey) { mutableIntStateOf(1) }
    var archiveTotal by remember(destinationKey) { mutableIntStateOf(0) }
    // Holds the firm id awaiting confirmation; when it is non-null the restore dialog is shown.
    var restoreTargetId by remember(destinationKey) { mutableStateOf<Int?>(null) }

    // moduleIcon is case-insensitive, so for example "Archive" and "archive" both give the archive
    // icon.
    val icon = remember(destinationKey) { moduleIcon(destinationKey) }
    // Recomputed on every recomposition from the gate's loading flag, error, item count and
    // offline flag; all header and body branches below read this value.
    val mode = ModuleListCatalog.displayMode(
        destinationKey,
        gate.loading,
        gate.error,
        gate.items.size,
        gate.offline,
    )

    // A change to any key cancels the running load and starts a new one, so a page change during a
    // fetch abandons the old request.
    LaunchedEffect(destinationKey, reloadToken, archivePage) {
        // Destinations that are not supported never start a request; the Unavailable mode then
        // shows the catalog's explanation.
        if (ModuleListCatalog.availability(destinationKey) != ModuleListAvailability.Supported) return@LaunchedEffect
        val token = gate.begin()
        try {
            // Only the exact key "archive" uses the paged removed-firms endpoint; "arsiv" gets the
            // archive icon but goes through fetchModuleItems.
            if (destinationKey == "archive") {
                val page = repository.fetchRemovedFirms(archivePage)
                // The page counters are updated only when succeed returns true, so a result the
                // gate rejects leaves lastPage and total unchanged.
                if (gate.succeed(token, page.items)) {
                    archiveLastPage = page.lastPage
                    archiveTotal = page.total
                }
            } else {
                gate.succeed(token, repository.fetchModuleItems(destinationKey))
            }
        } catch (e: CancellationException) {
            // The java.util.concurrent CancellationException is the class coroutine cancellation
            // throws on the JVM, so it is rethrown rather than being shown as a load error.
            throw e
        } catch (e: Exception) {
            // The offline flag is set only for APIError.Offline; every other exception becomes a
            // generic failure carrying its user-facing message.
            gate.fail(token, e.userFacingListMessage(), e is APIError.Offline)
        } finally {
            // Runs on success, failure and cancellation alike, so the gate is told this token's
            // load has ended in every case.
            gate.finish(token)
        }
    }

    // Matches the query case-insensitively against title or subtitle, for example "ank" matches a
    // row titled "Ankara Şube". A blank query returns the gate's list unchanged.
    val filteredItems = remember(gate.items, searchQuery) {
        if (searchQuery.isBlank()) {
            gate.items
        } else {
            gate.items.filter { row ->
                row.displayTitle.contains(searchQuery, ignoreCase = true) ||
                    row.displaySubtitle.contains(searchQuery, ignoreCase = true)
            }
        }
    }

    Column(modifier = Modifier.fillMaxSize().background(AppColors.canvas)) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = AppColors.surface,
            shadowElevation = 2.dp,
        ) {
            Column(modifier = Modifier.padding(AppSpacing.lg)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier
                            .size(42.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(AppColors.brandSoft),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = icon,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = AppColors.brand,
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = title,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            color = AppColors.text,
                        )
                        if (!gate.loading && gate.items.isNotEmpty()) {
                            // Shows the page form only when the server total exceeds the rows on
                            // hand: total 57 with 20 rows on page 2 gives "Sayfa 2 · 57 pasif
                            // firma", while total 15 with 15 rows gives "15 kayıt listelendi".
                            val countLabel = if (destinationKey == "archive" && archiveTotal > gate.items.size) {
                                "Sayfa $archivePage · $archiveTotal pasif firma"
                            } else {
                                "${gate.items.size} kayıt listelendi"
                            }
                            Text(
                                text = countLabel,
                                fontSize = 12.sp,
                                color = AppColors.textSecondary,
                            )
                        }
                        // The restore gate's message appears only while no dialog is open, so
                        // after a successful restore closes the dialog the result shows in the
                        // header.
                        if (destinationKey == "archive" && restoreGate.message != null && restoreTargetId == null) {
                            Text(
                                text = restoreGate.message ?: "",
                                fontSize = 12.sp,
                                color = AppColors.brand,
                            )
                        }
                        // Paging controls appear only in Ready mode; when nextPage returns null
                        // there is no further page and the load-more button is hidden.
                        if (destinationKey == "archive" && mode == ModuleListMode.Ready) {
                            val next = RemovedFirmsQuery.nextPage(archivePage, archiveLastPage)
                            // The row is dropped entirely when the list is on page one and no next
                            // page exists.
                            if (archivePage > 1 || next != null) {
                                Row(
                                    verticalAlignment = Alignment.Top,
                                    horizontalArrangement = Arrangement.Start,
                                ) {
                                    // Both page buttons ignore taps while a load is running. The
                                    // new page takes effect through the LaunchedEffect key, not
                                    // through a direct fetch.
                                    if (archivePage > 1) {
                                        TextButton(
                                            onClick = {
                                                if (!gate.loading) archivePage = RemovedFirmsQuery.firstPage()
                                            },
                                        ) { Text("İlk Sayfa", color = AppColors.brand) }
                                    }
                                    if (next != null) {
                                        TextButton(
                                            onClick = {
                                                if (!gate.loading) archivePage = next
                                            },
                                        ) { Text("Daha Fazla Yükle", color = AppColors.brand) }
                                    }
                                }
                            }
                        }
                    }
                    // The refresh button is hidden for unavailable modules, because the effect
                    // would return early there anyway.
                    if (mode != ModuleListMode.Unavailable) {
                        Surface(
                            modifier = Modifier.clip(CircleShape),
                            shape = CircleShape,
                            color = AppColors.canvas,
                        ) {
                            // On the archive away from page one, refresh resets the page, and that
                            // page key change alone reloads. Otherwise reloadToken is bumped only
                            // when gate.retry() returns true.
                            IconButtonSimple(
                                onClick = {
                                    if (destinationKey == "archive" && archivePage != RemovedFirmsQuery.firstPage()) {
                                        archivePage = RemovedFirmsQuery.firstPage()
                                    } else if (gate.retry()) {
                                        reloadToken++
                                    }
                                },
                            ) {
                                Icon(Icons.Default.Refresh, contentDescription = "Yenile", tint = AppColors.brand)
                            }
                        }
                    }
                }
                // The search field appears only when more than three rows are loaded.
                if (gate.items.size > 3) {
                    Spacer(Modifier.height(12.dp))
                    OutlinedTextField(
                        value = searchQuery,
                        onValueChange = { searchQuery = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text("Kayıt ara...") },
                        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null, tint = AppColors.brand) },
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = AppColors.brand,
                            unfocusedBorderColor = AppColors.hairline,
                        ),
                    )
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = AppSpacing.lg, vertical = 12.dp),
        ) {
            // Exactly one body is drawn per mode; Empty and Ready share a branch because the empty
            // check is made on the filtered rows.
            when (mode) {
                ModuleListMode.Unavailable -> {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = ModuleListCatalog.explanation(destinationKey) ?: "",
                            color = AppColors.text,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                // Full-screen spinner for the Loading mode; refreshes that keep the list visible
                // use the small "Güncelleniyor…" label further down instead.
                ModuleListMode.Loading -> {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        CircularProgressIndicator(color = AppColors.brand)
                        Spacer(Modifier.height(12.dp))
                        Text(
                            text = "Veriler yükleniyor…",
                            color = AppColors.textSecondary,
                            fontSize = 13.sp,
                        )
                    }
                }
                // Offline always shows a fixed connectivity message; Failed shows the gate's error
                // text, or a generic fallback when it is null.
                ModuleListMode.Failed, ModuleListMode.Offline -> {
                    val msg = if (mode == ModuleListMode.Offline) {
                        "İnternet bağlantısı yok. Kayıtlar yüklenemedi."
                    } else {
                        gate.error ?: "Kayıtlar yüklenemedi."
                    }
                    val tone = if (mode == ModuleListMode.Offline) StatusTone.Offline else StatusTone.Error
                    StatusBlock(tone = tone, message = msg, onAction = { if (gate.retry()) reloadToken++ })
                }
                ModuleListMode.Empty, ModuleListMode.Ready -> {
                    // An empty filtered list can come from a search with no matches or from a
                    // module with no rows. The action button clears the search in the first case
                    // and retries in the second.
                    if (filteredItems.isEmpty()) {
                        val emptyMsg = if (searchQuery.isNotBlank()) "Aramanızla eşleşen sonuç bulunamadı." else "Bu modülde henüz kayıt bulunmuyor."
                        StatusBlock(
                            tone = StatusTone.Empty,
                            message = emptyMsg,
                            onAction = {
                                if (searchQuery.isNotBlank()) {
                                    searchQuery = ""
                                } else if (gate.retry()) {
                                    reloadToken++
                                }
                            },
                        )
                    } else {
                        Column(modifier = Modifier.fillMaxSize()) {
                            // Shown when a load is in flight but the mode still reports a list, so
                            // the existing rows stay visible during the refresh.
                            if (gate.loading) {
                                Text(
                                    text = "Güncelleniyor…",
                                    color = AppColors.brand,
                                    fontSize = 12.sp,
                                    modifier = Modifier.padding(bottom = 8.dp),
                                )
                            }
                            LazyColumn(
                                modifier = Modifier.weight(1f).fillMaxWidth(),
                                verticalArrangement = Arrangement.spacedBy(10.dp),
                            ) {
                                // Rows without an id fall back to their position as the key; an
                                // Int never equals a String id, so keys stay unique.
                                itemsIndexed(filteredItems, key = { index, item -> item.id ?: index }) { _, item ->
                                    ModuleListItemRow(
                                        item = item,
                                        destinationKey = destinationKey,
                                        icon = icon,
                                        firmRepository = firmRepository,
                                        canOpen = canOpen,
                                        restoreGate = restoreGate,
                                        pendingRestoreId = restoreTargetId,
                                        onRestoreRequest = { restoreTargetId = it },
                                    )
                                }
                                // A trailing "Liste sonu" footer is always appended after the
                                // rows.
                                item {
                                    Text(
                                        text = "Liste sonu",
                                        color = AppColors.textTertiary,
                                        fontSize = 11.sp,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(vertical = 12.dp),
                                        textAlign = TextAlign.Center,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // The dialog needs both a pending target and a firm repository; with a null repository a
        // set target leaves no dialog on screen.
        if (restoreTargetId != null && firmRepository != null) {
            // Copies the id into a local so the button lambdas keep using this value even if
            // restoreTargetId changes before they run.
            val targetId = restoreTargetId!!
            // While the restore gate is busy, dismissal by tapping outside and the cancel button
            // are both blocked, so the dialog cannot close mid-request.
            AlertDialog(
                onDismissRequest = {
                    if (!restoreGate.busy) restoreTargetId = null
                },
                title = { Text("Firma Geri Al") },
                text = {
                    Text(
                        restoreGate.error
                            ?: "Bu firma aktif listeye alınsın mı? Onaylamadan kayıt değişmez.",
                    )
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            val request = restoreGate.begin(true, targetId) ?: return@TextButton
                            scope.launch {
                                // The scope comes from rememberCoroutineScope, so leaving the
                                // composition cancels an in-flight restore. That cancellation is
                                // rethrown below rather than reported.
                                try {
                                    val response = firmRepository.restoreFirm(targetId)
                                    // Only an accepted success closes the dialog, returns to page
                                    // one and bumps reloadToken. Changing both effect keys in one
                                    // handler still leads to a single restart on the next
                                    // recomposition.
                                    if (restoreGate.succeed(request, response.message)) {
                                        restoreTargetId = null
                                        archivePage = RemovedFirmsQuery.firstPage()
                                        reloadToken++
                                    }
                                } catch (e: CancellationException) {
                                    throw e
                                } catch (e: Exception) {
                                    // On failure the dialog stays open, and its body text switches
                                    // to the restore gate's error in place of the confirmation
                                    // prompt.
                                    restoreGate.fail(request, e.userFacingListMessage())
                                }
                            }
                        },
                        enabled = !restoreGate.busy,
                    ) {
                        // The label reflects the busy state while the button is disabled, so a
                        // second restore cannot be started by tapping.
                        Text(if (restoreGate.busy) "Geri alınıyor…" else "Geri Al", color = AppColors.brand)
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = { restoreTargetId = null },
                        enabled = !restoreGate.busy,
                    ) { Text("Vazgeç", color = if (restoreGate.busy) AppColors.textTertiary else AppColors.brand) }
                },
            )
        }
    }
}

/**
 * A fixed 38 dp tap target that centres its content and runs onClick through Modifier.clickable
 * with its default indication.
 */
@Composable
private fun IconButtonSimple(onClick: () -> Unit, content: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .size(38.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

/**
 * String.lowercase() uses the invariant locale, so keys such as "personnelMovements" become
 * "personnelmovements" with no Turkish dotted-i mapping. Both Turkish and English aliases are
 * listed, and any unmatched key falls back to the folder icon.
 */
private fun moduleIcon(key: String): ImageVector = when (key.lowercase()) {
    "branches", "subeler" -> Icons.Default.Apartment
    "teklifler", "offers" -> Icons.Default.RequestQuote
    "puantaj" -> Icons.Default.Timer
    "arsiv", "archive" -> Icons.Default.Archive
    "muhasebe", "accounting" -> Icons.Default.AccountBalanceWallet
    "market" -> Icons.Default.ShoppingCart
    "kurul" -> Icons.Default.Groups
    "calendar" -> Icons.Default.CalendarMonth
    "operations" -> Icons.Default.History
    "reminders" -> Icons.Default.Notifications
    "personnelmovements" -> Icons.Default.History
    "specialists" -> Icons.Default.Business
    "users" -> Icons.Default.Group
    "todos" -> Icons.Default.DoneAll
    "movements" -> Icons.Default.History
    "operationhistory" -> Icons.Default.History
    "aichatlogs" -> Icons.Default.Psychology
    "periyodik" -> Icons.Default.FactCheck
    "roles" -> Icons.Default.ListAlt
    else -> Icons.Default.Folder
}
