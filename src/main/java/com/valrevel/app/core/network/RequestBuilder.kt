/*
 * Turns an APIEndpoint into an OkHttp Request. The path is appended to the base URL, query items
 * are added, and fixed client headers plus a fresh timestamp and nonce are set on every call.
 * Authorization is added only when the endpoint requires auth and a non-blank token is given.
 */
package com.valrevel.app.core.network

import java.util.UUID

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Bir APIEndpoint'ten OkHttp Request uretir. Ortak mobil/uzanti uclari icin
 * sinyal basliklari eklenir; X-Timestamp/X-Nonce her cagrida taze uretilir.
 */
class RequestBuilder(
    private val baseURL: String,
    private val appVersion: String,
    private val apiCompatVersion: String,
) {

    fun build(endpoint: APIEndpoint, token: String?): Request {
        val base = baseURL.trimEnd('/') + endpoint.path
        val urlBuilder = base.toHttpUrl().newBuilder()
        // addQueryParameter encodes keys and values and appends repeated keys rather than
        // replacing them.
        endpoint.queryItems.forEach { (k, v) -> urlBuilder.addQueryParameter(k, v) }

        val requestBuilder = Request.Builder()
            .url(urlBuilder.build())
            .header("Accept", "application/json")
            .header("User-Agent", "ValreVel-Android/$appVersion")
            .header("X-App-Version", appVersion)
            .header("X-Extension-Version", apiCompatVersion)
            .header("X-Timestamp", System.currentTimeMillis().toString())
            .header("X-Nonce", UUID.randomUUID().toString().replace("-", ""))
            .header("X-Client-Platform", "android")

        // For an auth endpoint with a null or blank token, the request still goes out, just
        // without Authorization.
        if (endpoint.requiresAuth && !token.isNullOrBlank()) {
            requestBuilder.header("Authorization", "Bearer $token")
        }

        // Falls back to JSON when the endpoint has no content type; toMediaType throws on a
        // malformed type string.
        val mediaType = (endpoint.contentType ?: "application/json").toMediaType()
        when (endpoint.method) {
            HttpMethod.GET -> requestBuilder.get()
            // OkHttp requires a body for POST, PUT and PATCH, so a missing body becomes zero
            // bytes.
            HttpMethod.POST -> requestBuilder.post((endpoint.body ?: ByteArray(0)).toRequestBody(mediaType))
            HttpMethod.PUT -> requestBuilder.put((endpoint.body ?: ByteArray(0)).toRequestBody(mediaType))
            HttpMethod.PATCH -> requestBuilder.patch((endpoint.body ?: ByteArray(0)).toRequestBody(mediaType))
            // DELETE is the only method that may go out with no body at all.
            HttpMethod.DELETE -> if (endpoint.body != null) requestBuilder.delete(endpoint.body.toRequestBody(mediaType))
            else requestBuilder.delete()
        }
        return requestBuilder.build()
    }
}
