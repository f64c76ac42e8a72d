/*
 * Response of the assistant chat: the conversation's id and the reply text.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class AiAssistantChatResponseDTO(
    val conversationId: Int? = null,
    val reply: String = "",
)
