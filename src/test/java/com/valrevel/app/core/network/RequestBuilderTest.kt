/*
 * Checks the okhttp Request that RequestBuilder.build makes from an APIEndpoint and an optional
 * token: URL joining and query encoding, the fixed client headers, when a bearer token is sent,
 * and which body each HTTP method gets.
 */
package com.valrevel.app.core.network

import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RequestBuilderTest {
    /**
     * The base URL ends in "/" and the paths start with one, yet the expected URL has a single
     * slash between them.
     */
    private val builder = RequestBuilder(baseURL = "https://api.example/", appVersion = "1.2.3", apiCompatVersion = "3.1.0")

    @Test
    fun signalHeadersQueryAndBearerOnlyWhenAuthAndToken() {
        val request = builder.build(
            APIEndpoint(path = "/api/mobile/firms", queryItems = listOf("q" to "çınar gıda")),
            token = "abc",
        )
        // Query values are percent-encoded as UTF-8, with the space as %20 rather than "+".
        assertEquals("https://api.example/api/mobile/firms?q=%C3%A7%C4%B1nar%20g%C4%B1da", request.url.toString())
        assertEquals("Bearer abc", request.header("Authorization"))
        assertEquals("3.1.0", request.header("X-Extension-Version"))
        assertEquals("android", request.header("X-Client-Platform"))
        assertEquals("ValreVel-Android/1.2.3", request.header("User-Agent"))

        // An endpoint that does not require auth gets no Authorization header even when a token is
        // given.
        assertNull(builder.build(APIEndpoint(path = "/x", requiresAuth = false), "abc").header("Authorization"))
        // A token of only spaces counts as absent.
        assertNull(builder.build(APIEndpoint(path = "/x"), "  ").header("Authorization"))
    }

    @Test
    fun bodiesFollowTheMethod() {
        // A POST without a body still gets an empty body typed application/json.
        val post = builder.build(APIEndpoint(path = "/x", method = HttpMethod.POST), null)
        assertEquals(0L, post.body!!.contentLength())
        assertEquals("application/json", post.body!!.contentType().toString())

        // DELETE also gets an empty body, not a null one.
        val delete = builder.build(APIEndpoint(path = "/x", method = HttpMethod.DELETE), null)
        assertEquals("DELETE", delete.method)
        assertEquals(0L, delete.body!!.contentLength())

        // An explicit contentType replaces the JSON default, and the bytes are sent unchanged.
        val patch = builder.build(
            APIEndpoint(path = "/x", method = HttpMethod.PATCH, body = "{}".toByteArray(), contentType = "text/plain"),
            null,
        )
        assertEquals("{}", Buffer().also { patch.body!!.writeTo(it) }.readUtf8())
        assertEquals("text/plain", patch.body!!.contentType().toString())
    }
}
