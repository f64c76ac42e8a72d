/*
 * Tracks one restore request for a removed firm as Compose state. begin checks its inputs and
 * issues a serial; succeed and fail apply an outcome only when given the latest serial. busy
 * blocks a new begin until an outcome arrives, and each outcome clears the other field, so at most
 * one of message and error is set.
 */
package com.valrevel.app.features.firms

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.valrevel.app.core.network.APIError

internal class RemovedFirmRestoreGate {
    var busy by mutableStateOf(false)
        private set
    var message by mutableStateOf<String?>(null)
        private set
    var error by mutableStateOf<String?>(null)
        private set

    private var serial = 0

    /** Starts a new restore request. Returns null while busy; the serial
     * prevents a stale request from replacing a newer outcome. */
    fun begin(confirmed: Boolean, firmId: Int): Int? {
        // An unconfirmed request, an id of zero or less, or a request already in flight returns
        // null and leaves state unchanged.
        if (!confirmed || firmId <= 0 || busy) return null
        serial += 1
        busy = true
        message = null
        error = null
        return serial
    }

    fun succeed(id: Int, serverMessage: String?): Boolean {
        if (id != serial) return false
        // Null or blank server text falls back to SUCCESS_MESSAGE; for example, text that trims to
        // empty gets the constant.
        message = serverMessage?.trim()?.takeIf(String::isNotEmpty) ?: SUCCESS_MESSAGE
        error = null
        busy = false
        return true
    }

    fun fail(id: Int, text: String): Boolean {
        if (id != serial) return false
        error = text.trim().ifEmpty { "İşlem tamamlanamadı." }
        message = null
        busy = false
        return true
    }

    companion object {
        const val SUCCESS_MESSAGE = "Firma aktif listeye alındı."

        /**
         * Only APIError supplies its own user text; any other throwable maps to the same fallback
         * text that fail uses for blank input.
         */
        fun userMessage(error: Throwable): String = when (error) {
            is APIError -> error.userMessage
            else -> "İşlem tamamlanamadı."
        }
    }
}
