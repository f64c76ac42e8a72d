/*
 * Loads the assistant's status and writes "Kota: remaining / limit" when it is enabled, with "?"
 * for any missing quota value, or "Kapalı" otherwise; runCatching absorbs any failure and leaves
 * status unchanged.
 */
package com.valrevel.app.features.user

import androidx.compose.runtime.MutableState
import com.valrevel.app.app.RootCoordinator
import kotlinx.coroutines.CoroutineScope

internal class AiAssistantScreenStatusLoad(
    private val coordinator: RootCoordinator,
    private val status: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            val dto = coordinator.dashboardRepository.fetchAiAssistantStatus()
            val s = if (dto.enabled == true) {
                val r = dto.quota?.remaining ?: "?"
                val l = dto.quota?.limit ?: "?"
                "Kota: $r / $l"
            } else "Kapalı"
            status.value = s
        }
    }
}
