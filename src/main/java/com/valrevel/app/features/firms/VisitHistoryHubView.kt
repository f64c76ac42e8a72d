/*
 * Shows a scrollable, paged list of company visits fetched through the coordinator's firm
 * repository, with a text search, a three-way status filter and a one-line frequency summary. All
 * screen state lives in remembered values inside VisitHistoryHubView. Every user action (search
 * tap, filter tap, retry, next page) first updates the filter or page state and then launches
 * load() in the remembered scope. load() takes a ticket from a VisitHistoryRequestGate, so only
 * the newest request may write results or clear the spinner. StatusFilterRow reports the chosen
 * status upward, and formatVisitDate renders each row's timestamp.
 */
package com.valrevel.app.features.firms

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.app.RootCoordinator
import com.valrevel.app.core.network.userFacingListMessage
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.components.AppTextField
import com.valrevel.app.designsystem.components.StatusBlock
import com.valrevel.app.designsystem.components.StatusTone
import com.valrevel.app.models.CompanyVisitHistoryItemDTO
import com.valrevel.app.models.VisitHistoryPaginationDTO
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

@Composable
fun VisitHistoryHubView(coordinator: RootCoordinator) {
    // Typing only changes this state; the query is sent only when a search, filter, retry or page
    // action calls load(), and a blank query is sent as null.
    var query by remember { mutableStateOf("") }
    // null means no status filter; StatusFilterRow supplies the only other values, "success" and
    // "failed".
    var status by remember { mutableStateOf<String?>(null) }
    var page by remember { mutableStateOf(1) }
    var items by remember { mutableStateOf<List<CompanyVisitHistoryItemDTO>>(emptyList()) }
    var pagination by remember { mutableStateOf<VisitHistoryPaginationDTO?>(null) }
    // Starts true so the first frame shows the spinner before the LaunchedEffect has issued the
    // first request.
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    // Written only on a successful response: a null frequency hides the line, while a failed load
    // leaves the previous summary in place.
    var summary by remember { mutableStateOf<String?>(null) }
    // Remembered so the request counter survives recomposition and is shared by every load()
    // launched from this screen.
    val requestGate = remember { VisitHistoryRequestGate() }
    val scope = rememberCoroutineScope()

    // A local suspend function that reads query, status and page when it runs, so callers must set
    // those before launching it.
    suspend fun load() {
        // Responses of superseded requests are dropped.
        val requestId = requestGate.next()
        loading = true
        error = null
        try {
            val response = coordinator.firmRepository
                .fetchCompanyVisitHistory(query.takeIf { it.isNotBlank() }, status, page)
            // Another load() began while this one was suspended, so this response is discarded
            // without touching items, pagination or summary.
            if (!requestGate.isCurrent(requestId)) return
            items = response.items
            pagination = response.pagination
            // For example, totalVisits 12, uniqueFirms null and visitsLast30Days 3 give "Toplam:
            // 12 · Firma: 0 · 30 Gün: 3"; each missing count is shown as 0.
            summary = response.frequency?.let {
                "Toplam: ${it.totalVisits ?: 0} · Firma: ${it.uniqueFirms ?: 0} · 30 Gün: ${it.visitsLast30Days ?: 0}"
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation, such as the scope ending when the screen
            // leaves composition, propagates instead of being shown as an error.
            throw e
        } catch (e: Exception) {
            // A failure from a superseded request is ignored, so it cannot wipe the list of a
            // newer request.
            if (!requestGate.isCurrent(requestId)) return
            items = emptyList()
            pagination = null
            error = e.userFacingListMessage()
        } finally {
            // Only the newest request clears the spinner; a stale request finishing late cannot
            // hide the loading state of one still in flight.
            if (requestGate.isCurrent(requestId)) loading = false
        }
    }

    // The Unit key runs the first load once per composition; later loads come only from clicks.
    LaunchedEffect(Unit) {
        load()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.canvas)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text("Ziyaret Geçmişi", color = AppColors.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Box(modifier = Modifier.weight(1f)) {
                AppTextField(value = query, onValueChange = { query = it }, label = "Firma, kişi veya not…")
            }
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(AppColors.brand)
                    .clickable {
                        // Reset before launching, because load() reads page when it runs.
                        page = CompanyVisitHistoryQuery.pageAfterFilterChange()
                        scope.launch { load() }
                    },
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Filled.Search, contentDescription = "Ara", modifier = Modifier.size(20.dp), tint = Color.White)
            }
        }
        // A filter tap reloads immediately, unlike typing in the search field.
        StatusFilterRow(status) { value ->
            status = value
            page = CompanyVisitHistoryQuery.pageAfterFilterChange()
            scope.launch { load() }
        }
        summary?.let {
            Text(it, color = AppColors.secondaryText, fontSize = 12.sp, fontWeight = FontWeight.Medium)
        }
        Box(modifier = Modifier.weight(1f)) {
            when {
                // The order matters: loading wins over error, and error wins over empty, so items
                // kept from an earlier load are hidden during a reload.
                loading -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = AppColors.brand) }
                // error is a delegated var and cannot be smart-cast, hence the fallback text;
                // retry reloads with the current query, status and page.
                error != null -> StatusBlock(tone = StatusTone.Error, message = error ?: "Ziyaret geçmişi yüklenemedi.", onAction = { scope.launch { load() } })
                items.isEmpty() -> StatusBlock(tone = StatusTone.Empty, message = "Kayıtlı ziyaret bulunamadı.")
                else -> LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Rows are keyed by id, so ids must be unique within one page or LazyColumn
                    // rejects the list.
                    items(items, key = { item -> item.id }) { row ->
                        val ok = row.isSuccess == true
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(10.dp))
                                .background(AppColors.surface)
                                .border(1.dp, AppColors.border, RoundedCornerShape(10.dp))
                                .padding(12.dp),
                            verticalArrangement = Arrangement.spacedBy(5.dp),
                        ) {
                            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                Text(
                                    row.firmName ?: "-",
                                    color = AppColors.text,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    modifier = Modifier.weight(1f),
                                )
                                Text(
                                    if (ok) "Başarılı" else "Başarısız",
                                    color = if (ok) AppColors.success else AppColors.error,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Bold,
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(6.dp))
                                        .background(if (ok) AppColors.successSurface else AppColors.errorSurface)
                                        .padding(horizontal = 8.dp, vertical = 3.dp),
                                )
                            }
                            Text(row.userName ?: "-", color = AppColors.tertiaryText, fontSize = 12.sp)
                            // Empty or missing notes add no line, and long notes are cut to two
                            // lines.
                            if (!row.note.isNullOrEmpty()) Text(row.note, color = AppColors.secondaryText, fontSize = 12.sp, maxLines = 2)
                            Text(formatVisitDate(row.visitedAt), color = AppColors.tertiaryText, fontSize = 11.sp)
                        }
                    }
                }
            }
        }
        // Before any successful response, or after a failure, pagination is null, so last falls
        // back to 1 and current falls back to the requested page.
        val last = pagination?.lastPage ?: 1
        val current = pagination?.currentPage ?: page
        val nextPage = CompanyVisitHistoryQuery.nextPage(current, last)
        // When nextPage returns null, or while loading or showing an error, no next-page control
        // is drawn; the screen offers no way back to earlier pages.
        if (!loading && error == null && nextPage != null) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(AppColors.brandSurface)
                    .border(1.dp, AppColors.border, RoundedCornerShape(10.dp))
                    .clickable {
                        page = nextPage
                        scope.launch { load() }
                    },
                contentAlignment = Alignment.Center,
            ) { Text("Sonraki Sayfa", color = AppColors.brandDeep, fontSize = 14.sp, fontWeight = FontWeight.Bold) }
        }
    }
}

@Composable
private fun StatusFilterRow(status: String?, onSelect: (String?) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The null entry is "all", so a null status highlights "Tümü" through the plain equality
        // check below.
        listOf<Pair<String?, String>>(null to "Tümü", "success" to "Başarılı", "failed" to "Başarısız").forEach { (value, label) ->
            val selected = status == value
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(36.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (selected) AppColors.brand else AppColors.surface)
                    .border(1.dp, if (selected) AppColors.brand else AppColors.border, RoundedCornerShape(8.dp))
                    .clickable { onSelect(value) },
                contentAlignment = Alignment.Center,
            ) {
                Text(label, color = if (selected) Color.White else AppColors.text, fontSize = 12.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium)
            }
        }
    }
}

/** "2026-12-01T10:30:00" (or with a zone) as "01.12.2026 10:30"; other text is shown as it is. */
internal fun formatVisitDate(value: String?): String {
    // Both null and blank timestamps render as "-".
    if (value.isNullOrBlank()) return "-"
    return runCatching {
        // take(19) keeps "yyyy-MM-ddTHH:mm:ss" and drops fractions or offsets. A shorter string
        // such as "2026-12-01T10:30Z" keeps its zone letter and fails to parse, so runCatching
        // returns it unchanged.
        LocalDateTime.parse(value.take(19)).format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"))
    }.getOrDefault(value)
}
