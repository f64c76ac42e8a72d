/*
 * Runs APIClient against a local HttpServer whose handler counts each request in hits and answers
 * with the next queued status/body pair from replies, or 200 with "{}" once the queue is empty.
 * failure queues one reply, resets the counter and returns the APIError that sendRaw throws. The
 * tests use it to check how each status maps to an error, whether the unauthorized handler runs,
 * and how often the retry policy repeats a request. A 1 ms base delay keeps the retried cases
 * fast.
 */
package com.valrevel.app.core.network

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class APIClientTest {
    private val replies = ArrayDeque<Pair<Int, String>>()
    private var hits = 0
    /**
     * Port 0 lets the OS pick a free port, which the client's baseURL then reads back from
     * server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            hits++
            val (status, body) = replies.removeFirstOrNull() ?: (200 to "{}")
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
    /**
     * Bumped by unauthorizedHandler, so a test can see which 401 responses reach it.
     */
    private var unauthorizedCalls = 0
    private val client = APIClient(
        configuration = APIClient.Configuration(
            baseURL = "http://127.0.0.1:${server.address.port}",
            timeoutSeconds = 5,
            appVersion = "1.0.0",
            apiCompatVersion = "3.1.0",
            retryPolicy = RetryPolicy(maxAttempts = 3, baseDelayMs = 1),
        ),
        tokenProvider = { "t" },
        unauthorizedHandler = { unauthorizedCalls++ },
    )

    @After
    fun stop() = server.stop(0)

    /**
     * Clearing the queue and hits keeps each call independent of earlier ones. The throw after
     * fail only gives the block its type, because fail throws an AssertionError that the APIError
     * catch does not take.
     */
    private fun failure(status: Int, body: String = "", requiresAuth: Boolean = true): APIError = runBlocking {
        replies.clear()
        replies.addLast(status to body)
        hits = 0
        try {
            client.sendRaw(APIEndpoint(path = "/x", requiresAuth = requiresAuth))
            fail("HTTP $status did not throw")
            throw IllegalStateException()
        } catch (e: APIError) {
            e
        }
    }

    @Test
    fun statusesMapToErrorsWithServerMessages() {
        assertEquals(APIError.Unauthorized("Yok"), failure(401, """{"message":"Yok"}"""))
        assertEquals(1, unauthorizedCalls)
        // Without requiresAuth a 401 still becomes an error but leaves the handler count at 1.
        failure(401, requiresAuth = false)
        assertEquals(1, unauthorizedCalls)
        assertEquals(APIError.Forbidden(null), failure(403))
        // A body that is not JSON gives a null message.
        assertEquals(APIError.NotFound(null), failure(404, "<html>"))
        // The message comes from the first entry under "errors".
        assertEquals(APIError.Validation("Ad gerekli"), failure(422, """{"errors":{"name":["Ad gerekli"]}}"""))
        assertEquals(
            "Çok fazla istek gönderildi. Lütfen yaklaşık 1 dakika bekleyip tekrar deneyin.",
            failure(429, """{"message":"Too many attempts"}""").userMessage,
        )
        assertEquals(APIError.Client(409, null), failure(409))
        // failure reset hits before the 409, so 1 shows that a client error is sent only once.
        assertEquals(1, hits)
    }

    @Test
    fun serverErrorsAreRetriedUntilThePolicyStops() = runBlocking {
        // The 500 and 503 are retried, and the third attempt gets the 200, so hits reaches 3.
        replies.addAll(listOf(500 to "", 503 to "", 200 to """{"message":"ok"}"""))
        assertEquals("""{"message":"ok"}""", String(client.sendRaw(APIEndpoint(path = "/x"))))
        assertEquals(3, hits)

        // Three 500s use up maxAttempts = 3, which adds 3 to the earlier 3 for a total of 6, and
        // the last error is thrown.
        replies.addAll(listOf(500 to "", 500 to "", 500 to ""))
        val error = runCatching { client.sendRaw(APIEndpoint(path = "/x")) }.exceptionOrNull()
        assertTrue(error is APIError.Server)
        assertEquals(6, hits)
    }
}
