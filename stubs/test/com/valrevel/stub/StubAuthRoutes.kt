// Part of the API server stand-in (see StubServer.kt): login, me, logout and permissions.
package com.valrevel.stub

import kotlinx.serialization.json.JsonObject

/** The user as the app's AuthUserSerializer reads it: no password, no permission list. */
fun publicUser(user: JsonObject): JsonObject = user.with("password" to null, "permissions" to null)

internal fun StubServer.installAuthRoutes() {
    route("POST", "/api/mobile/login") { req ->
        val login = req.body.str("login").orEmpty()
        val user = users().firstOrNull { it.str("username") == login || it.str("email") == login }
        if (user == null || user.str("password") != req.body.str("password")) {
            return@route fail(401, "Kullanıcı adı veya şifre hatalı.")
        }
        ok(json("token" to json(issueToken(user.int("id")!!)), "user" to publicUser(user)))
    }
    route("GET", "/api/mobile/me") { req -> ok(json("user" to publicUser(req.user!!))) }
    route("POST", "/api/mobile/logout") { req ->
        tokens.values.removeAll { it == req.user!!.int("id") }
        ok(json("message" to json("Çıkış yapıldı.")))
    }
    route("GET", "/api/mobile/permissions") { req ->
        val granted = (req.user!!["permissions"] as? kotlinx.serialization.json.JsonArray).orEmpty()
        ok(json("permissions" to JsonObject(granted.associate { it.toString().trim('"') to json(true) })))
    }
}
