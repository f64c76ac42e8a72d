/*
 * Holds the visit-history screen's coroutine scope, request gate, coordinator and state holders.
 * When invoked, it forwards them all to retryVisitHistoryLoad and returns that call's result. This
 * lets the retry handler be passed around as a plain function value without a target page.
 */
package com.valrevel.app.features.firms

import androidx.compose.runtime.MutableState
import com.valrevel.app.app.RootCoordinator
import kotlinx.coroutines.CoroutineScope

class VisitHistoryHubOnRetry(
    val scope: CoroutineScope,
    val requests: VisitHistoryRequestGate,
    val coordinator: RootCoordinator,
    val loading: MutableState<*>,
    val error: MutableState<*>,
    val q: MutableState<*>,
    val status: MutableState<*>,
    val page: MutableState<*>,
    val items: MutableState<*>,
    val pagination: MutableState<*>,
    val summary: MutableState<*>
) : () -> Any? {

    override fun invoke(): Any? {
        return retryVisitHistoryLoad(scope, requests, coordinator, loading, error, q, status, page, items, pagination, summary)
    }
}
