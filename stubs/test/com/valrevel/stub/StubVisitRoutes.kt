// Part of the API server stand-in (see StubServer.kt): a firm's GPS pin, the visit form and visit
// reports (stored in "visits", which also feeds the firm's visit history).
package com.valrevel.stub

import java.time.LocalDateTime
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.json.JsonObject

/** The server's GPS rules for visit reports; the form meta hands the same numbers to the app. */
private const val GEOFENCE_M = 50
private const val ACCURACY_MAX_M = 45
private const val ACCURACY_SOFT_MAX_M = 80

private val visitDocuments = listOf(
    "sertifika" to "Sertifika",
    "egitim_plani" to "Eğitim Planı",
    "kkd_tutanagi" to "KKD Tutanağı",
    "tespit_oneri_defteri" to "Tespit Öneri Defteri",
)

private fun distanceM(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
    return 6_371_000.0 * 2 * atan2(sqrt(a), sqrt(1 - a))
}

internal fun StubServer.installVisitRoutes() {
    fun firm(req: StubRequest) = list("firms").firstOrNull { it.int("id") == req.param("id") }

    route("POST", "/api/mobile/firms/{id}/location") { req ->
        val firm = firm(req) ?: return@route fail(404, "Firma bulunamadı.")
        if (firm.double("location_lat") != null && firm.double("location_lng") != null) {
            return@route fail(409, "Bu firmada kayıtlı GPS pini var. Pini yalnızca yönetici temizleyebilir.")
        }
        update("firms", req.param("id")) {
            it.with("location_lat" to req.body["lat"], "location_lng" to req.body["lng"], "location_note" to req.body["note"])
        }
        ok(json("message" to json("Konum kaydedildi.")))
    }
    route("GET", "/api/mobile/visits/form-meta") { _ ->
        ok(
            json(
                "ok" to json(true),
                "document_options" to json(visitDocuments.map { (id, label) -> json("id" to json(id), "label" to json(label)) }),
                "doctors" to json(list("doctors")),
                "gps_v2" to json(
                    "enabled" to json(true),
                    "geofence_m" to json(GEOFENCE_M),
                    "accuracy_max_m" to json(ACCURACY_MAX_M),
                    "accuracy_soft_max_m" to json(ACCURACY_SOFT_MAX_M),
                ),
            ),
        )
    }
    route("GET", "/api/mobile/firms/{id}/tespit-status") { req ->
        val lastGiven = list("visits")
            .filter { it.int("firm_id") == req.param("id") && (it["visit_documents"] as? JsonObject)?.str("tespit_oneri_defteri") == "verildi" }
            .mapNotNull { it.str("visited_at") }
            .maxOrNull()
        ok(json("last_given_at" to json(lastGiven)))
    }
    route("POST", "/api/mobile/firms/{id}/visits") { req ->
        val firm = firm(req) ?: return@route fail(404, "Firma bulunamadı.")
        val pinLat = firm.double("location_lat")
        val pinLng = firm.double("location_lng")
        if (pinLat == null || pinLng == null) return@route fail(422, "Bu firmada GPS pini yok. Önce konum kaydedin.")
        val b = req.body
        val accuracy = b.double("accuracy")
        if (accuracy == null || accuracy > ACCURACY_MAX_M) {
            return@route fail(422, "Konum doğruluğu yetersiz (±${accuracy?.roundToInt() ?: "?"} m; sınır $ACCURACY_MAX_M m). Açık alanda yeniden ölçün.")
        }
        val distance = distanceM(b.double("lat")!!, b.double("lng")!!, pinLat, pinLng)
        val fence = GEOFENCE_M + min(30, (accuracy * 0.5).roundToInt())
        if (distance > fence) return@route fail(422, "Kayıtlı GPS pinine ${distance.roundToInt()} m uzaktasınız (sınır $fence m).")
        val withDoctor = b.bool("doktor_ile_ziyaret") == true
        val visit = json(
            "id" to json(nextId("visits")),
            "firm_id" to json(req.param("id")),
            "visited_at" to json(LocalDateTime.now().withNano(0).toString()),
            "user_name" to req.user!!["name"],
            "is_success" to b["is_success"],
            "note" to b["note"],
            "lat" to b["lat"],
            "lng" to b["lng"],
            "visit_documents" to b["visit_documents"],
            "doctor_specialist_id" to b["doctor_specialist_id"],
            "doctor_approval_label" to json(if (withDoctor) "Hekim onayı bekleniyor" else null),
        )
        saveList("visits", list("visits") + visit)
        ok(json("ok" to json(true), "message" to json(if (withDoctor) "Ziyaret kaydedildi, hekim onayı bekleniyor." else "Ziyaret otomatik olarak onaylandı.")))
    }
}
