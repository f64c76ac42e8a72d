package com.valrevel.app.core.network

/**
 * State of connectivity tracking — the online flag, the restored-edge counter
 * and the listening flag. [start]/[stop] take the platform register/unregister
 * callbacks and swallow exceptions they throw.
 */
class ConnectivityTracker(initialOnline: Boolean) {
    /** Current connectivity flag. */
    var online: Boolean = initialOnline
        private set

    /** Bumps by 1 on every observed offline → online edge. */
    var restoredSerial: Int = 0
        private set

    /** Whether a platform network monitor is currently registered. */
    var listening: Boolean = false
        private set

    /** Applies a fresh connectivity reading; returns true when [online] changed. */
    fun apply(next: Boolean): Boolean {
        // Repeated identical readings are ignored, so restoredSerial counts edges, not readings.
        if (next == online) return false
        // Only an offline to online change bumps the counter; going offline leaves it alone.
        if (next) restoredSerial += 1
        online = next
        return true
    }

    /**
     * Registers a platform network monitor via [register]. Returns true when the
     * request registered. If [register] throws, the tracker is left
     * [listening] = false and the error is not surfaced.
     */
    fun start(register: () -> Unit): Boolean {
        // Guards against registering a second monitor while one is active.
        if (listening) return false
        return try {
            register()
            listening = true
            true
        } catch (_: Exception) {
            // A failed register leaves the tracker restartable on a later call.
            listening = false
            false
        }
    }

    /** Unregisters via [unregister], swallowing a platform throw. */
    fun stop(unregister: () -> Unit) {
        // Unregister runs only when start succeeded, so the platform never sees an unmatched
        // unregister.
        if (!listening) return
        @Suppress("TooGenericExceptionCaught")
        try {
            unregister()
        } catch (e: Exception) {
        }
        // Cleared even when unregister throws, so a later start can register again.
        listening = false
    }
}
