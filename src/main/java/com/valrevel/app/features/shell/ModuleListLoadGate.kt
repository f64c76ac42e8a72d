package com.valrevel.app.features.shell

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.valrevel.app.models.ModuleListItem

/**
 * The load/retry/no-stale-write decisions for the module-list screen, extracted
 * pure so they are unit-testable without Compose.
 *
 * - Retry puts the screen back into loading.
 * - A fetch that a newer one has superseded must not write into the state.
 */
class ModuleListLoadGate {
    var loading: Boolean by mutableStateOf(true)
        private set
    var error: String? by mutableStateOf(null)
        private set
    var items: List<ModuleListItem> by mutableStateOf(emptyList())
        private set
    var offline: Boolean by mutableStateOf(false)
        private set

    private var serial: Int = 0

    /** Starts a fetch: returns its serial; every older in-flight result goes stale. */
    fun begin(): Int {
        // retry() does not advance this serial, so the fetch that follows a retry should still
        // call begin() for its own id.
        serial++
        loading = true
        error = null
        offline = false
        return serial
    }

    /**
     * Clears the failure before the next fetch lands, so the screen goes back
     * to the loading layout.
     *
     * Returns false while a fetch is already running, which makes a tap during
     * loading a no-op instead of a second request racing the first.
     */
    fun retry(): Boolean {
        // begin() sets loading too, so retry() returns false right after begin() until finish()
        // runs.
        if (loading) return false
        loading = true
        error = null
        offline = false
        return true
    }

    /** @return false when the result belongs to a fetch that is no longer current. */
    fun succeed(id: Int, next: List<ModuleListItem>): Boolean {
        // The items list is replaced whole; a stale id leaves the previous list on screen.
        if (id != serial) return false
        items = next
        error = null
        offline = false
        return true
    }

    /** @return false when the result belongs to a fetch that is no longer current. */
    fun fail(id: Int, message: String?, offlineFailure: Boolean = false): Boolean {
        if (id != serial) return false
        error = message?.ifBlank { null } ?: "Yüklenemedi"
        offline = offlineFailure
        return true
    }

    fun finish(id: Int) {
        // Stale fetches leave loading untouched, so a newer fetch keeps its loading state.
        if (id != serial) return
        loading = false
    }
}
