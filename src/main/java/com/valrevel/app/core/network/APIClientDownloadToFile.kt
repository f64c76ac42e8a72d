/*
 * Streams an endpoint's response body straight into a destination file and returns the written
 * length. It uses a copy of the shared client with longer read, write and whole-call timeouts. Any
 * failure, including cancellation, deletes the partial file before rethrowing. Other exceptions
 * are mapped through mapTransportError.
 */
package com.valrevel.app.core.network

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/** Yanıt gövdesini belleğe almadan doğrudan diske indirir; hata olursa yarım dosyayı siler. */
internal suspend fun APIClient.downloadToFileBody(
    endpoint: APIEndpoint,
    destination: File,
): Long {
    val token = if (endpoint.requiresAuth) tokenProvider() else null
    val request = requestBuilder.build(endpoint, token).newBuilder()
        .header("Accept", "*/*")
        .build()
    val downloadClient = client.newBuilder()
        .readTimeout(180, TimeUnit.SECONDS)
        .writeTimeout(180, TimeUnit.SECONDS)
        .callTimeout(10, TimeUnit.MINUTES)
        .build()
    destination.parentFile?.mkdirs()
    // Deleting an old file first means the final length check reflects only this download.
    if (destination.exists()) destination.delete()
    try {
        downloadClient.newCall(request).execute().use { response ->
            if (response.code !in 200..299) {
                val bytes = response.body?.bytes() ?: ByteArray(0)
                throw statusError(response.code, bytes, endpoint.requiresAuth)
            }
            val body = response.body ?: throw APIError.Unknown("Dosya boş geldi.")
            body.byteStream().use { input ->
                FileOutputStream(destination).use { output -> input.copyTo(output) }
            }
        }
        // A success status that delivers zero bytes is treated as an error, so an empty file is
        // never returned.
        if (!destination.isFile || destination.length() <= 0L) {
            throw APIError.Unknown("Dosya boş geldi.")
        }
        return destination.length()
    } catch (e: APIError) {
        destination.delete()
        throw e
    } catch (e: CancellationException) {
        destination.delete()
        throw e
    } catch (e: Exception) {
        destination.delete()
        throw mapTransportError(e)
    }
}
