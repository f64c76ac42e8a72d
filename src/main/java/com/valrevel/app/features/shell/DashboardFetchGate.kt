package com.valrevel.app.features.shell

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.valrevel.app.core.network.APIError
import com.valrevel.app.core.network.userFacingListMessage

/**
 * Staleness + first-load decisions for the dashboard, extracted pure so they
 * are unit-testable without Compose.
 *
 *  - A monotonic serial marks every fetch, and a fetch that was superseded by
 *    a newer one can no longer write into the state.
 *  - "Veri yok" (never resolved) and "kayıt yok" (resolved, empty) must not
 *    look the same: the first paints a failure/loading state, the second an
 *    empty state.
 */
class DashboardFetchGate {
    /**
     * The serial starts at 0 and is only incremented, so no id handed out by begin() is 0 and each
     * id is current until the next begin().
     */
    private var serial: Int = 0

    /**
     * Starts true, so before the first begin() the panel shows Loading and never Empty.
     */
    var loading: Boolean by mutableStateOf(true)
        private set
    var error: String? by mutableStateOf(null)
        private set
    var offline: Boolean by mutableStateOf(false)
        private set
    /**
     * Nothing resets this once set, so after the first success later failures still paint Ready.
     */
    var hasData: Boolean by mutableStateOf(false)
        private set

    /** Starts a new fetch: returns its serial; older in-flight serials go stale. */
    fun begin(): Int {
        serial++
        loading = true
        error = null
        offline = false
        return serial
    }

    /** @return false when the result belongs to a fetch that is no longer current. */
    fun succeed(id: Int): Boolean {
        // A superseded fetch returns here without touching state; e.g. begin() gives 1, then 2,
        // and succeed(1) is a no-op.
        if (id != serial) return false
        hasData = true
        error = null
        offline = false
        return true
    }

    /** @return false when the result belongs to a fetch that is no longer current. */
    fun fail(id: Int, message: String?, offlineFailure: Boolean = false): Boolean {
        if (id != serial) return false
        // Null or blank messages fall back to the default text, so a non-null error always means a
        // visible message.
        error = message?.ifBlank { null } ?: "Panel yüklenemedi."
        offline = offlineFailure
        return true
    }

    /** Ends loading only for the fetch that is still current. */
    fun finish(id: Int) {
        // Only the current fetch may end loading, or an old fetch finishing late would hide the
        // spinner of the newer one.
        if (id == serial) loading = false
    }

    fun mode(): DashboardMode = present(loading, error, hasData, offline)

    companion object {
        /**
         * What the panel shows: a first load never paints the empty state, and
         * a finished load paints the empty state only when there is no data.
         */
        fun present(loading: Boolean, error: String?, hasData: Boolean, offline: Boolean = false): DashboardMode = when {
            // Offline is checked before error, so an offline failure paints Offline even though
            // error is also set.
            loading && !hasData -> DashboardMode.Loading
            !loading && offline && !hasData -> DashboardMode.Offline
            !loading && error != null && !hasData -> DashboardMode.Failed
            !hasData && !loading -> DashboardMode.Empty
            else -> DashboardMode.Ready
        }

        /**
         * The user-facing message for a failure, with the offline signal
         * carried beside it.
         */
        fun failureOf(error: Throwable): Pair<String, Boolean> = when (error) {
            is APIError.Offline -> error.userMessage to true
            is APIError -> error.userFacingListMessage() to false
            else -> "Panel yüklenemedi." to false
        }
    }
}
