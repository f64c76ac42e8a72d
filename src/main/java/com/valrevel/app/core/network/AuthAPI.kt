/*
 * Holds the fixed auth endpoints: me and logout keep the default requiresAuth of true, while login
 * builds a new POST that needs no auth and carries caller-supplied bytes.
 */
package com.valrevel.app.core.network

/**
 * Auth-related endpoints.
 */
object AuthAPI {
    val me = APIEndpoint(
        path = "/api/mobile/me",
        method = HttpMethod.GET,
    )

    val logout = APIEndpoint(
        path = "/api/mobile/logout",
        method = HttpMethod.POST,
    )

    /** Login endpoint carrying the already-encoded request body. */
    fun login(body: ByteArray) = APIEndpoint(
        path = "/api/mobile/login",
        method = HttpMethod.POST,
        body = body,
        requiresAuth = false,
    )
}
