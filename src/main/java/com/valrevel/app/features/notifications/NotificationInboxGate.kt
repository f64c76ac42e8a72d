package com.valrevel.app.features.notifications

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.valrevel.app.core.network.APIError
import com.valrevel.app.core.network.userFacingListMessage
import com.valrevel.app.models.NotificationItemDTO

/**
 * Bildirim kutusunun yükleme durum makinesi. Serial jetonu, sıfırlanmış
 * oturuma ait eski yenileme sonuçlarının uygulanmasını engeller.
 */
class NotificationInboxGate {
    var loading by mutableStateOf(false)
        private set
    var error by mutableStateOf<String?>(null)
        private set
    /** Bu oturumda en az bir yükleme sonuçlandı mı (skeleton tespiti). */
    private var completed = false
    /** Son hata bağlantı kaynaklı mı. */
    var offline by mutableStateOf(false)
        private set
    /** Son hata NotFound mu. */
    var unavailable by mutableStateOf(false)
        private set
    var items by mutableStateOf<List<NotificationItemDTO>>(emptyList())
        private set
    private var inFlight = false
    /** Yarış jetonu: eski refresh gelirse (resetlenmiş oturum) yok sayılır. */
    private var serial = 0

    /**
     * Refresh başlangıcı. null dönerse bu çağrı yok sayılmalı (zaten bir
     * refresh uçuşta). Dönen seq, sonuç uygulamada geçerliliği doğrular.
     */
    fun begin(): Int? {
        // A second begin() while one is running gets null and must not call succeed, fail or
        // finish.
        if (inFlight) return null
        // Raising serial here makes tokens from before a reset stale as well, since reset also
        // raises it.
        serial++
        inFlight = true
        loading = true
        error = null
        offline = false
        unavailable = false
        return serial
    }

    /**
     * Items are replaced only on success; fail() keeps the previous list so Ready survives a
     * failed refresh.
     */
    fun succeed(id: Int, next: List<NotificationItemDTO>): Boolean {
        if (id != serial) return false
        items = next
        error = null
        offline = false
        unavailable = false
        completed = true
        return true
    }

    /** Boş ya da null mesajda varsayılan hata metni kullanılır. */
    fun fail(id: Int, message: String?, offlineFailure: Boolean = false, unavailableFailure: Boolean = false): Boolean {
        if (id != serial) return false
        // Null, empty or whitespace-only messages fall back to the default text.
        error = message.takeIf { !it.isNullOrBlank() } ?: "Bildirimler yüklenemedi."
        offline = offlineFailure
        unavailable = unavailableFailure
        completed = true
        return true
    }

    /**
     * Must be called after succeed or fail; without it inFlight stays true and every later begin()
     * returns null.
     */
    fun finish(id: Int) {
        if (id != serial) return
        inFlight = false
        loading = false
    }

    /** Tüm durumu temizler; uçuştaki sonuçlar geçersiz olur. */
    fun reset() {
        // Bumping serial means a refresh in flight is dropped even though finish() is then ignored
        // for it.
        serial++
        inFlight = false
        loading = false
        error = null
        offline = false
        unavailable = false
        completed = false
        items = emptyList()
    }

    /** Durum → mode; öğe varken her zaman Ready. */
    fun mode(): InboxMode = when {
        // Liste boşken yükleme sürüyorsa ya da henüz sonuç yoksa skeleton gösterilir.
        (loading || !completed) && items.isEmpty() -> InboxMode.Loading
        // Order matters: unavailable wins over offline, which wins over a generic error, only
        // while the list is empty.
        unavailable && items.isEmpty() -> InboxMode.Unavailable
        offline && items.isEmpty() -> InboxMode.Offline
        error != null && items.isEmpty() -> InboxMode.Failed
        items.isEmpty() -> InboxMode.Empty
        else -> InboxMode.Ready
    }

    /** Hatayı (mesaj, offline, unavailable) üçlüsüne çevirir. */
    companion object {
        /**
         * Example: APIError.Offline gives (its userMessage, true, false); any non-APIError gives
         * the default text with both flags false.
         */
        fun failureOf(error: Throwable): Triple<String, Boolean, Boolean> = when (error) {
            is APIError.NotFound -> Triple("Bildirim listesi bu sürümde alınamıyor.", false, true)
            is APIError.Offline -> Triple(error.userMessage, true, false)
            is APIError -> Triple(error.userFacingListMessage(), false, false)
            else -> Triple("Bildirimler yüklenemedi.", false, false)
        }
    }

}
