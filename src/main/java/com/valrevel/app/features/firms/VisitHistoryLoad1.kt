/*
 * Wraps a call to the package-level load function as a suspend (CoroutineScope) -> Unit value, so
 * callers can store it and start it like a suspending lambda. The MutableState holders it is given
 * are the caller's own instances, kept by reference and not copied.
 */
package com.valrevel.app.features.firms

import androidx.compose.runtime.MutableState
import com.valrevel.app.app.RootCoordinator
import com.valrevel.app.models.CompanyVisitHistoryItemDTO
import com.valrevel.app.models.VisitHistoryPaginationDTO
import kotlinx.coroutines.CoroutineScope

internal class VisitHistoryLoad1(
    private val requests: VisitHistoryRequestGate,
    private val coordinator: RootCoordinator,
    private val loading: MutableState<Boolean>,
    private val error: MutableState<String>,
    private val q: MutableState<String>,
    private val status: MutableState<String>,
    private val page: MutableState<Int>,
    private val items: MutableState<List<CompanyVisitHistoryItemDTO>>,
    private val pagination: MutableState<VisitHistoryPaginationDTO>,
    private val summary: MutableState<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The same ten instances are handed to load on every invocation, so any state it writes is
        // seen by every other holder of them.
        load(requests, coordinator, loading, error, q, status, page, items, pagination, summary)
    }
}
