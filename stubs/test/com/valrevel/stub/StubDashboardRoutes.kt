// Part of the API server stand-in (see StubServer.kt): the dashboards (Firmam, user home, analysis),
// prescriptions, stock and find-my-car, all computed from the seeded firms, visits, users and the
// dashboard_*.json collections.
package com.valrevel.stub

import java.time.LocalDate
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

private fun today(): String = LocalDate.now().toString()
private fun monthOf(date: String?): String = date.orEmpty().take(7)
private fun thisMonth(): String = monthOf(today())
private fun inRange(date: String?, from: String, to: String): Boolean = date != null && date >= from && date <= to
private fun percentOf(count: Int, total: Int): Double = if (total == 0) 0.0 else count * 100.0 / total
private fun JsonObject.assignees(): List<Int> = ints("assigned_user_ids")

/** The last [n] months as "YYYY-MM", oldest first. */
private fun lastMonths(n: Int): List<String> = (n - 1 downTo 0).map { monthOf(LocalDate.now().minusMonths(it.toLong()).toString()) }

/** The four risk classes the firm list filters by, with the firms each one counts. */
internal val riskClasses: List<Triple<String, String, (JsonObject) -> Boolean>> = listOf(
    Triple("missing_specialist", "Uzmanı eksik firmalar") { f -> f.str("assigned_specialist_name").isNullOrBlank() },
    Triple("missing_doctor", "Hekimi eksik firmalar") { f -> f.str("assigned_doctor_name").isNullOrBlank() },
    Triple("missing_dsp", "DSP eksik firmalar") { f -> f.str("tehlike_sinifi") == "Çok Tehlikeli" && f.str("assigned_dsp_name").isNullOrBlank() },
    Triple("zero_employee", "Çalışanı 0 olan firmalar") { f -> (f.int("employee_count") ?: 0) == 0 },
)

private fun series(labels: List<String>, values: List<Int>): JsonObject {
    val total = values.sum()
    return json(
        "labels" to json(labels.map { json(it) }),
        "values" to json(values.map { json(it) }),
        "percents" to json(values.map { json(percentOf(it, total)) }),
    )
}

/** What Firmam and the user home share, for [firms] (active ones) and the visits and documents of [userId] or of all. */
private fun StubServer.dashboardCommon(user: JsonObject, userId: Int?): Map<String, JsonElement> {
    val all = list("firms")
    val firms = all.filter { it.bool("is_active") == true && (userId == null || userId in it.assignees()) }
    val firmIds = firms.mapNotNull { it.int("id") }.toSet()
    val visits = list("visits").filter { userId == null || it.int("user_id") == userId }
    val monthVisits = visits.filter { monthOf(it.str("visited_at")) == thisMonth() }
    val docs = list("dashboard_documents").filter { it.int("firm_id") in firmIds }
    val events = list("dashboard_assignment_events").filter { userId == null || it.int("user_id") == userId }
    val users = users().filter { it.int("company_id") == user.int("company_id") }
    val months = lastMonths(6)
    val statuses = listOf("approved" to "Onaylı", "pending" to "Onay bekliyor", "missing" to "Eksik")
    val byId = all.associateBy { it.int("id") }
    return mapOf(
        "company_name" to json(user.str("company_name")),
        "firm_count" to json(firms.size),
        "unread_notification_count" to json(
            list("notifications").count { it.int("user_id") == user.int("id") && it.str("read_at") == null },
        ),
        "visits_this_month_count" to json(monthVisits.size),
        "firms_not_visited_this_month_count" to json(firms.count { f -> monthVisits.none { it.int("firm_id") == f.int("id") } }),
        "pending_assignment_approval_count" to json(events.count { it.str("kind") == "pending" }),
        "passive_assigned_count" to json(
            all.count { it.bool("is_active") != true && it.assignees().isNotEmpty() && (userId == null || userId in it.assignees()) },
        ),
        "gained_month_count" to json(events.count { it.str("kind") == "gained" && monthOf(it.str("date")) == thisMonth() }),
        "lost_month_count" to json(
            all.count { monthOf(it.str("removed_at")) == thisMonth() && (userId == null || userId in it.assignees()) },
        ),
        "evrak_issue_count" to json(docs.count { it.str("status") == "missing" }),
        "evrak_pending_approval_count" to json(docs.count { it.str("status") == "pending" }),
        *riskClasses.map { (key, _, test) -> "${key}_count" to json(firms.count(test)) }.toTypedArray(),
        "visit_months" to series(months, months.map { m -> visits.count { monthOf(it.str("visited_at")) == m } }),
        "evrak" to series(statuses.map { it.second }, statuses.map { (s, _) -> docs.count { it.str("status") == s } }),
        "plan_items" to json(
            users.filter { u -> all.any { u.int("id") in it.assignees() } && (userId == null || u.int("id") == userId) }.map { u ->
                val assigned = firms.filter { u.int("id") in it.assignees() }
                val visited = assigned.count { f -> monthVisits.any { it.int("firm_id") == f.int("id") && it.int("user_id") == u.int("id") } }
                json(
                    "id" to json(u.int("id")),
                    "name" to json(u.str("name")),
                    "percent" to json(percentOf(visited, assigned.size).toInt()),
                    "text" to json("Bu ay ${assigned.size} firmadan $visited ziyaret edildi"),
                )
            },
        ),
        "activity_items" to json(
            visits.sortedByDescending { it.str("visited_at") }.take(5).map { v ->
                json(
                    "title" to json(byId[v.int("firm_id")]?.str("name")),
                    "text" to json((users().firstOrNull { it.int("id") == v.int("user_id") }?.str("name") ?: v.str("user_name"))?.let { "$it ziyaret etti" }),
                    "date" to json(v.str("visited_at")),
                )
            },
        ),
        "risk_items" to json(
            riskClasses.map { (key, title, test) -> json("title" to json(title), "count" to json(firms.count(test)), "risk" to json(key)) },
        ),
    )
}

private fun Map<String, JsonElement>.pick(vararg keys: String): Array<Pair<String, JsonElement?>> = keys.map { it to this[it] }.toTypedArray()

private val commonSections = arrayOf("company_name", "visit_months", "evrak", "plan_items", "activity_items", "risk_items")
private val commonCounts = arrayOf(
    "firm_count", "unread_notification_count", "visits_this_month_count", "firms_not_visited_this_month_count",
    "pending_assignment_approval_count", "passive_assigned_count", "gained_month_count", "lost_month_count",
    *riskClasses.map { "${it.first}_count" }.toTypedArray(),
)

private fun StubServer.firmam(user: JsonObject): JsonObject {
    val common = dashboardCommon(user, userId = null)
    val users = users().filter { it.int("company_id") == user.int("company_id") }
    val kpis = json(
        *common.pick(*commonCounts),
        "sub_user_count" to json(users.count { it.str("role") != "company_admin" }),
        "active_user_count" to json(users.size),
    )
    val actions = listOf(
        Triple("firm_list", "Firmalar", "building"),
        Triple("analytics", "Analiz", "chart"),
        Triple("visit_history", "Ziyaret Geçmişi", "clock"),
        Triple("prescriptions", "Reçete", "health"),
        Triple("stock", "Stok Yönetimi", "box"),
    ).filter { (key, _, _) -> key != "stock" || "company_stock.view" in user.permissions() }
    return json(
        *common.pick(*commonSections),
        "kpis" to kpis,
        "actions" to json(actions.map { (k, t, i) -> json("key" to json(k), "title" to json(t), "icon" to json(i)) }),
    )
}

private fun JsonObject.permissions(): List<String> =
    (this["permissions"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }.orEmpty()

private fun StubServer.userHome(user: JsonObject): JsonObject {
    val uid = user.int("id")!!
    val common = dashboardCommon(user, userId = uid)
    val firms = list("firms").filter { it.bool("is_active") == true && uid in it.assignees() }
    val visits = list("visits").filter { it.int("user_id") == uid }
    val monthVisits = visits.filter { monthOf(it.str("visited_at")) == thisMonth() }
    val rows = firms.map { f ->
        val dates = monthVisits.filter { it.int("firm_id") == f.int("id") }.mapNotNull { it.str("visited_at") }.sorted()
        json(
            "id" to json(f.int("id")),
            "name" to json(f.str("name")),
            "sgk" to json(f.str("sgk_no").orEmpty()),
            "visit_count" to json(dates.size),
            "last_visited_at" to json(dates.lastOrNull()),
            "visit_dates" to json(dates.joinToString(", ")),
        )
    }
    val (visited, unvisited) = rows.partition { (it.int("visit_count") ?: 0) > 0 }
    val kpis = json(
        *common.pick(*commonCounts, "evrak_issue_count", "evrak_pending_approval_count"),
        "today_visit_count" to json(visits.count { it.str("visited_at") == today() }),
        "pending_todo_count" to json(list("todos").count { it.int("user_id") == uid && it.bool("is_done") != true }),
        "assigned_firm_count" to json(firms.size),
    )
    return json(
        *common.pick(*commonSections),
        "kpis" to kpis,
        "visit_month" to json(thisMonth()),
        "monthly_visit_stats" to json(
            "total_visit_count" to json(monthVisits.size),
            "visited_count" to json(visited.size),
            "unvisited_count" to json(unvisited.size),
            "assigned_count" to json(firms.size),
            "visited_firms" to json(visited),
            "unvisited_firms" to json(unvisited),
        ),
        "latest_firms" to json(
            firms.sortedByDescending { it.int("id") }.take(5).map { f ->
                json("id" to json(f.int("id")), "name" to json(f.str("name")), "city" to json(f.str("city")), "created_at" to json(f.str("created_at")))
            },
        ),
    )
}

internal fun StubServer.installDashboardRoutes() {
    route("GET", "/api/mobile/dashboard/firmam") { req -> ok(firmam(req.user!!)) }
    route("GET", "/api/mobile/dashboard/home") { req -> ok(userHome(req.user!!)) }
    route("GET", "/api/mobile/analysis/summary") { req -> ok(analysisSummary(req.user!!, req.query)) }
    route("GET", "/api/mobile/prescriptions") { _ ->
        val items = list("dashboard_prescriptions")
        val doctors = items.groupBy { it.str("doctor_name") }.entries.mapIndexed { i, (name, rows) ->
            json("id" to json(i + 1), "name" to json(name), "prescription_count" to json(rows.size))
        }
        ok(json("items" to json(items.map { it.with("doctor_name" to null) }), "doctors" to json(doctors)))
    }
    route("GET", "/api/mobile/stock/summary") { _ ->
        val items = list("dashboard_stock")
        ok(json("items" to json(items), "total_quantity" to json(items.sumOf { it.int("quantity") ?: 0 })))
    }
    route("GET", "/api/mobile/fleet/my-car") { req ->
        val car = list("dashboard_vehicles").firstOrNull { it.int("user_id") == req.user!!.int("id") }
            ?: return@route ok(json("found" to json(false), "has_position" to json(false), "message" to json("Size atanmış araç yok.")))
        val label = "${car.str("plate")} ${car.str("brand")} ${car.str("model")}"
        val hasPosition = car.double("lat") != null && car.double("lng") != null
        ok(
            json(
                "found" to json(true),
                "has_position" to json(hasPosition),
                "message" to json(if (hasPosition) "" else "Araç konumu bulunamadı."),
                "vehicle" to car.with("user_id" to null, "label" to json(label)),
                "maps_url" to json(if (hasPosition) "https://maps.google.com/?q=${car.double("lat")},${car.double("lng")}" else null),
            ),
        )
    }
}

private fun rate(label: String, count: Int, total: Int, vararg extra: Pair<String, JsonElement?>) =
    json("label" to json(label), "count" to json(count), "percent" to json(percentOf(count, total)), *extra)

/** The analysis for the company, or for one member's assigned firms; each section keeps to its own date range. */
private fun StubServer.analysisSummary(user: JsonObject, q: Map<String, String>): JsonObject {
    val memberId = q["member_user_id"]?.toIntOrNull()
    val now = LocalDate.now()
    val all = list("firms").filter { memberId == null || memberId in it.assignees() }
    val firms = all.filter { it.bool("is_active") == true }
    val firmIds = firms.mapNotNull { it.int("id") }.toSet()
    val byId = list("firms").associateBy { it.int("id") }
    val members = users().filter { it.int("company_id") == user.int("company_id") && it.str("role") != "company_admin" }
    val nameOf = { id: Int? -> users().firstOrNull { it.int("id") == id }?.str("name") ?: "—" }
    val docs = list("dashboard_documents").filter { it.int("firm_id") in firmIds }
    val events = list("dashboard_assignment_events").filter { memberId == null || it.int("user_id") == memberId }

    val wlFrom = q["win_loss_from"] ?: now.minusMonths(5).withDayOfMonth(1).toString()
    val wlTo = q["win_loss_to"] ?: now.toString()
    val gains = events.filter { it.str("kind") == "gained" && inRange(it.str("date"), wlFrom, wlTo) }
    val losses = all.filter { inRange(it.str("removed_at"), wlFrom, wlTo) }
    val wlMonths = generateSequence(LocalDate.parse(wlFrom).withDayOfMonth(1)) { it.plusMonths(1) }
        .takeWhile { it.toString() <= wlTo }.map { monthOf(it.toString()) }.toList()
    val gainedPerMonth = wlMonths.map { m -> gains.count { monthOf(it.str("date")) == m } }
    val lostPerMonth = wlMonths.map { m -> losses.count { monthOf(it.str("removed_at")) == m } }
    val wlTotals = json("gained" to json(gains.size), "lost" to json(losses.size), "net" to json(gains.size - losses.size))

    val ahFrom = q["assignment_history_from"] ?: now.minusDays(29).toString()
    val ahTo = q["assignment_history_to"] ?: now.toString()
    val ahEvents = events.filter { inRange(it.str("date"), ahFrom, ahTo) }
    val ahDays = ahEvents.mapNotNull { it.str("date") }.distinct().sorted()
    val exits = all.filter { inRange(it.str("removed_at"), ahFrom, ahTo) }
    val daily = { kind: String -> json(ahDays.map { d -> json(ahEvents.count { it.str("date") == d && it.str("kind") == kind }) }) }

    val period = q["visit_period"] ?: "monthly"
    val visitFrom = q["visit_date_from"] ?: when (period) {
        "weekly" -> now.minusDays(6)
        "yearly" -> now.withDayOfYear(1)
        else -> now.withDayOfMonth(1)
    }.toString()
    val visitTo = q["visit_date_to"] ?: now.toString()
    val visits = list("visits").filter {
        it.int("firm_id") in firmIds && inRange(it.str("visited_at"), visitFrom, visitTo) && (memberId == null || it.int("user_id") == memberId)
    }
    val visitedFirms = visits.mapNotNull { it.int("firm_id") }.toSet()
    val repeats = visits.groupBy { it.int("user_id") to it.int("firm_id") }.filter { it.value.size > 1 }
    val visitors = users().filter { u -> visits.any { it.int("user_id") == u.int("id") } }

    return json(
        "generated_at" to json(now.toString()),
        "scope" to json(
            "label" to json(memberId?.let(nameOf) ?: "Tüm ekip"),
            "company_id" to json(user.int("company_id")),
            "filter_user_id" to json(memberId),
            "scoped_to_assigned" to json(memberId != null),
            "firm_ids_count" to json(firmIds.size),
        ),
        "filters" to json("sub_users" to json(members.map { json("id" to json(it.int("id")), "name" to json(it.str("name"))) })),
        "cards" to json(
            listOf(
                Triple("active_firms", "Aktif firma", "${firms.size}"),
                Triple("visits", "Dönem ziyareti", "${visits.size}"),
                Triple("visited_percent", "Ziyaret oranı", "%${percentOf(visitedFirms.size, firms.size).toInt()}"),
                Triple("pending_approvals", "Onay bekleyen atama", "${events.count { it.str("kind") == "pending" }}"),
            ).map { (key, label, value) -> json("key" to json(key), "label" to json(label), "value" to json(value)) },
        ),
        "win_loss" to json(
            "labels" to json(wlMonths.map { json(it) }),
            "gained" to json(gainedPerMonth.map { json(it) }),
            "lost" to json(lostPerMonth.map { json(it) }),
            "totals" to wlTotals,
            "from" to json(wlFrom),
            "to" to json(wlTo),
            "max" to json((gainedPerMonth + lostPerMonth).maxOrNull() ?: 0),
        ),
        "win_loss_detail" to json(
            "from" to json(wlFrom),
            "to" to json(wlTo),
            "totals" to wlTotals,
            "gains" to json(
                gains.map {
                    json(
                        "occurred_at" to json(it.str("date")),
                        "firm_name" to json(byId[it.int("firm_id")]?.str("name")),
                        "reference_name" to json(it.str("reference_name")),
                        "prim_rate" to json(it.str("prim_rate")),
                    )
                },
            ),
            "losses" to json(
                losses.map { f ->
                    json(
                        "occurred_at" to json(f.str("removed_at")),
                        "firm_name" to json(f.str("name")),
                        "assignee_names" to json(f.assignees().map { json(nameOf(it)) }),
                    )
                },
            ),
        ),
        "assignment_history" to json(
            "from" to json(ahFrom),
            "to" to json(ahTo),
            "filter_user_id" to json(memberId),
            "labels" to json(ahDays.map { json(it) }),
            "daily" to json(
                "pending" to daily("pending"),
                "approved" to daily("approved"),
                "direct_green" to daily("direct_green"),
                "exit" to json(ahDays.map { d -> json(exits.count { it.str("removed_at") == d }) }),
            ),
            "totals" to json(
                *listOf("approved", "pending", "direct_green", "gained").map { k -> k to json(ahEvents.count { it.str("kind") == k }) }.toTypedArray(),
                "exit" to json(exits.size),
                "subuser_lost" to json(exits.count { it.assignees().isNotEmpty() }),
            ),
            "subuser_approval_rows" to json(
                members.map { u ->
                    val mine = ahEvents.filter { it.int("user_id") == u.int("id") }
                    json(
                        "user_id" to json(u.int("id")),
                        "user_name" to json(u.str("name")),
                        "approved" to json(mine.count { it.str("kind") == "approved" }),
                        "pending" to json(mine.count { it.str("kind") == "pending" }),
                    )
                },
            ),
            "approval_events" to json(
                ahEvents.sortedByDescending { it.str("date") }.map {
                    json(
                        "date" to json(it.str("date")),
                        "kind" to json(it.str("kind")),
                        "kind_label" to json(mapOf("gained" to "Kazanım", "approved" to "Onaylandı", "pending" to "Onay bekliyor", "direct_green" to "Doğrudan yeşil")[it.str("kind")]),
                        "role" to json(it.str("role")),
                        "firm_id" to json(it.int("firm_id")),
                        "firm_name" to json(byId[it.int("firm_id")]?.str("name")),
                        "assigned_user_names" to json(listOf(json(nameOf(it.int("user_id"))))),
                    )
                },
            ),
            "exit_events" to json(
                exits.map { f ->
                    json(
                        "firm_id" to json(f.int("id")),
                        "firm_name" to json(f.str("name")),
                        "passive_at" to json(f.str("removed_at")),
                        "deleted_at" to json(f.str("removed_at")),
                        "assignee_names" to json(f.assignees().map { json(nameOf(it)) }),
                    )
                },
            ),
        ),
        "recent_documents" to json(
            docs.filter { it.str("uploaded_at") != null }.sortedByDescending { it.str("uploaded_at") }.take(5).map { d ->
                json(
                    "id" to json(d.int("id")),
                    "firm_name" to json(byId[d.int("firm_id")]?.str("name")),
                    "label" to json(d.str("label")),
                    "status_label" to json(if (d.str("status") == "approved") "Onaylı" else "Onay bekliyor"),
                    "uploaded_at" to json(d.str("uploaded_at")),
                )
            },
        ),
        "evrak" to json(
            "total_active_firms" to json(firms.size),
            "evaluated_firm_count" to json(docs.mapNotNull { it.int("firm_id") }.toSet().size),
            "pending_approval_firm_count" to json(docs.filter { it.str("status") == "pending" }.mapNotNull { it.int("firm_id") }.toSet().size),
            "filter_user_id" to json(memberId),
            "scoped_to_assigned" to json(memberId != null),
            "doc_type_rates" to json(
                docs.groupBy { it.str("label").orEmpty() }.map { (label, rows) ->
                    rate(label, rows.count { it.str("status") == "approved" }, rows.size, "key" to json(rows.first().str("doc_type")))
                },
            ),
            "issue_slices" to json(
                listOf("approved" to "Onaylı", "pending" to "Onay bekliyor", "missing" to "Eksik").map { (s, label) ->
                    rate(label, docs.count { it.str("status") == s }, docs.size, "kind" to json(s))
                },
            ),
            "sub_users" to json(members.map { u -> rate(u.str("name").orEmpty(), docs.count { it.int("user_id") == u.int("id") }, docs.size, "user_id" to json(u.int("id"))) }),
        ),
        "atama" to json(
            "total_active_firms" to json(firms.size),
            "dsp_mandatory_firms" to json(firms.count { it.str("tehlike_sinifi") == "Çok Tehlikeli" }),
            "role_rates" to json(
                listOf("assigned_specialist_name" to "İSG uzmanı", "assigned_doctor_name" to "İşyeri hekimi").map { (key, label) ->
                    json(
                        "key" to json(key),
                        "label" to json(label),
                        "count" to json(firms.count { !it.str(key).isNullOrBlank() }),
                        "denominator" to json(firms.size),
                        "percent" to json(percentOf(firms.count { !it.str(key).isNullOrBlank() }, firms.size)),
                    )
                },
            ),
            "sub_users" to json(members.map { u -> rate(u.str("name").orEmpty(), firms.count { u.int("id") in it.assignees() }, firms.size, "user_id" to json(u.int("id"))) }),
            "unassigned" to json(
                "count" to json(firms.count { it.assignees().isEmpty() }),
                "percent" to json(percentOf(firms.count { it.assignees().isEmpty() }, firms.size)),
            ),
        ),
        "visit" to json(
            "total_active_firms" to json(firms.size),
            "visited_firms" to json(visitedFirms.size),
            "unvisited_firms" to json(firms.size - visitedFirms.size),
            "visited_percent" to json(percentOf(visitedFirms.size, firms.size)),
            "total_visits" to json(visits.size),
            "period_type" to json(period),
            "date_from" to json(visitFrom),
            "date_to" to json(visitTo),
            "issue_slices" to json(
                listOf(
                    rate("Ziyaret edilen", visitedFirms.size, firms.size, "kind" to json("visited")),
                    rate("Ziyaret edilmeyen", firms.size - visitedFirms.size, firms.size, "kind" to json("unvisited")),
                ),
            ),
            "user_rows" to json(
                visitors.map { u ->
                    val mine = visits.filter { it.int("user_id") == u.int("id") }
                    val mineFirms = mine.mapNotNull { it.int("firm_id") }.toSet()
                    json(
                        "user_id" to json(u.int("id")),
                        "name" to json(u.str("name")),
                        "visited_firms" to json(mineFirms.size),
                        "visited_percent" to json(percentOf(mineFirms.size, firms.size).toInt()),
                        "visit_count" to json(mine.size),
                        "repeat_firm_count" to json(repeats.keys.count { it.first == u.int("id") }),
                    )
                },
            ),
            "repeat_rows" to json(
                repeats.map { (key, rows) ->
                    json(
                        "user_id" to json(key.first),
                        "user_name" to json(nameOf(key.first)),
                        "firm_id" to json(key.second),
                        "firm_name" to json(byId[key.second]?.str("name")),
                        "repeat_count" to json(rows.size),
                    )
                },
            ),
        ),
    )
}
