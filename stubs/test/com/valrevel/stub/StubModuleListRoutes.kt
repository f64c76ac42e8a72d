// Part of the API server stand-in (see StubServer.kt): the module lists and the removed firms.
package com.valrevel.stub

import java.time.LocalDate
import kotlinx.serialization.json.JsonObject

/** Removed firms per page. */
private const val REMOVED_PER_PAGE = 4

/** Row cap of the operation-history list. */
private const val OPERATION_ROW_CAP = 50

internal fun StubServer.installModuleListRoutes() {
    fun items(rows: List<JsonObject>) = ok(json("items" to json(rows)))
    fun own(name: String, req: StubRequest) = list(name).filter { it.int("user_id") == req.user!!.int("id") }

    route("GET", "/api/mobile/users") { req ->
        val company = req.user!!.int("company_id")
        items(users().filter { it.int("company_id") == company }.map { json("id" to it["id"], "name" to it["name"], "email" to it["email"], "role" to it["role"]) })
    }
    route("GET", "/api/mobile/roles") { items(list("roles")) }
    route("GET", "/api/mobile/specialists") { items(list("specialists")) }
    route("GET", "/api/mobile/calendar") { req -> ok(json("month" to json(LocalDate.now().toString().take(7)), "items" to json(own("calendar", req)))) }
    route("GET", "/api/mobile/notes") { req -> items(own("notes", req)) }
    route("GET", "/api/mobile/reminders") { req -> items(own("reminders", req)) }
    route("GET", "/api/mobile/laws") { items(list("laws")) }
    route("GET", "/api/mobile/market") { ok(json("packages" to json(list("market")))) }
    route("GET", "/api/mobile/document-jobs") { req ->
        val type = req.query["type"].orEmpty()
        ok(json("type" to json(type), "items" to json(list("document_jobs").filter { it.str("module") == type })))
    }
    route("GET", "/api/mobile/operation-history") { req ->
        // Seed rows carry their age in days; created_at is counted back from today.
        val from = req.query["from"] ?: return@route fail(422, "Tarih aralığı gerekli.")
        val to = req.query["to"] ?: return@route fail(422, "Tarih aralığı gerekli.")
        val events = list("operation_history")
            .map { it.with("created_at" to json(LocalDate.now().minusDays(it.int("days_ago")!!.toLong()).toString()), "days_ago" to null) }
            .filter { it.str("created_at")!! in from..to && (req.query["module"] == null || it.str("module") == req.query["module"]) }
            .sortedByDescending { it.str("created_at") }
            .take(OPERATION_ROW_CAP)
        ok(json("success" to json(true), "result" to json(events)))
    }
    route("GET", "/api/mobile/modules/{key}") { req ->
        val rows = list("module_items").filter { it.str("module") == req.params["key"] }
        if (rows.isEmpty()) fail(404, "Modül bulunamadı.") else items(rows)
    }

    route("GET", "/api/mobile/removed-firms") { req ->
        val removed = list("firms").filter { it.str("removed_at") != null }.sortedByDescending { it.str("removed_at") }
        val (rows, pagination) = page(removed, req.query["page"]?.toIntOrNull() ?: 1, REMOVED_PER_PAGE)
        ok(json("items" to json(rows.map(::firmJson)), "pagination" to pagination))
    }
    route("POST", "/api/mobile/firms/{id}/restore") { req ->
        val firm = list("firms").firstOrNull { it.int("id") == req.param("id") && it.str("removed_at") != null }
            ?: return@route fail(404, "Pasif firma bulunamadı.")
        update("firms", req.param("id")) { it.with("is_active" to json(true), "removed_at" to null) }
        ok(json("message" to json("${firm.str("name")} aktif listeye alındı.")))
    }
}
