/*
 * Runs a request synchronously on the given client and returns the whole body as bytes. Non-2xx
 * statuses become APIError subtypes carrying the message parsed from the body, which is read
 * before the status check.
 */
package com.valrevel.app.core.network

import java.util.concurrent.CancellationException
import okhttp3.OkHttpClient
import okhttp3.Request

/** İsteği çalıştırır, başarısız durum kodlarını APIError'a eşler. */
internal suspend fun APIClient.executeBody(
    httpClient: OkHttpClient,
    request: Request,
    requiresAuth: Boolean,
): ByteArray {
    try {
        httpClient.newCall(request).execute().use { response ->
            val bytes = response.body?.bytes() ?: ByteArray(0)
            if (response.code !in 200..299) {
                // Specific codes are matched before the ranges, so 404 becomes NotFound rather
                // than Client(404). Codes outside 400..599, such as 3xx, become Unknown.
                when (response.code) {
                    401 -> {
                        // The unauthorized handler runs only for requests that sent a token.
                        if (requiresAuth) unauthorizedHandler()
                        throw APIError.Unauthorized(parseMessage(bytes))
                    }
                    403 -> throw APIError.Forbidden(parseMessage(bytes))
                    404 -> throw APIError.NotFound(parseMessage(bytes))
                    422 -> throw APIError.Validation(parseMessage(bytes))
                    429 -> throw APIError.RateLimited(friendlyRateLimitMessage(parseMessage(bytes)))
                    in 400..499 -> throw APIError.Client(response.code, parseMessage(bytes))
                    in 500..599 -> throw APIError.Server(response.code, parseMessage(bytes))
                    else -> throw APIError.Unknown("HTTP ${response.code}")
                }
            }
            return bytes
        }
    } catch (e: APIError) {
        // APIError is rethrown unchanged so the generic handler below does not map it again.
        throw e
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        throw mapTransportError(e)
    }
}
