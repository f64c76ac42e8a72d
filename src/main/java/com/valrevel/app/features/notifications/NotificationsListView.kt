/*
 * Renders the notification inbox from one NotificationsListResponse kept in local state, plus a
 * send form and per-row actions. Every change goes through act, which runs a suspend action on the
 * composition's coroutine scope and refetches the list with the current filter and tab. It then
 * trims the selection to ids still in the feed and asks the gate store to refresh its inbox
 * quietly. Tab and filter changes rerun act through LaunchedEffect, so both the first load and
 * every switch refetch. Until a response exists the screen shows a loading or error block; while
 * composing it shows the send form; otherwise it shows tab, filter and action chips above a lazy
 * list of NotificationRow items.
 */
package com.valrevel.app.features.notifications

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.valrevel.app.app.RootCoordinator
import com.valrevel.app.core.network.userFacingListMessage
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.AppSpacing
import com.valrevel.app.designsystem.components.AppTextField
import com.valrevel.app.designsystem.components.PrimaryButton
import com.valrevel.app.designsystem.components.StatusBlock
import com.valrevel.app.designsystem.components.StatusTone
import com.valrevel.app.models.NotificationFeedEntryDTO
import com.valrevel.app.models.NotificationSendRequest
import com.valrevel.app.models.NotificationsListResponse
import kotlinx.coroutines.launch

/** Bildirim kutusu: sekmeler, filtre, okuma, sabitleme, silme, kararlar ve gönderme. */
@Composable
fun NotificationsListView(coordinator: RootCoordinator) {
    val repository = coordinator.notificationRepository
    val store = coordinator.notificationGateStore
    val scope = rememberCoroutineScope()
    // Null means no tab has been picked: the request then sends tab = null, and the chip highlight
    // falls back to the server's activeTab.
    var tab by remember { mutableStateOf<String?>(null) }
    // Holds one of the keys "all", "unread" or "read" from the filter chips, sent to the
    // repository unchanged.
    var filter by remember { mutableStateOf("all") }
    // Stays null until the first successful fetch; null shows the status block instead of the
    // list.
    var response by remember { mutableStateOf<NotificationsListResponse?>(null) }
    // Set only when a fetch fails before any list exists, and cleared by each successful fetch;
    // later failures go to notice instead.
    var error by remember { mutableStateOf<String?>(null) }
    var notice by remember { mutableStateOf<String?>(null) }
    // Ids of checked feed entries, used by the bulk delete chip.
    var selected by remember { mutableStateOf(setOf<Int>()) }
    // While true, the whole screen is replaced by the send form.
    var composing by remember { mutableStateOf(false) }

    // Runs an action, then reloads the list and the unread count; a failure is shown as a notice.
    fun act(action: suspend () -> String?) {
        scope.launch {
            try {
                // The action's return value becomes the notice, so an action returning null clears
                // the previous one; for example, the bulk delete returns "Bildirimler silindi."
                // and mark-all-read returns null.
                notice = action()
                // Reads filter and tab when the action finishes, so the reload uses their latest
                // values.
                response = repository.fetchNotifications(filter = filter, tab = tab)
                error = null
                // Keeps only the selected ids still present in the feed; for example, selected {3,
                // 7} with feed ids {7, 9} leaves {7}, so the delete chip's count matches visible
                // rows.
                selected = selected intersect response!!.feed.mapNotNull { it.id }.toSet()
                // Reached only after a successful fetch; this screen always passes announceNew =
                // false.
                store.refreshInbox(announceNew = false)
            } catch (cause: Exception) {
                // Before any list has loaded, the failure becomes the full-screen error with a
                // retry; after that it only replaces the notice and the last list stays on screen.
                if (response == null) error = cause.userFacingListMessage() else notice = cause.userFacingListMessage()
            }
        }
    }
    // act only launches on the screen's scope and returns, so this effect finishes at once; the
    // null action also clears any notice.
    LaunchedEffect(tab, filter) { act { null } }

    // Copied into a local val so it can be smart-cast to non-null; a delegated var cannot be
    // smart-cast.
    val current = response
    if (current == null) {
        StatusBlock(
            tone = if (error == null) StatusTone.Loading else StatusTone.Error,
            message = error ?: "Bildirimler yükleniyor…",
            modifier = Modifier.padding(AppSpacing.screen),
            onAction = error?.let { { act { null } } },
        )
        return
    }
    if (composing) {
        NotificationSendForm(
            response = current,
            onCancel = { composing = false },
            onSend = { request ->
                act { repository.sendNotification(request).message.also { composing = false } }
            },
        )
        return
    }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = AppSpacing.sm)) {
            current.tabs.forEach { item ->
                Chip(item.label ?: item.key, selected = (tab ?: current.activeTab) == item.key) { tab = item.key }
            }
        }
        Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = AppSpacing.sm)) {
            // Fixed filter keys paired with their labels; selecting one reloads through the
            // LaunchedEffect.
            listOf("all" to "Tümü", "unread" to "Okunmamış", "read" to "Okunmuş").forEach { (key, label) ->
                Chip(label, selected = filter == key) { filter = key }
            }
        }
        Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = AppSpacing.sm)) {
            // Shown only when the server allows it; it sends an empty id list with all = true and
            // returns null, so the notice is cleared.
            if (current.canMarkAllRead) Chip("Tümünü okundu yap") { act { repository.markReadBulk(emptyList(), all = true); null } }
            if (selected.isNotEmpty()) {
                Chip("Seçilenleri sil (${selected.size})") {
                    // Sends a snapshot of the selection; after the reload, the deleted ids drop
                    // out of selected through the intersect in act.
                    act { repository.deleteNotificationsBulk(selected.toList(), all = false); "Bildirimler silindi." }
                }
            }
            // Shown only when the response allows sending; it switches to the form without any
            // request.
            if (current.canSend) Chip("Bildirim gönder") { composing = true }
        }
        notice?.let { Text(it, modifier = Modifier.padding(horizontal = AppSpacing.screen), color = AppColors.brand, fontSize = 13.sp) }
        // An empty feed shows the empty block under the chips, which stay usable; return@Column
        // leaves only the column content.
        if (current.feed.isEmpty()) {
            StatusBlock(tone = StatusTone.Empty, message = "Bildirim yok.", modifier = Modifier.padding(AppSpacing.screen))
            return@Column
        }
        LazyColumn(Modifier.fillMaxSize()) {
            // Entries without an id are skipped, so key = it.id!! cannot throw; LazyColumn also
            // requires these ids to be unique within the feed.
            items(current.feed.filter { it.id != null }, key = { it.id!! }) { entry ->
                val id = entry.id!!
                NotificationRow(
                    entry = entry,
                    checked = id in selected,
                    onCheck = { selected = if (it) selected + id else selected - id },
                    onAction = ::act,
                    coordinator = coordinator,
                )
            }
        }
    }
}

/**
 * One feed entry: checkbox, title, body, meta line and action chips, with every action routed
 * through onAction so the list reloads afterwards.
 */
@Composable
private fun NotificationRow(
    entry: NotificationFeedEntryDTO,
    checked: Boolean,
    onCheck: (Boolean) -> Unit,
    onAction: (suspend () -> String?) -> Unit,
    coordinator: RootCoordinator,
) {
    // An entry without an id draws nothing, not even the divider.
    val id = entry.id ?: return
    val repository = coordinator.notificationRepository
    // A null or blank readAt counts as unread, which bolds the title and shows the "Okundu" chip.
    val unread = entry.readAt.isNullOrBlank()
    Row(Modifier.fillMaxWidth().padding(AppSpacing.sm), verticalAlignment = Alignment.Top) {
        Checkbox(checked = checked, onCheckedChange = onCheck)
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(AppSpacing.xs)) {
            Text(
                text = entry.title ?: entry.firmName.orEmpty(),
                color = AppColors.text,
                fontSize = 15.sp,
                fontWeight = if (unread) FontWeight.Bold else FontWeight.Normal,
            )
            Text(entry.body ?: entry.line.orEmpty(), color = AppColors.textSecondary, fontSize = 13.sp)
            Text(
                listOfNotNull(entry.senderName, entry.createdAtLabel, entry.leaveRange).joinToString(" · "),
                color = AppColors.tertiaryText,
                fontSize = 12.sp,
            )
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                // Marking one entry read goes through the gate store rather than the repository;
                // returning null clears the notice.
                if (unread) Chip("Okundu") { onAction { coordinator.notificationGateStore.markRead(id); null } }
                // The label follows isPinned, and the toggle's message becomes the notice.
                Chip(if (entry.isPinned) "Sabitlemeyi kaldır" else "Sabitle") { onAction { repository.togglePin(id).message } }
                Chip("Yapılacaklara ekle") { onAction { repository.convertToTodo(id).message } }
                Chip("Sil") { onAction { repository.deleteNotification(id); "Bildirim silindi." } }
            }
            if (entry.isDoctorVisitApproval) {
                Row {
                    // The visit decision is sent as the literal "approved" or "rejected" with the
                    // entry id.
                    Chip("Ziyareti onayla") { onAction { repository.approveDoctorVisit(id, "approved").message } }
                    Chip("Ziyareti reddet") { onAction { repository.approveDoctorVisit(id, "rejected").message } }
                }
            }
            if (entry.canApproveLeave) {
                Row {
                    // Leave decisions use the same literal strings, but through decideLeave.
                    Chip("İzni onayla") { onAction { repository.decideLeave(id, "approved").message } }
                    Chip("İzni reddet") { onAction { repository.decideLeave(id, "rejected").message } }
                }
            }
        }
    }
    // Drawn below every row that has an id, outside the row's padding.
    HorizontalDivider(color = AppColors.hairline)
}

/** Gönderme formu: başlık, metin, alıcılar (herkes ya da seçilenler) ve zorunluluk. */
@Composable
private fun NotificationSendForm(
    response: NotificationsListResponse,
    onCancel: () -> Unit,
    onSend: (NotificationSendRequest) -> Unit,
) {
    // These fields live only while the form is composed, so cancelling or sending successfully
    // discards what was typed.
    var title by remember { mutableStateOf("") }
    var body by remember { mutableStateOf("") }
    // Ids of the checked recipients; the set keeps the order in which they were checked.
    var userIds by remember { mutableStateOf(setOf<Int>()) }
    var mandatory by remember { mutableStateOf(false) }
    LazyColumn(Modifier.fillMaxSize().padding(AppSpacing.screen), verticalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
        item { AppTextField(value = title, onValueChange = { title = it }, label = "Başlık") }
        item { AppTextField(value = body, onValueChange = { body = it }, label = "Mesaj") }
        item { Text("Alıcılar (seçilmezse herkes)", color = AppColors.textSecondary, fontSize = 13.sp) }
        // Keyed by user id, so those ids must be unique in response.users.
        items(response.users, key = { it.id }) { user ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(
                    checked = user.id in userIds,
                    onCheckedChange = { userIds = if (it) userIds + user.id else userIds - user.id },
                )
                Text(user.name, color = AppColors.text)
            }
        }
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = mandatory, onCheckedChange = { mandatory = it })
                Text("Zorunlu bildirim", color = AppColors.text)
            }
        }
        item {
            // No checked users gives recipientType "all" with an empty userIds list; checking 4
            // then 9 gives "users" with [4, 9]. The button is enabled only when the title is not
            // blank, while an empty body is allowed.
            PrimaryButton(
                "Gönder",
                onClick = {
                    onSend(
                        NotificationSendRequest(
                            title = title,
                            body = body,
                            recipientType = if (userIds.isEmpty()) "all" else "users",
                            userIds = userIds.toList(),
                            isMandatory = mandatory,
                        ),
                    )
                },
                enabled = title.isNotBlank(),
            )
        }
        // Only leaves compose mode; nothing is sent.
        item { Chip("Vazgeç", onClick = onCancel) }
    }
}

/**
 * A clickable Text rather than a Material chip; selected changes only its colour and weight.
 */
@Composable
private fun Chip(label: String, selected: Boolean = false, onClick: () -> Unit) {
    Text(
        text = label,
        modifier = Modifier.clickable(onClick = onClick).padding(horizontal = AppSpacing.sm, vertical = AppSpacing.sm),
        color = if (selected) AppColors.brand else AppColors.textSecondary,
        fontSize = 13.sp,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
    )
}
