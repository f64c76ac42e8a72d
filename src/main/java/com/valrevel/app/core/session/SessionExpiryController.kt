/*
 * Runs session-expiry handling at most once per login: the first unauthorized signal clears
 * protected state and then calls onNavigate on the main dispatcher, while later signals return at
 * once until resetAfterLogin rearms it.
 */
package com.valrevel.app.core.session

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 401 sonrası korunan durumu yalnızca bir kez temizler; temizlik başarısız olsa bile
 * ardından [mainDispatcher] üzerinde [onNavigate] çağrılır.
 */
class SessionExpiryController(
    private val clearProtectedState: suspend () -> Unit,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
) {
    private val started = AtomicBoolean(false)

    var onNavigate: () -> Unit = {}

    suspend fun onHttpUnauthorized() {
        // compareAndSet lets only one of several concurrent callers through.
        if (!started.compareAndSet(false, true)) return
        try {
            clearProtectedState()
        } finally {
            withContext(mainDispatcher) { onNavigate() }
        }
    }

    fun resetAfterLogin() {
        started.set(false)
    }
}
