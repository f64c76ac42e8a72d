// Part of the API server stand-in (see StubServer.kt): firms.
package com.valrevel.stub

/** A firm as FirmSummary reads it (the stub's own bookkeeping keys left out). */
fun firmJson(firm: kotlinx.serialization.json.JsonObject) = firm.with("assigned_user_ids" to null, "removed_at" to null)

internal fun StubServer.installFirmRoutes() {
    route("GET", "/api/mobile/firms/{id}") { req ->
        val firm = list("firms").firstOrNull { it.int("id") == req.param("id") } ?: return@route fail(404, "Firma bulunamadı.")
        ok(json("firm" to firmJson(firm)))
    }
}
