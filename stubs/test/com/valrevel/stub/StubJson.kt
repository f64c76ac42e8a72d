// Part of the API server stand-in (see StubServer.kt): JSON helpers shared by the route files.
package com.valrevel.stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
fun JsonObject.int(key: String): Int? = (this[key] as? JsonPrimitive)?.let { it.intOrNull ?: it.contentOrNull?.toIntOrNull() }
fun JsonObject.double(key: String): Double? = (this[key] as? JsonPrimitive)?.doubleOrNull
fun JsonObject.bool(key: String): Boolean? = (this[key] as? JsonPrimitive)?.booleanOrNull
fun JsonObject.ints(key: String): List<Int> = (this[key] as? JsonArray)?.mapNotNull { it.jsonPrimitive.intOrNull }.orEmpty()

/** Copy of this object with [changes] applied; a null value removes the key. */
fun JsonObject.with(vararg changes: Pair<String, JsonElement?>): JsonObject {
    val map = toMutableMap()
    changes.forEach { (k, v) -> if (v == null) map.remove(k) else map[k] = v }
    return JsonObject(map)
}

fun json(value: String?): JsonElement = JsonPrimitive(value)
fun json(value: Number?): JsonElement = JsonPrimitive(value)
fun json(value: Boolean?): JsonElement = JsonPrimitive(value)
fun json(values: List<JsonElement>): JsonElement = JsonArray(values)
fun json(vararg pairs: Pair<String, JsonElement?>): JsonObject = JsonObject(pairs.filter { it.second != null }.associate { it.first to it.second!! })

/** A seeded collection (a JSON array of objects) by name. */
fun StubServer.list(name: String): List<JsonObject> = data[name]?.jsonArray?.map { it.jsonObject }.orEmpty()

fun StubServer.saveList(name: String, items: List<JsonObject>) {
    data[name] = JsonArray(items)
}

/** Replaces the object with this id in [name]; returns the new object, or null when none has it. */
fun StubServer.update(name: String, id: Int, change: (JsonObject) -> JsonObject): JsonObject? {
    var updated: JsonObject? = null
    saveList(name, list(name).map { if (it.int("id") == id) change(it).also { n -> updated = n } else it })
    return updated
}

fun StubServer.nextId(name: String): Int = (list(name).mapNotNull { it.int("id") }.maxOrNull() ?: 0) + 1

/** One page of [items] with the pagination block the app reads (current_page, last_page, per_page, total). */
fun page(items: List<JsonObject>, page: Int, perPage: Int): Pair<List<JsonObject>, JsonObject> {
    val lastPage = maxOf(1, (items.size + perPage - 1) / perPage)
    val current = page.coerceIn(1, lastPage)
    val slice = items.drop((current - 1) * perPage).take(perPage)
    return slice to json(
        "current_page" to json(current),
        "last_page" to json(lastPage),
        "per_page" to json(perPage),
        "total" to json(items.size),
    )
}

internal object Multipart {
    fun parse(contentType: String, body: ByteArray): List<Triple<String, String?, ByteArray>> {
        val boundary = contentType.substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) return emptyList()
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapNotNull { chunk ->
            val headerEnd = chunk.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
            val headers = chunk.substring(0, headerEnd)
            val content = chunk.substring(headerEnd + 4).removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: return@mapNotNull null
            val filename = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            Triple(name, filename, content.toByteArray(Charsets.ISO_8859_1))
        }
    }
}
