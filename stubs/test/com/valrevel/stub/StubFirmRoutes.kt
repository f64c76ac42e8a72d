// Part of the API server stand-in (see StubServer.kt): firms, their visits and the company visit history.
package com.valrevel.stub

import java.time.LocalDate
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/** A firm as FirmSummary reads it (the stub's own bookkeeping keys left out). */
fun firmJson(firm: kotlinx.serialization.json.JsonObject) = firm.with("assigned_user_ids" to null, "removed_at" to null)

private const val FIRMS_PER_PAGE = 5
private const val VISITS_PER_PAGE = 5

/** Column filter key (as the list sends it) → firm field. */
private val firmColumnFields = mapOf(
    "firma" to "name",
    "il" to "city",
    "tehlike" to "tehlike_sinifi",
    "uzman" to "assigned_specialist_name",
    "doktor" to "assigned_doctor_name",
    "dsp" to "assigned_dsp_name",
)

private fun JsonObject.blank(key: String) = str(key).isNullOrBlank()

/** Status tab → which firms it holds; the summary counts the same tabs. */
private val firmStatuses: Map<String, (JsonObject) -> Boolean> = mapOf(
    "active" to { f -> f.bool("is_active") == true },
    "inactive" to { f -> f.bool("is_active") != true },
    "missing_specialist" to { f -> f.bool("is_active") == true && f.blank("assigned_specialist_name") },
    "missing_doctor" to { f -> f.bool("is_active") == true && f.blank("assigned_doctor_name") },
    "missing_dsp" to { f -> f.bool("is_active") == true && f.blank("assigned_dsp_name") },
    "zero_employee" to { f -> f.bool("is_active") == true && (f.int("employee_count") ?: 0) == 0 },
)

private fun JsonObject.permits(key: String) =
    (this["permissions"] as? JsonArray).orEmpty().any { it.toString().trim('"') == key }

/** Firms the user may list: removed ones never; a user without the whole list sees the firms assigned to him. */
private fun StubServer.visibleFirms(user: JsonObject): List<JsonObject> = list("firms")
    .filter { it.blank("removed_at") }
    .filter { user.permits("company_firms.view_all_list") || user.int("id") in it.ints("assigned_user_ids") }

internal fun String.has(q: String) = contains(q, ignoreCase = true)

internal fun StubServer.installFirmRoutes() {
    route("GET", "/api/mobile/firms") { req ->
        val q = req.query["q"]?.trim().orEmpty()
        val scope = visibleFirms(req.user!!)
        val matching = scope
            .filter { f -> q.isEmpty() || listOf("name", "city", "district").any { f.str(it).orEmpty().has(q) } }
            .filter { f -> req.query["risk"]?.let { r -> f.str("tehlike_sinifi") == r || riskClasses.any { it.first == r && it.third(f) } } ?: true }
            .filter { f -> firmColumnFields.all { (key, field) -> req.query[key]?.let { f.str(field) == it } ?: true } }
        val status = firmStatuses[req.query["status"] ?: "active"] ?: firmStatuses.getValue("active")
        val (items, pagination) = page(matching.filter(status), req.query["page"]?.toIntOrNull() ?: 1, FIRMS_PER_PAGE)
        ok(
            json(
                "items" to json(items.map(::firmJson)),
                "pagination" to pagination,
                "summary" to JsonObject(firmStatuses.mapValues { (_, holds) -> json(matching.count(holds)) }),
                "filter_values" to JsonObject(
                    firmColumnFields.mapValues { (_, field) -> json(scope.mapNotNull { it.str(field) }.distinct().sorted().map(::json)) },
                ),
            ),
        )
    }
    route("GET", "/api/mobile/firms/{id}") { req ->
        val firm = list("firms").firstOrNull { it.int("id") == req.param("id") } ?: return@route fail(404, "Firma bulunamadı.")
        ok(json("firm" to firmJson(firm)))
    }
    route("PUT", "/api/mobile/firms/{id}") { req ->
        if (!req.user!!.permits("company_firms.update")) return@route fail(403, "Bu işlem için yetkiniz yok.")
        val fields = mapOf(
            "name" to "name", "city" to "city", "district" to "district",
            "address" to "address", "phone" to "contact_phone", "email" to "contact_email",
        )
        update("firms", req.param("id")) { firm ->
            firm.with(*fields.mapNotNull { (from, to) -> req.body.str(from)?.let { to to json(it) } }.toTypedArray())
        } ?: return@route fail(404, "Firma bulunamadı.")
        ok(json("message" to json("Firma güncellendi.")))
    }
    route("GET", "/api/mobile/firms/{id}/visits") { req ->
        val visits = list("visits").filter { it.int("firm_id") == req.param("id") }.sortedByDescending { it.str("visited_at") }
        ok(json("items" to json(visits)))
    }
    route("GET", "/api/mobile/visit-history") { req ->
        val user = req.user!!
        val firms = list("firms").associateBy { it.int("id") }
        val q = req.query["q"]?.trim().orEmpty()
        val rows = list("visits")
            .filter { user.permits("company_visit_history.view_all") || it.str("user_name") == user.str("name") }
            .map { v ->
                val firm = firms[v.int("firm_id")]
                v.with(
                    "firm_name" to json(firm?.str("name")),
                    "specialist_name" to json(firm?.str("assigned_specialist_name")),
                    "sgk_detsis_no" to json(firm?.str("sgk_detsis_no")),
                )
            }
            .sortedByDescending { it.str("visited_at") }
        val filtered = rows
            .filter { v -> q.isEmpty() || listOf("firm_name", "user_name", "note").any { v.str(it).orEmpty().has(q) } }
            .filter { v -> req.query["status"]?.let { v.bool("is_success") == (it == "success") } ?: true }
        val (items, pagination) = page(filtered, req.query["page"]?.toIntOrNull() ?: 1, VISITS_PER_PAGE)
        val since = LocalDate.now().minusDays(30).toString()
        ok(
            json(
                "items" to json(items),
                "pagination" to pagination,
                "frequency" to json(
                    "total_visits" to json(rows.size),
                    "unique_firms" to json(rows.mapNotNull { it.int("firm_id") }.distinct().size),
                    "visits_last_30_days" to json(rows.count { it.str("visited_at").orEmpty() >= since }),
                ),
            ),
        )
    }
}
