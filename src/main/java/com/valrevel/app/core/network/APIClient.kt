/*
 * Sends HTTP requests over OkHttp, decodes JSON responses and turns every failure into an
 * APIError. A typed call goes from send through the retry loop in sendRaw, then to rawSend, which
 * adds the token and builds the request, and then to execute, which runs it on the IO dispatcher
 * and maps non-2xx codes through statusError and parseMessage. Multipart uploads and file
 * downloads skip the retry loop. Uploads use uploadClient, which is derived from client with
 * longer timeouts. All paths share one json instance, one requestBuilder and the token lambda,
 * which is read again for each request.
 */
package com.valrevel.app.core.network

import com.valrevel.app.core.logging.AppLogger
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy
import kotlinx.serialization.serializer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Endpoint'leri JSON olarak tüketen istemci. OkHttp üzerinde çalışır.
 */
public class APIClient(
    /** Environment, version bilgisi vs. */
    public val configuration: Configuration,
    /** Her istekte inject edilen token saklayıcısı. */
    public val tokenProvider: () -> String?,
    /** 401 geldiğinde çağrılır. */
    public val unauthorizedHandler: suspend () -> Unit,
    public val client: OkHttpClient = defaultClient(configuration),
) {
    public data class Configuration(
        val baseURL: String,
        val timeoutSeconds: Long,
        val uploadTimeoutSeconds: Long = 180,
        val appVersion: String,
        val apiCompatVersion: String,
        val retryPolicy: RetryPolicy = RetryPolicy.default,
    )

    /**
     * Snake-case naming maps a Kotlin property such as statusCode to the JSON key status_code.
     * encodeDefaults = false leaves out fields that still hold their default value, and
     * ignoreUnknownKeys lets new server fields pass without breaking decoding.
     */
    public val json: Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = false
        namingStrategy = JsonNamingStrategy.SnakeCase
    }

    private val requestBuilder: RequestBuilder = run {
        RequestBuilder(
            baseURL = configuration.baseURL,
            appVersion = configuration.appVersion,
            apiCompatVersion = configuration.apiCompatVersion,
        )
    }

    /**
     * Upload istekleri için daha uzun timeout kullanan ayrı bir OkHttp client.
     */
    private val uploadClient: OkHttpClient by lazy {
        // newBuilder starts from client's settings and replaces only the timeouts. With the
        // default 180 seconds, the whole call may take 210 seconds.
        client.newBuilder()
            .connectTimeout(configuration.uploadTimeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(configuration.uploadTimeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(configuration.uploadTimeoutSeconds, TimeUnit.SECONDS)
            .callTimeout(configuration.uploadTimeoutSeconds + 30, TimeUnit.SECONDS)
            .build()
    }

    public companion object {
        /**
         * The call timeout is double the per-phase timeout, so timeoutSeconds = 30 gives 60
         * seconds for the whole call, redirects included.
         */
        public fun defaultClient(configuration: Configuration): OkHttpClient =
            OkHttpClient.Builder()
                .connectTimeout(configuration.timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(configuration.timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(configuration.timeoutSeconds, TimeUnit.SECONDS)
                .callTimeout(configuration.timeoutSeconds * 2, TimeUnit.SECONDS)
                .build()
    }

    /** Değeri JSON olarak UTF-8 baytlarına kodlar. */
    public suspend inline fun <reified T> encode(value: T): ByteArray = withContext(Dispatchers.Default) {
        // Serialization runs on Dispatchers.Default so that large values don't block the caller's
        // thread.
        json.encodeToString(json.serializersModule.serializer<T>(), value).toByteArray(Charsets.UTF_8)
    }

    public suspend inline fun <reified T> send(endpoint: APIEndpoint): T {
        val data = sendRaw(endpoint)
        // Only decoding sits inside this try, so errors from sendRaw reach the caller unchanged
        // and only parse failures become APIError.Decoding.
        return try {
            json.decodeFromString(serializer<T>(), String(data, Charsets.UTF_8))
        } catch (e: Exception) {
            AppLogger.network.e("Decode failed: ${e.message}")
            throw APIError.Decoding(e.message ?: e.toString())
        }
    }

    public suspend fun sendRaw(endpoint: APIEndpoint): ByteArray {
        var attempt = 1
        while (true) {
            try {
                return rawSend(endpoint)
            } catch (e: APIError) {
                // A retry needs both the configured policy and the local shouldRetry to agree. The
                // status code is passed only for Server errors and is null otherwise.
                val retry = configuration.retryPolicy.shouldRetry((e as? APIError.Server)?.statusCode, e, attempt)
                if (!retry || !shouldRetry(e)) throw e
                delay(configuration.retryPolicy.delayMs(attempt))
            } catch (e: CancellationException) {
                // On the JVM, coroutine cancellation uses this same exception type, so it is
                // rethrown and a cancelled job never retries or waits.
                throw e
            } catch (e: Exception) {
                // Taşıma hataları yalnızca politikaya göre yeniden denenir.
                val prepared = mapTransportError(e)
                // Exceptions that are not APIError, such as ones thrown from the token lambda or
                // from request building, are mapped first and then checked only against the
                // policy.
                if (!configuration.retryPolicy.shouldRetry(null, prepared, attempt)) throw prepared
                delay(configuration.retryPolicy.delayMs(attempt))
            }
            // delayMs sees the attempt that just failed. The first wait uses 1, and the count
            // rises only after that wait.
            attempt++
        }
    }

    /**
     * Multipart yükleme isteği; uzun timeout'lu upload client ile gönderilir.
     * `fields`: ad → değer, `files`: yüklenecek dosyalar.
     */
    public suspend fun sendMultipartRaw(
        path: String,
        fields: Map<String, String>,
        files: List<MultipartFile>,
    ): ByteArray {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        fields.forEach { (k, v) -> builder.addFormDataPart(k, v) }
        files.forEach { f ->
            builder.addFormDataPart(
                f.fieldName,
                f.filename,
                f.data.toRequestBody(f.mimeType.toMediaType()),
            )
        }
        // Trailing slashes are trimmed from the base, so "base/" plus "/files" gives "base/files".
        // The path must begin with a slash.
        val url = configuration.baseURL.trimEnd('/') + path
        val token = tokenProvider()
        // The headers are set here directly, not through requestBuilder. The token is always read,
        // but the Authorization header is added only when the token is not blank.
        val request = Request.Builder()
            .url(url)
            .header("Accept", "application/json")
            .header("User-Agent", "Mobilapp-Android/${configuration.appVersion}")
            .header("X-App-Version", configuration.appVersion)
            .header("X-Extension-Version", configuration.apiCompatVersion)
            .header("X-Client-Platform", "android")
            .post(builder.build())
            .apply { if (!token.isNullOrBlank()) header("Authorization", "Bearer $token") }
            .build()
        // Passing requiresAuth = true means a 401 from an upload always calls unauthorizedHandler.
        // Uploads are not retried.
        return execute(request, requiresAuth = true, httpClient = uploadClient)
    }

    public data class MultipartFile(
        val fieldName: String,
        val filename: String,
        val mimeType: String,
        val data: ByteArray,
    )

    public suspend inline fun <reified T> sendMultipart(
        path: String,
        fields: Map<String, String>,
        files: List<MultipartFile>,
    ): T {
        val data = sendMultipartRaw(path, fields, files)
        /**
         * Decoding errors here come straight from the JSON decoder and are not wrapped in
         * APIError.Decoding.
         */
        return json.decodeFromString(serializer<T>(), String(data, Charsets.UTF_8))
    }

    private suspend fun rawSend(endpoint: APIEndpoint): ByteArray {
        // rawSend runs again on each retry, so the token is read fresh for every attempt.
        val token = if (endpoint.requiresAuth) tokenProvider() else null
        val request = requestBuilder.build(endpoint, token)
        return execute(request, requiresAuth = endpoint.requiresAuth)
    }

    public suspend fun execute(
        request: Request,
        requiresAuth: Boolean = true,
        httpClient: OkHttpClient = client,
    ): ByteArray = withContext(Dispatchers.IO) {
        try {
            // The body is read in full before the status check so that error bodies can be parsed.
            // use closes the response on every path, and a missing body counts as empty.
            httpClient.newCall(request).execute().use { response ->
                val bytes = response.body?.bytes() ?: ByteArray(0)
                if (response.code in 200..299) {
                    bytes
                } else {
                    throw statusError(response.code, bytes, requiresAuth)
                }
            }
        } catch (e: IOException) {
            // A SocketTimeoutException becomes Timeout, and any other IOException becomes Offline.
            throw mapTransportError(e)
        }
    }

    private suspend fun statusError(code: Int, bytes: ByteArray, requiresAuth: Boolean): APIError =
        when (code) {
            401 -> {
                // The handler runs before the error is returned, so it has already finished when
                // the caller sees Unauthorized.
                if (requiresAuth) unauthorizedHandler()
                APIError.Unauthorized(parseMessage(bytes))
            }
            403 -> APIError.Forbidden(parseMessage(bytes))
            404 -> APIError.NotFound(parseMessage(bytes))
            422 -> APIError.Validation(parseMessage(bytes))
            429 -> APIError.RateLimited(friendlyRateLimitMessage(parseMessage(bytes)))
            in 400..499 -> APIError.Client(code, parseMessage(bytes))
            in 500..599 -> APIError.Server(code, parseMessage(bytes))
            else -> APIError.Unknown("HTTP $code")
        }

    /** Backend'in ham "Too many..." metnini Türkçe istek uyarısına çevirir. */
    private fun friendlyRateLimitMessage(raw: String?): String? {
        val t = raw?.trim().orEmpty()
        if (t.isEmpty()) return null
        // "Too Many Attempts." becomes the fixed Turkish notice. Any other non-blank text is
        // returned trimmed, and null or blank text gives null.
        val looksLikeRawRate = t.contains("too many", ignoreCase = true) || t.contains("çok fazla", ignoreCase = true)
        return if (looksLikeRawRate) {
            "Çok fazla istek gönderildi. Lütfen yaklaşık 1 dakika bekleyip tekrar deneyin."
        } else t
    }

    /**
     * Every field defaults to null, so bodies that lack either key still decode.
     */
    @Serializable
    private data class ErrorEnvelope(
        val message: String? = null,
        val errors: Map<String, List<String>>? = null,
    )

    private fun parseMessage(body: ByteArray): String? {
        if (body.isEmpty()) return null
        return try {
            // Given message " " and errors {"email": ["", "Invalid"]}, the blank message is
            // skipped, the lists are flattened, and "Invalid" is returned. Bodies that are not
            // JSON give null.
            val envelope = json.decodeFromString(ErrorEnvelope.serializer(), String(body))
            // Önce `message` okunur; boşsa `errors` içindeki ilk boş olmayan metin döner.
            envelope.message?.trim()
                ?.takeIf(String::isNotEmpty)
                ?: envelope.errors
                    ?.values
                    ?.flatten()
                    ?.firstOrNull(String::isNotBlank)
                    ?.trim()
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Only Offline, Timeout and Server errors can be retried. Client-side errors such as 401, 404
     * and 422 fail at once.
     */
    private fun shouldRetry(error: APIError): Boolean = when (error) {
        is APIError.Offline -> true
        is APIError.Timeout -> true
        is APIError.Server -> true
        else -> false
    }

    private fun mapTransportError(error: Throwable): APIError = when (error) {
        is APIError -> error
        is kotlinx.coroutines.CancellationException -> throw error
        is java.net.SocketTimeoutException -> APIError.Timeout
        is IOException -> APIError.Offline
        else -> APIError.Unknown(error.message)
    }

    /**
     * Binary GET. Response'u verilen `destination` dosyasına stream eder.
     * Başarı durumunda dosya boyutu döner.
     */
    public suspend fun downloadToFile(endpoint: APIEndpoint, destination: File): Long =
        withContext(Dispatchers.IO) {
            val token = if (endpoint.requiresAuth) tokenProvider() else null
            val request = requestBuilder.build(endpoint, token)
            // This uses the normal client, not uploadClient, and nothing here retries. An
            // IOException during the transfer is not mapped to APIError.
            client.newCall(request).execute().use { response ->
                if (response.code !in 200..299) {
                    val bytes = response.body?.bytes() ?: ByteArray(0)
                    throw statusError(response.code, bytes, endpoint.requiresAuth)
                }
                val body = response.body ?: throw APIError.Unknown("HTTP ${response.code}")
                // copyTo returns the number of bytes it copied, and that value is what the method
                // returns.
                destination.outputStream().use { output -> body.byteStream().copyTo(output) }
            }
        }
}
