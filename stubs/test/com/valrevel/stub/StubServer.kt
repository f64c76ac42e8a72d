// Stand-in for the app's backend, which cannot be had here: a small working API server written from
// the app's own calls (paths, query keys, bodies and DTOs as the repositories send and read them).
// It keeps in-memory state seeded from stubs/data/*.json, checks the bearer token on every call
// but login, and serves 127.0.0.1 on a free port. Each feature's routes live in a Stub*Routes.kt file.
package com.valrevel.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

class StubRequest(
    val method: String,
    val path: String,
    val params: Map<String, String>,
    val query: Map<String, String>,
    val bodyBytes: ByteArray,
    val contentType: String,
    val user: JsonObject?,
) {
    /** The JSON body, or an empty object when there is none. */
    val body: JsonObject by lazy {
        if (bodyBytes.isEmpty() || !contentType.contains("json")) JsonObject(emptyMap())
        else Json.parseToJsonElement(String(bodyBytes)).jsonObject
    }

    /** Parts of a multipart/form-data body: name to (filename or null, bytes). */
    val parts: List<Triple<String, String?, ByteArray>> by lazy { Multipart.parse(contentType, bodyBytes) }

    fun param(name: String): Int = params.getValue(name).toInt()
}

class StubResponse(val status: Int, val body: JsonElement)

fun ok(body: JsonElement): StubResponse = StubResponse(200, body)

fun fail(status: Int, message: String): StubResponse = StubResponse(status, buildJsonObject { put("message", message) })

class StubServer private constructor(private val dataDir: File) {
    private class Route(val method: String, val regex: Regex, val names: List<String>, val handler: StubServer.(StubRequest) -> StubResponse)

    private val routes = mutableListOf<Route>()
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Bearer token → user id. */
    val tokens = mutableMapOf<String, Int>()

    /** Seeded collections by name (file name without .json), changed by the routes. */
    val data = mutableMapOf<String, JsonElement>()

    /** Every request served, as "METHOD /path?query", for tests. */
    val log = mutableListOf<String>()

    /** Set by a test to make every request but login fail with this status. */
    var forcedStatus: Int? = null

    /** Set by a test for a phone without network: every connection is dropped unanswered. */
    var offline: Boolean = false

    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}"

    init {
        installAuthRoutes()
        installFirmRoutes()
        installModuleListRoutes()
        installUserRoutes()
        installDashboardRoutes()
        installNotificationRoutes()
        installVisitRoutes()
        installDocumentRoutes()
        reset()
        http.createContext("/") { exchange -> serve(exchange) }
        http.start()
    }

    /** Reloads the seed data and forgets sessions. */
    @Synchronized
    fun reset() {
        tokens.clear()
        log.clear()
        forcedStatus = null
        offline = false
        data.clear()
        dataDir.listFiles { f -> f.name.endsWith(".json") }?.forEach { file ->
            data[file.name.removeSuffix(".json")] = Json.parseToJsonElement(file.readText())
        }
    }

    fun stop() = http.stop(0)

    fun route(method: String, pattern: String, handler: StubServer.(StubRequest) -> StubResponse) {
        val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
        val regex = Regex(pattern.replace(Regex("\\{\\w+}"), "([^/]+)"))
        routes += Route(method, regex, names, handler)
    }

    fun issueToken(userId: Int): String = UUID.randomUUID().toString().also { tokens[it] = userId }

    @Synchronized
    private fun serve(exchange: HttpExchange) {
        if (offline) return exchange.close()
        val response = try {
            handle(exchange)
        } catch (e: Exception) {
            fail(500, "Stub error: ${e.message}")
        }
        val bytes = Json.encodeToString(JsonElement.serializer(), response.body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(response.status, bytes.size.toLong().coerceAtLeast(1))
        exchange.responseBody.use { if (bytes.isNotEmpty()) it.write(bytes) else it.write(' '.code) }
    }

    private fun handle(exchange: HttpExchange): StubResponse {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        log += "$method $path" + (exchange.requestURI.rawQuery?.let { "?$it" } ?: "")
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val user = tokens[token]?.let { id -> users().firstOrNull { it.int("id") == id } }
        val bodyBytes = exchange.requestBody.readBytes()
        for (route in routes) {
            if (route.method != method) continue
            val match = route.regex.matchEntire(path) ?: continue
            val isLogin = path == "/api/mobile/login"
            if (!isLogin) {
                forcedStatus?.let { return fail(it, "Sunucu hatası (stub).") }
                if (user == null) return fail(401, "Oturum geçersiz.")
            }
            val params = route.names.zip(match.groupValues.drop(1)).toMap()
            val contentType = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
            return route.handler(this, StubRequest(method, path, params, query, bodyBytes, contentType, user))
        }
        return fail(404, "Bulunamadı.")
    }

    companion object {
        /** Starts a server seeded from [dataDir] (default: stubs/data of this checkout). */
        fun start(dataDir: File = defaultDataDir()): StubServer = StubServer(dataDir)

        private fun defaultDataDir(): File {
            var dir: File? = File("").absoluteFile
            while (dir != null && !File(dir, "stubs/data").isDirectory) dir = dir.parentFile
            return File(dir ?: error("stubs/data not found"), "stubs/data")
        }
    }
}

/** Users of the seed, with their password and role. */
fun StubServer.users(): List<JsonObject> = list("users")

val JsonNullValue: JsonElement = JsonNull
