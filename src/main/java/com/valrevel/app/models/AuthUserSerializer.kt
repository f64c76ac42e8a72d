/*
 * Converts AuthUser to and from JSON by handling a raw JsonObject directly. Decoding fills missing
 * keys, JSON nulls or non-numeric ids with defaults. It accepts company details either as flat
 * company_id/company_name keys or as a nested company object. Encoding always writes the flat
 * form. Both directions cast to the JSON-specific decoder or encoder, so they work only with a
 * kotlinx Json format.
 */
package com.valrevel.app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object AuthUserSerializer : KSerializer<AuthUser> {
    /**
     * The descriptor declares no elements because fields are read and written as raw JSON rather
     * than through the descriptor.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("AuthUser")

    override fun deserialize(decoder: Decoder): AuthUser {
        // Under a non-JSON format this cast throws ClassCastException.
        val jsonDecoder = decoder as JsonDecoder
        val json = jsonDecoder.decodeJsonElement().jsonObject

        // A missing id, or one whose content is not an integer, becomes 0. For example, "id":"abc"
        // gives 0.
        val id = json["id"]?.jsonPrimitive?.intOrNull ?: 0
        val name = json["name"]?.jsonPrimitive?.contentOrNull.orEmpty()
        val email = json["email"]?.jsonPrimitive?.contentOrNull.orEmpty()
        val role = json["role"]?.jsonPrimitive?.contentOrNull.orEmpty()
        // When username is absent or JSON null, it falls back to email, which may itself be empty.
        val username = json["username"]?.jsonPrimitive?.contentOrNull ?: email

        var companyId = json["company_id"]?.jsonPrimitive?.intOrNull
        var companyName = json["company_name"]?.jsonPrimitive?.contentOrNull

        // Values from a nested company object take precedence over the flat fields
        val companyObj = json["company"]
        if (companyObj is JsonObject) {
            // The Elvis operator keeps the flat value when the nested key is missing. For example,
            // {"company_id":3,"company":{"name":"X"}} yields companyId 3 and companyName "X".
            companyId = companyObj["id"]?.jsonPrimitive?.intOrNull ?: companyId
            companyName = companyObj["name"]?.jsonPrimitive?.contentOrNull ?: companyName
        }

        return AuthUser(
            id = id,
            name = name,
            email = email,
            username = username,
            role = role,
            companyId = companyId,
            companyName = companyName
        )
    }

    override fun serialize(encoder: Encoder, value: AuthUser) {
        val jsonEncoder = encoder as JsonEncoder

        jsonEncoder.encodeJsonElement(
            buildJsonObject {
                put("id", value.id)
                put("name", value.name)
                put("email", value.email)
                put("username", value.username)
                put("role", value.role)
                // Null company fields are left out instead of being written as JSON null, and the
                // nested company object is never produced.
                value.companyId?.let { put("company_id", it) }
                value.companyName?.let { put("company_name", it) }
            }
        )
    }
}
