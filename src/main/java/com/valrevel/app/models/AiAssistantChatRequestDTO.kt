package com.valrevel.app.models

import kotlinx.serialization.Serializable

/** A null conversationId starts a new conversation. */
@Serializable
data class AiAssistantChatRequestDTO(
    val message: String,
    val conversationId: Int? = null,
)
