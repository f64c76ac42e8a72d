// Part of the API server stand-in (see StubServer.kt): notifications per user (inbox, mandatory gate,
// read/pin/delete, to-todo, doctor-visit and leave decisions, send) and push tokens.
// Each record in data["notifications"] belongs to one recipient (user_id).
package com.valrevel.stub

import java.time.Instant
import kotlinx.serialization.json.JsonObject

private fun StubServer.mine(req: StubRequest): List<JsonObject> =
    list("notifications").filter { it.int("user_id") == req.user!!.int("id") }

/** A mandatory record waits at the gate until it is acknowledged or answered. */
private fun JsonObject.pendingAtGate(): Boolean =
    bool("is_mandatory") == true && str("acknowledged_at") == null && str("response_status") == null

private fun itemJson(n: JsonObject): JsonObject = json(
    "id" to n["id"], "title" to n["title"], "body" to n["body"], "type" to n["type"],
    "read_at" to n["read_at"], "created_at" to n["created_at"], "sender_name" to n["sender_name"],
    "requires_response" to json(n.bool("requires_response") == true), "response_status" to n["response_status"],
)

private fun feedJson(n: JsonObject, viewer: JsonObject): JsonObject = itemJson(n).with(
    "kind" to json("flat"),
    "created_at_label" to json(n.str("created_at")?.take(10)),
    "is_pinned" to json(n.bool("is_pinned") == true),
    "is_mandatory" to json(n.bool("is_mandatory") == true),
    "leave_range" to n["leave_range"], "leave_reason" to n["leave_reason"], "leave_status" to n["leave_status"],
    "can_approve_leave" to json(
        n.str("type") == "leave_request" && n.str("leave_status") == "pending" && viewer.str("role") == "company_admin",
    ),
    "is_doctor_visit_approval" to json(n.str("type") == "doctor_visit_approval" && n.str("doctor_visit_status") == null),
    "visit_report_id" to n["visit_report_id"],
)

private fun StubServer.gateJson(req: StubRequest): JsonObject {
    val pending = mine(req).filter { it.pendingAtGate() }.sortedBy { it.int("id") }
    return json("blocking" to json(pending.isNotEmpty()), "items" to json(pending.map(::itemJson)), "pending_count" to json(pending.size))
}

private fun StubServer.unreadCount(req: StubRequest): Int = mine(req).count { it.str("read_at") == null }

/** Changes the caller's record [id]; 404 when it is not theirs. */
private fun StubServer.changeMine(req: StubRequest, id: Int, change: (JsonObject) -> JsonObject): JsonObject? =
    if (mine(req).none { it.int("id") == id }) null else update("notifications", id, change)

private fun StubServer.deleteMine(req: StubRequest, ids: Collection<Int>) =
    saveList("notifications", list("notifications").filterNot { it.int("user_id") == req.user!!.int("id") && it.int("id") in ids })

private fun now() = json(Instant.now().toString())

private fun message(text: String) = ok(json("message" to json(text)))

internal fun StubServer.installNotificationRoutes() {
    route("GET", "/api/mobile/notifications") { req ->
        val me = req.user!!
        val tab = req.query["tab"] ?: "inbox"
        val all = mine(req).sortedWith(compareByDescending<JsonObject> { it.bool("is_pinned") == true }.thenByDescending { it.int("id") })
        val inTab = when (tab) {
            "pinned" -> all.filter { it.bool("is_pinned") == true }
            "approvals" -> all.filter { feedJson(it, me).let { f -> f.bool("can_approve_leave") == true || f.bool("is_doctor_visit_approval") == true } }
            else -> all
        }
        val shown = when (req.query["filter"]) {
            "unread" -> inTab.filter { it.str("read_at") == null }
            "read" -> inTab.filter { it.str("read_at") != null }
            else -> inTab
        }
        val tabs = listOf("inbox" to "Gelen", "pinned" to "Sabitlenen", "approvals" to "Onay Bekleyen").map { (key, label) ->
            json("key" to json(key), "label" to json(label))
        }
        val isAdmin = me.str("role") == "company_admin"
        ok(json(
            "items" to json(shown.map(::itemJson)),
            "feed" to json(shown.map { feedJson(it, me) }),
            "tabs" to json(tabs),
            "active_tab" to json(tab),
            "can_send" to json(isAdmin),
            "can_mark_all_read" to json(true),
            "can_clear" to json(true),
            "users" to json(users().filter { it.int("company_id") == me.int("company_id") && it.int("id") != me.int("id") }
                .map { json("id" to it["id"], "name" to it["name"], "role" to it["role"]) }),
            "unread_count" to json(unreadCount(req)),
        ))
    }
    route("POST", "/api/mobile/notifications/{id}/read") { req ->
        changeMine(req, req.param("id")) { if (it.str("read_at") != null) it else it.with("read_at" to now()) }
            ?: return@route fail(404, "Bildirim bulunamadı.")
        message("Okundu olarak işaretlendi.")
    }
    route("POST", "/api/mobile/notifications/read-bulk") { req ->
        val ids = req.body.ints("ids").toSet()
        val all = req.body.bool("all") == true
        mine(req).filter { (all || it.int("id") in ids) && it.str("read_at") == null }
            .forEach { n -> update("notifications", n.int("id")!!) { it.with("read_at" to now()) } }
        message("Bildirimler okundu olarak işaretlendi.")
    }
    route("POST", "/api/mobile/notifications/{id}/pin") { req ->
        val ids = req.body.ints("notification_ids").ifEmpty { listOf(req.param("id")) }
        val pinned = mine(req).firstOrNull { it.int("id") == req.param("id") }?.bool("is_pinned") != true
        ids.forEach { id -> changeMine(req, id) { it.with("is_pinned" to json(pinned)) } ?: return@route fail(404, "Bildirim bulunamadı.") }
        ok(json("ok" to json(true), "is_pinned" to json(pinned), "unread_count" to json(unreadCount(req))))
    }
    route("POST", "/api/mobile/notifications/{id}/to-todo") { req ->
        val n = mine(req).firstOrNull { it.int("id") == req.param("id") } ?: return@route fail(404, "Bildirim bulunamadı.")
        saveList("todos", list("todos") + json(
            "id" to json(nextId("todos")), "user_id" to n["user_id"], "title" to n["title"],
            "description" to n["body"], "notification_id" to n["id"], "is_done" to json(false),
        ))
        ok(json("ok" to json(true), "message" to json("Yapılacaklara eklendi.")))
    }
    route("POST", "/api/mobile/notifications/{id}/doctor-visit-approve") { req ->
        val decision = req.body.str("decision") ?: return@route fail(422, "Karar gerekli.")
        changeMine(req, req.param("id")) { it.with("doctor_visit_status" to json(decision), "read_at" to now()) }
            ?: return@route fail(404, "Bildirim bulunamadı.")
        ok(json("ok" to json(true), "message" to json(if (decision == "approved") "Ziyaret onaylandı." else "Ziyaret reddedildi.")))
    }
    route("POST", "/api/mobile/notifications/{id}/leave-decision") { req ->
        val decision = req.body.str("decision") ?: return@route fail(422, "Karar gerekli.")
        changeMine(req, req.param("id")) { it.with("leave_status" to json(decision), "read_at" to now()) }
            ?: return@route fail(404, "Bildirim bulunamadı.")
        ok(json("ok" to json(true), "message" to json(if (decision == "approved") "İzin onaylandı." else "İzin reddedildi.")))
    }
    route("POST", "/api/mobile/notifications/{id}/delete") { req ->
        if (mine(req).none { it.int("id") == req.param("id") }) return@route fail(404, "Bildirim bulunamadı.")
        deleteMine(req, listOf(req.param("id")))
        message("Bildirim silindi.")
    }
    route("DELETE", "/api/mobile/notifications/{id}") { req ->
        if (mine(req).none { it.int("id") == req.param("id") }) return@route fail(404, "Bildirim bulunamadı.")
        deleteMine(req, listOf(req.param("id")))
        message("Bildirim silindi.")
    }
    route("POST", "/api/mobile/notifications/delete-bulk") { req ->
        // A test sets data["delete_bulk_off"] to play a server without this route.
        if (data["delete_bulk_off"] != null) return@route fail(404, "Bulunamadı.")
        deleteMine(req, if (req.body.bool("all") == true) mine(req).mapNotNull { it.int("id") } else req.body.ints("ids"))
        message("Bildirimler silindi.")
    }
    route("POST", "/api/mobile/notifications/send") { req ->
        val me = req.user!!
        if (me.str("role") != "company_admin") return@route fail(403, "Bildirim gönderme yetkiniz yok.")
        val title = req.body.str("title").orEmpty()
        if (title.isBlank()) return@route fail(422, "Başlık gerekli.")
        val colleagues = users().filter { it.int("company_id") == me.int("company_id") && it.int("id") != me.int("id") }
        val recipients = if (req.body.str("recipient_type") == "all") colleagues
        else colleagues.filter { it.int("id") in req.body.ints("user_ids") }
        if (recipients.isEmpty()) return@route fail(422, "Alıcı seçin.")
        val mandatory = req.body.bool("is_mandatory") == true
        recipients.forEach { user ->
            saveList("notifications", list("notifications") + json(
                "id" to json(nextId("notifications")), "user_id" to user["id"], "sender_name" to me["name"],
                "title" to json(title), "body" to json(req.body.str("body").orEmpty()),
                "type" to json(if (mandatory) "mandatory" else "announcement"), "created_at" to now(),
                "is_mandatory" to json(mandatory),
            ))
        }
        ok(json("message" to json("Bildirim gönderildi."), "sent_count" to json(recipients.size)))
    }
    route("GET", "/api/mobile/notification-gate/status") { req -> ok(gateJson(req)) }
    route("POST", "/api/mobile/notification-gate/{id}/acknowledge") { req ->
        changeMine(req, req.param("id")) { it.with("acknowledged_at" to now(), "read_at" to now()) }
            ?: return@route fail(404, "Bildirim bulunamadı.")
        ok(gateJson(req))
    }
    route("POST", "/api/mobile/notification-gate/{id}/respond") { req ->
        val decision = req.body.str("decision") ?: return@route fail(422, "Yanıt gerekli.")
        changeMine(req, req.param("id")) { it.with("response_status" to json(decision), "read_at" to now()) }
            ?: return@route fail(404, "Bildirim bulunamadı.")
        ok(gateJson(req))
    }
    route("POST", "/api/mobile/push-token") { req ->
        val token = req.body.str("token") ?: return@route fail(422, "Token gerekli.")
        saveList("push_tokens", list("push_tokens").filterNot { it.str("token") == token } + json(
            "token" to json(token), "user_id" to req.user!!["id"], "platform" to req.body["platform"],
            "device_name" to req.body["device_name"], "app_version" to req.body["app_version"],
        ))
        message("Cihaz kaydedildi.")
    }
}
