/*
 * Assistant configuration from the server; the model is null when absent.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AiAssistantConfigDTO(
    val model: String? = null,
)
