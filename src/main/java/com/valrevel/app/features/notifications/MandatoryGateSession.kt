package com.valrevel.app.features.notifications

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.valrevel.app.models.NotificationItemDTO

/**
 * Zorunlu bildirim kapısının durumu; generation jetonu eski yenileme
 * sonuçlarının uygulanmasını engeller.
 */
class MandatoryGateSession {
    /**
     * Incremented only by reset(), so tokens taken before a reset no longer match.
     */
    private var generation = 0

    var blocking by mutableStateOf(false)
        private set
    var items by mutableStateOf<List<NotificationItemDTO>>(emptyList())
        private set
    var pendingCount by mutableStateOf(0)
        private set
    var busy by mutableStateOf(false)
        private set

    /**
     * A blocking flag with an empty list never blocks, so there is no gate with nothing to show.
     */
    val shouldBlock: Boolean
        get() = blocking && items.isNotEmpty()

    /** Refresh öncesi token; yarış durumunda eski sonuç uygulanmaz. */
    fun capture(): Int = generation

    /**
     * Returns false and changes nothing when the token predates the last reset.
     */
    fun apply(ticket: Int, blocking: Boolean, items: List<NotificationItemDTO>, pendingCount: Int): Boolean {
        if (ticket != generation) return false
        this.blocking = blocking
        this.items = items
        this.pendingCount = pendingCount
        return true
    }

    /**
     * A stale token is ignored so an old refresh cannot clear busy for a newer session.
     */
    fun setBusy(id: Int, value: Boolean) {
        if (id != generation) return
        busy = value
    }

    /** Durumu temizler ve önceden alınmış token'ları geçersiz kılar. */
    fun reset() {
        generation++
        blocking = false
        items = emptyList()
        pendingCount = 0
        busy = false
    }
}
