/*
 * Decides whether a failed request is retried, and how long to wait before the next attempt.
 */
package com.valrevel.app.core.network

/** Exponential backoff for 5xx and transport failures only — never for 4xx. */
data class RetryPolicy(
    val maxAttempts: Int = 3,
    val baseDelayMs: Long = 400,
) {
    fun shouldRetry(statusCode: Int?, error: Throwable?, attempt: Int): Boolean {
        if (attempt >= maxAttempts) return false
        // Offline and timeout errors retry whatever the status code, but only while attempt is
        // below maxAttempts.
        if (error is APIError.Offline || error is APIError.Timeout) return true
        return statusCode != null && statusCode in 500..599
    }

    /**
     * The doubling stops at the fifth attempt: 400, 800, 1600, 3200, then 6400 ms from there on.
     */
    fun delayMs(attempt: Int): Long =
        baseDelayMs * (1L shl (attempt - 1).coerceAtMost(4))

    companion object {
        val default = RetryPolicy()
    }
}
