/*
 * Calls the assistant's two endpoints through the shared APIClient: a GET for the configuration
 * and a POST for one chat turn. The chat request is encoded by the client first, and its reply
 * carries the conversation id to send with the next message.
 */
package com.valrevel.app.repositories

import com.valrevel.app.core.network.APIClient
import com.valrevel.app.core.network.APIEndpoint
import com.valrevel.app.core.network.HttpMethod
import com.valrevel.app.models.AiAssistantChatRequestDTO
import com.valrevel.app.models.AiAssistantChatResponseDTO
import com.valrevel.app.models.AiAssistantConfigDTO

/**
 * Yapay zeka asistanı: yapılandırma ve sohbet.
 */
class AiAssistantRepository(
    private val apiClient: APIClient,
) {
    suspend fun fetchAssistantConfig(): AiAssistantConfigDTO? =
        apiClient.send(APIEndpoint(path = "/api/mobile/ai-assistant/config", method = HttpMethod.GET))

    /**
     * The request body is encoded before the call; the reply gives back the conversation id for
     * the next turn.
     */
    suspend fun sendChat(request: AiAssistantChatRequestDTO): AiAssistantChatResponseDTO {
        val body = apiClient.encode(request)
        return apiClient.send(
            APIEndpoint(path = "/api/mobile/ai-assistant/chat", method = HttpMethod.POST, body = body),
        )
    }
}
