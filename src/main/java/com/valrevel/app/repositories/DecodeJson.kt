package com.valrevel.app.repositories

import com.valrevel.app.core.network.APIError
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/** Decodes a response body; a body that does not fit [T] becomes [APIError.Decoding]. */
internal inline fun <reified T> ByteArray.decodeJson(json: Json): T = try {
    // The body is read as UTF-8 before parsing.
    json.decodeFromString(serializer<T>(), String(this, Charsets.UTF_8))
} catch (e: Exception) {
    // Falls back to toString when the exception has no message, so the error always carries text.
    throw APIError.Decoding(e.message ?: e.toString())
}
