/*
 * Suspend adapter that, when invoked, passes its stored scope, coordinator, loading and error
 * states, query text and result list to loadFihrist. The states are shared MutableState objects,
 * so anything loadFihrist writes reaches the screen holding them.
 */
package com.valrevel.app.features.user

import androidx.compose.runtime.MutableState
import com.valrevel.app.app.RootCoordinator
import com.valrevel.app.models.FihristFirmDTO
import kotlinx.coroutines.CoroutineScope

internal class FihristScreenLoad(
    private val scope: CoroutineScope,
    private val coordinator: RootCoordinator,
    private val loading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val q: MutableState<String>,
    private val items: MutableState<List<FihristFirmDTO>>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(effectScope: CoroutineScope) {
        loadFihrist(scope, coordinator, loading, error, q, items)
    }
}
