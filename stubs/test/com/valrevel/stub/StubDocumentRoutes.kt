// Part of the API server stand-in (see StubServer.kt): a firm's documents. Uploaded files are kept in
// "documents" (bytes in memory), and the chosen types are marked present on the firm
// (document_status.has_doc_<type>, which FirmSummary reads too); a declaration marks them without files.
package com.valrevel.stub

import java.time.LocalDateTime
import java.util.Base64
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

private val documentTypes = listOf(
    "sozlesmeler" to "Sözleşmeler",
    "yillik_egitim" to "Yıllık Eğitim",
    "yillik_calisma" to "Yıllık Çalışma Planı",
    "yil_sonu_degerlendirme" to "Yıl Sonu Değerlendirme",
    "evrak_teslim_tutanagi" to "Evrak Teslim Tutanağı",
    "saglik_guvenlik_plani" to "Sağlık Güvenlik Planı",
    "acil_durum_eylem_plani" to "Acil Durum Eylem Planı",
    "risk_analizi_proseduru_ve_analizi" to "Risk Analizi Prosedürü ve Analizi",
    "egitim_katilim_formu" to "Eğitim Katılım Formu",
    "tutanak" to "Tutanak",
    "calisan_temsilcisi" to "Çalışan Temsilcisi",
)

/** The refusal for [types] that are empty or unknown, else null. */
private fun typesRefusal(types: List<String>) = when {
    types.isEmpty() -> fail(422, "En az bir evrak türü seçin.")
    types.any { t -> documentTypes.none { it.first == t } } -> fail(422, "Geçersiz evrak türü.")
    else -> null
}

private fun StubServer.markPresent(firmId: Int, types: List<String>) = update("firms", firmId) { firm ->
    val status = (firm["document_status"] as? JsonObject ?: JsonObject(emptyMap()))
    firm.with("document_status" to status.with(*types.map { "has_doc_$it" to json(true) }.toTypedArray()))
}

internal fun StubServer.installDocumentRoutes() {
    fun firm(req: StubRequest) = list("firms").firstOrNull { it.int("id") == req.param("id") }

    route("GET", "/api/mobile/firms/{id}/documents") { req ->
        val firm = firm(req) ?: return@route fail(404, "Firma bulunamadı.")
        val folderId = req.query["folder_id"]?.toInt()
        val status = firm["document_status"] as? JsonObject
        val items = list("documents")
            .filter { it.int("firm_id") == req.param("id") && it.int("parent_id") == folderId }
            .map { it.with("firm_id" to null, "content" to null) }
        ok(
            json(
                "firm" to firmJson(firm),
                "items" to json(items),
                "document_status" to json(*documentTypes.map { (key, _) -> key to json(status?.bool("has_doc_$key") == true) }.toTypedArray()),
                "document_types" to json(*documentTypes.map { (key, label) -> key to json(label) }.toTypedArray()),
                "permissions" to json("can_upload" to json(true), "can_beyan" to json(true)),
            ),
        )
    }
    route("POST", "/api/mobile/firms/{id}/documents") { req ->
        firm(req) ?: return@route fail(404, "Firma bulunamadı.")
        val types = req.parts.filter { it.first.startsWith("doc_types[") }.map { String(it.third) }
        val files = req.parts.filter { it.second != null }
        if (files.isEmpty()) return@route fail(422, "Yüklenecek dosya yok.")
        if (files.any { it.third.isEmpty() }) return@route fail(422, "Boş dosya yüklenemez.")
        typesRefusal(types)?.let { return@route it }
        val folderId = req.parts.firstOrNull { it.first == "folder_id" }?.let { String(it.third).toInt() }
        files.forEach { (_, name, bytes) ->
            val document = json(
                "id" to json(nextId("documents")),
                "firm_id" to json(req.param("id")),
                "parent_id" to json(folderId),
                "name" to json(name),
                "type" to json("file"),
                "mime_type" to json(if (name!!.endsWith(".pdf", ignoreCase = true)) "application/pdf" else "application/octet-stream"),
                "size_bytes" to json(bytes.size),
                "uploader_name" to req.user!!["name"],
                "created_at" to json(LocalDateTime.now().withNano(0).toString()),
                "doc_type_keys" to json(types.map(::json)),
                "content" to json(Base64.getEncoder().encodeToString(bytes)),
            )
            saveList("documents", list("documents") + document)
        }
        markPresent(req.param("id"), types)
        ok(json("message" to json("${files.size} evrak yüklendi.")))
    }
    route("POST", "/api/mobile/firms/{id}/documents/declare") { req ->
        firm(req) ?: return@route fail(404, "Firma bulunamadı.")
        val types = (req.body["doc_types"] as? JsonArray)?.map { it.jsonPrimitive.content }.orEmpty()
        typesRefusal(types)?.let { return@route it }
        markPresent(req.param("id"), types)
        ok(json("message" to json("Evrak beyanı kaydedildi.")))
    }
}
