/*
 * Sends the current input to the assistant as a suspend action, keeps loading true while the call
 * runs, and appends the exchange to the message list.
 */
package com.valrevel.app.features.user

import androidx.compose.runtime.MutableState
import com.valrevel.app.app.RootCoordinator
import com.valrevel.app.models.AiAssistantMessageDTO
import kotlinx.coroutines.CoroutineScope

internal class AiAssistantScreenSend(
    private val coordinator: RootCoordinator,
    private val loading: MutableState<Boolean>,
    private val input: MutableState<String>,
    private val sessionId: MutableState<Int?>,
    private val messages: MutableState<List<AiAssistantMessageDTO>>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        loading.value = true
        try {
            val res = coordinator.dashboardRepository.sendAiAssistantMessage(input.value, sessionId.value)
            // A reply without a session id keeps the previous one.
            sessionId.value = res.sessionId ?: sessionId.value
            // messages listesine hem kullanıcı mesajını hem de res.message içindeki mesajı ekle
            messages.value =
                messages.value + AiAssistantMessageDTO("user", input.value) +
                    listOfNotNull(res.message)
            // Cleared only on success, so a failed send keeps the typed text.
            input.value = ""
        } catch (e: Exception) {
            // The failure appears in the chat as a "system" message carrying the exception text,
            // which may be null.
            messages.value = messages.value + AiAssistantMessageDTO("system", e.message)
        } finally {
            loading.value = false
        }
    }
}
