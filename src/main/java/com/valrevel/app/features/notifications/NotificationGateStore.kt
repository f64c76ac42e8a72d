/*
 * Keeps the notification gate state for the UI: whether the mandatory gate blocks, its pending
 * items, the inbox list, the unread count and the latest toast. Refresh, acknowledge and respond
 * methods fetch from NotificationRepository and pass the results to `mandatory` and `inboxGate`.
 * Each operation first takes a ticket from `mandatory.capture()` and checks it again after each
 * suspension, so a result from an older generation is dropped. After an acknowledge or respond
 * that was applied, the inbox is refreshed with that same ticket. `reset()` clears all of this
 * state, and the next inbox load after it is silent again.
 */
package com.valrevel.app.features.notifications

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.valrevel.app.core.logging.AppLogger
import com.valrevel.app.models.NotificationItemDTO
import com.valrevel.app.repositories.NotificationRepository
import java.util.concurrent.CancellationException

/**
 * Bildirim geçidini tutan durum makinesi. `MandatoryGateSession` (zorunlu kapı) ve
 * `NotificationInboxGate` (gelen kutusu) üzerine kuruludur.
 *
 * Her istek bir nesil (generation) yakalar; yanıt geldiğinde nesil değişmişse sonuç yok sayılır.
 * Yeni bildirim duyurusu `onAnnounceNew` callback'iyle dışarı verilir.
 */
class NotificationGateStore(val repository: NotificationRepository) {

    /**
     * Holds the mandatory gate state and hands out generation tickets. The gate getters below
     * delegate to it.
     */
    val mandatory = MandatoryGateSession()
    val inboxGate = NotificationInboxGate()

    /**
     * Set only by a successful inbox refresh. It falls back to counting items with no `readAt`
     * when the server sends no count.
     */
    var unreadCount by mutableStateOf(0)
    var latestToast by mutableStateOf<String?>(null)
    var latestToastItem by mutableStateOf<NotificationItemDTO?>(null)

    val blocking: Boolean
        get() = mandatory.blocking
    val items: List<NotificationItemDTO>
        get() = mandatory.items
    val inbox: List<NotificationItemDTO>
        get() = inboxGate.items
    val pendingCount: Int
        get() = mandatory.pendingCount
    val isBusy: Boolean
        get() = mandatory.busy

    /** Görülmüş bildirim id'leri — önceki ögelerin "yeni" sayılmasını önler. */
    private val seenInboxIds = mutableSetOf<Int>()
    /**
     * Stays false until the first inbox refresh that gets past the generation checks. Until then
     * no toast is announced.
     */
    private var hasSeededInbox = false

    /** Yeni okunmamış öge bulununca çağrılır. */
    var onAnnounceNew: ((NotificationItemDTO) -> Unit)? = null

    /** Zorunlu kapının uygulamayı kilitlemesi gerekip gerekmediği. */
    val shouldBlock: Boolean
        get() = mandatory.shouldBlock

    /** Geçidi, kutuyu ve toast durumunu sıfırla. */
    fun reset() {
        mandatory.reset()
        inboxGate.reset()
        unreadCount = 0
        latestToast = null
        latestToastItem = null
        seenInboxIds.clear()
        hasSeededInbox = false
    }

    /** Toast'ı temizle. */
    fun clearToast() {
        latestToast = null
        latestToastItem = null
    }

    /** Önce zorunlu kapıyı, sonra gelen kutusunu yenile. */
    suspend fun refreshAll() {
        // The gate refresh finishes first, so the inbox refresh compares against any generation
        // change it caused.
        refreshGate()
        refreshInbox(announceNew = false)
    }

    suspend fun refreshGate() {
        val ticket = mandatory.capture()
        try {
            val response = repository.fetchGateStatus()
            mandatory.apply(
                ticket = ticket,
                blocking = response.blocking == true,
                items = response.items.orEmpty(),
                pendingCount = response.pendingCount ?: response.items.orEmpty().size,
            )
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            // Errors from a fetch whose ticket no longer matches the current generation are not
            // logged.
            if (ticket != mandatory.capture()) return // eski çekimin hatası — yok say
            AppLogger.push.e("Gate refresh failed", cause)
        }
    }

    suspend fun refreshInbox(
        announceNew: Boolean,
        generation: Int? = null,
    ) {
        // Acknowledge and respond pass their own ticket here. Otherwise the current generation is
        // used.
        val startGeneration = generation ?: mandatory.capture()
        if (startGeneration != mandatory.capture()) return
        // If `begin()` gives no ticket, the method returns without fetching.
        val ticket = inboxGate.begin() ?: return

        // Bilet alınırken nesil değiştiyse bileti bırak.
        if (startGeneration != mandatory.capture()) {
            inboxGate.finish(ticket)
            return
        }

        // The flag is read before the fetch. A refresh that started before the inbox was seeded
        // stays silent even if another refresh seeds it in the meantime.
        val seeded = hasSeededInbox
        try {
            val response = repository.fetchNotifications()
            // The generation is checked before and after `succeed`, because either step can
            // overlap a gate change.
            if (startGeneration != mandatory.capture()) return
            if (!inboxGate.succeed(ticket, response.items)) return
            if (startGeneration != mandatory.capture()) return

            // With no server count and items whose `readAt` is null, "" and a timestamp, the
            // unread count is 2.
            unreadCount = response.unreadCount ?: response.items.count { it.readAt.isNullOrBlank() }

            // İlk çekim sessiz; sonrasında görülmemiş ilk okunmamış öge için toast.
            if (announceNew && seeded && startGeneration == mandatory.capture()) {
                // Only the first unseen unread item in response order is toasted, so one refresh
                // makes at most one announcement.
                val newUnreadItem = response.items.firstOrNull {
                    it.id !in seenInboxIds && it.readAt.isNullOrBlank()
                }
                if (newUnreadItem != null) {
                    latestToastItem = newUnreadItem
                    latestToast = newUnreadItem.title
                    onAnnounceNew?.invoke(newUnreadItem)
                }
            }
            // The ids are added after the announcement check, so each item can trigger a toast
            // only once. They build up until `reset()`.
            seenInboxIds.addAll(response.items.map { it.id })
            hasSeededInbox = true
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            // A failure is recorded and logged only while the generation still matches.
            if (startGeneration == mandatory.capture()) {
                val failure = NotificationInboxGate.failureOf(cause)
                inboxGate.fail(ticket, failure.first, failure.second, failure.third)
                AppLogger.push.e("Inbox refresh failed", cause)
            }
        } finally {
            // Runs on every exit after a ticket was taken, including the early returns and
            // cancellation, so the ticket is always handed back.
            inboxGate.finish(ticket)
        }
    }

    suspend fun acknowledge(id: Int) {
        val ticket = mandatory.capture()
        // The busy flag is tied to this ticket and cleared in `finally`.
        mandatory.setBusy(ticket, true)
        try {
            val response = repository.acknowledgeGate(id)
            val applied = mandatory.apply(
                ticket = ticket,
                blocking = response.blocking == true,
                items = response.items.orEmpty(),
                pendingCount = response.pendingCount ?: response.items.orEmpty().size,
            )
            if (applied) {
                // Kapı güncellendiyse gelen kutusunu aynı nesille yenile.
                refreshInbox(announceNew = false, generation = ticket)
            }
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            AppLogger.push.e("Gate acknowledge failed", cause)
            // After a failed call, the gate is fetched again so the shown state follows the
            // server.
            refreshGate()
        } finally {
            mandatory.setBusy(ticket, false)
        }
    }

    /**
     * Works like `acknowledge`, but passes `decision` through to the repository unchanged.
     */
    suspend fun respond(id: Int, decision: String) {
        val ticket = mandatory.capture()
        mandatory.setBusy(ticket, true)
        try {
            val response = repository.respondGate(id, decision)
            val applied = mandatory.apply(
                ticket = ticket,
                blocking = response.blocking == true,
                items = response.items.orEmpty(),
                pendingCount = response.pendingCount ?: response.items.orEmpty().size,
            )
            if (applied) {
                // Kapı güncellendiyse gelen kutusunu aynı nesille yenile.
                refreshInbox(announceNew = false, generation = ticket)
            }
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            AppLogger.push.e("Gate respond failed", cause)
            refreshGate()
        } finally {
            mandatory.setBusy(ticket, false)
        }
    }

    suspend fun markRead(id: Int) {
        // If this call throws, the exception reaches the caller and the inbox is not refreshed.
        repository.markRead(id)
        refreshInbox(announceNew = false)
    }
}
