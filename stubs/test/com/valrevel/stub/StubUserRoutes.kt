// Part of the API server stand-in (see StubServer.kt): Fihrist, AI assistant, profile and leave.
package com.valrevel.stub

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.serialization.json.JsonObject

/** Days of one leave request, both ends counted. */
private fun leaveDays(request: JsonObject): Long =
    ChronoUnit.DAYS.between(LocalDate.parse(request.str("leave_start_date")), LocalDate.parse(request.str("leave_end_date"))) + 1

/** The user's annual leave: entitlement from users.json, used = annual requests not rejected. */
private fun StubServer.leaveBalance(user: JsonObject): JsonObject {
    val entitlement = user.int("annual_leave_days") ?: 0
    val used = list("leave_requests")
        .filter { it.int("user_id") == user.int("id") && it.str("leave_type") == "annual" && it.str("status") != "rejected" }
        .sumOf { leaveDays(it) }
    return json("entitlement" to json(entitlement), "used" to json(used), "remaining" to json(entitlement - used))
}

private fun StubServer.profile(user: JsonObject, message: String? = null): JsonObject =
    json("user" to publicUser(user), "leave_balance" to leaveBalance(user), "message" to message?.let { json(it) })

/** Firms matching the words of [text] by name, city or district. */
private fun StubServer.firmsMentioned(text: String): List<JsonObject> {
    val words = text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.length >= 3 }
    return list("firms").filter { firm ->
        firm["removed_at"] == null &&
            listOfNotNull(firm.str("name"), firm.str("city"), firm.str("district")).any { field ->
                field.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).any { it in words }
            }
    }
}

internal fun StubServer.installUserRoutes() {
    route("GET", "/api/mobile/fihrist") { req ->
        val q = req.query["q"]?.trim().orEmpty()
        val items = list("firms")
            .filter { it["removed_at"] == null }
            .filter { firm -> listOfNotNull(firm.str("name"), firm.str("city"), firm.str("district")).any { it.has(q) } }
            .map { json("id" to it["id"], "name" to it["name"], "city" to it["city"], "category" to it["tehlike_sinifi"]) }
        ok(json("items" to json(items)))
    }

    route("GET", "/api/mobile/ai-assistant/config") { ok(json("model" to json("Asistan (stub)"))) }
    route("POST", "/api/mobile/ai-assistant/chat") { req ->
        val userId = req.user!!.int("id")
        val message = req.body.str("message")?.trim().orEmpty()
        if (message.isEmpty()) return@route fail(422, "Mesaj boş olamaz.")
        val conversations = list("ai_conversations")
        val asked = req.body.int("conversation_id")
        val conversation = if (asked == null) {
            json("id" to json(nextId("ai_conversations")), "user_id" to json(userId), "turns" to json(0))
        } else {
            conversations.firstOrNull { it.int("id") == asked && it.int("user_id") == userId }
                ?: return@route fail(404, "Konuşma bulunamadı.")
        }
        val turn = (conversation.int("turns") ?: 0) + 1
        val id = conversation.int("id")!!
        saveList("ai_conversations", conversations.filter { it.int("id") != id } + conversation.with("turns" to json(turn)))
        val firms = firmsMentioned(message)
        val answer = if (firms.isEmpty()) {
            "\"$message\" ile eşleşen firma bulamadım; kayıtlı ${list("firms").count { it["removed_at"] == null }} firma var."
        } else {
            "\"$message\" için ${firms.size} firma: " + firms.joinToString { "${it.str("name")} (${it.str("city")}, ${it.int("employee_count")} çalışan)" } + "."
        }
        ok(json("conversation_id" to json(id), "reply" to json("$answer Bu konuşmada $turn. mesajınız.")))
    }

    route("GET", "/api/mobile/profile") { req -> ok(profile(req.user!!)) }
    route("PATCH", "/api/mobile/profile") { req ->
        val name = req.body.str("name")?.trim().orEmpty()
        if (name.isEmpty()) return@route fail(422, "Ad Soyad boş olamaz.")
        val user = update("users", req.user!!.int("id")!!) { it.with("name" to json(name)) }!!
        ok(profile(user, "Profil güncellendi."))
    }
    route("POST", "/api/mobile/profile/leave") { req ->
        val user = req.user!!
        val start = req.body.str("leave_start_date")?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        val end = req.body.str("leave_end_date")?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        val type = req.body.str("leave_type").orEmpty()
        if (start == null || end == null) return@route fail(422, "Başlangıç ve bitiş tarihi YYYY-MM-DD olmalı.")
        if (end < start) return@route fail(422, "Bitiş tarihi başlangıçtan önce olamaz.")
        if (type.isEmpty()) return@route fail(422, "İzin türü gerekli.")
        val request = json(
            "id" to json(nextId("leave_requests")),
            "user_id" to user["id"],
            "leave_start_date" to json(start.toString()),
            "leave_end_date" to json(end.toString()),
            "leave_type" to json(type),
            "reason" to req.body["reason"],
            "status" to json("pending"),
        )
        val remaining = leaveBalance(user).int("remaining") ?: 0
        if (type == "annual" && leaveDays(request) > remaining) {
            return@route fail(422, "Yıllık izin bakiyesi yetersiz (kalan $remaining gün).")
        }
        saveList("leave_requests", list("leave_requests") + request)
        ok(profile(user, "İzin talebiniz alındı."))
    }
}
