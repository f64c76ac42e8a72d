/*
 * Holds the visit-history screen's coroutine scope, request gate, coordinator and state holders,
 * plus an optional target page. When invoked, it forwards all of these to openVisitHistoryPage and
 * returns that call's result. This lets a page-change handler be passed around as a plain function
 * value.
 */
package com.valrevel.app.features.firms

import androidx.compose.runtime.MutableState
import com.valrevel.app.app.RootCoordinator
import kotlinx.coroutines.CoroutineScope

class VisitHistoryHubOnPage(
    val targetPage: Int?,
    val scope: CoroutineScope,
    val page: MutableState<*>,
    val requests: VisitHistoryRequestGate,
    val coordinator: RootCoordinator,
    val loading: MutableState<*>,
    val error: MutableState<*>,
    val q: MutableState<*>,
    val status: MutableState<*>,
    val items: MutableState<*>,
    val pagination: MutableState<*>,
    val summary: MutableState<*>
) : () -> Any? {

    override fun invoke(): Any? {
        return openVisitHistoryPage(targetPage, scope, page, requests, coordinator, loading, error, q, status, items, pagination, summary)
    }
}
