package com.valrevel.app.models

import kotlinx.serialization.Serializable

/** One turn of the assistant chat; role is "user" or "assistant". */
@Serializable
data class AiAssistantMessageDTO(
    val role: String,
    val content: String,
)
