/*
 * Holds the visit-history screen's coroutine scope, request gate, coordinator and state holders.
 * When invoked with the chosen status string, it passes that string as the last argument to
 * selectVisitHistoryStatus and returns that call's result.
 */
package com.valrevel.app.features.firms

import androidx.compose.runtime.MutableState
import com.valrevel.app.app.RootCoordinator
import kotlinx.coroutines.CoroutineScope

class VisitHistoryHubOnStatus(
    val scope: CoroutineScope,
    val status: MutableState<*>,
    val page: MutableState<*>,
    val requests: VisitHistoryRequestGate,
    val coordinator: RootCoordinator,
    val loading: MutableState<*>,
    val error: MutableState<*>,
    val q: MutableState<*>,
    val items: MutableState<*>,
    val pagination: MutableState<*>,
    val summary: MutableState<*>
) : (String) -> Any? {

    override fun invoke(value: String): Any? {
        return selectVisitHistoryStatus(scope, status, page, requests, coordinator, loading, error, q, items, pagination, summary, value)
    }
}
