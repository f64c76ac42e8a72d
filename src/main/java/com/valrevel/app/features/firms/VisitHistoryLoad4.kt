/*
 * Holds a fixed set of arguments for the package-level load function and exposes them as a suspend
 * (CoroutineScope) -> Unit value that callers can keep and start later. The state holders are
 * references to the caller's MutableState objects, not snapshots of their values.
 */
package com.valrevel.app.features.firms

import androidx.compose.runtime.MutableState
import com.valrevel.app.app.RootCoordinator
import com.valrevel.app.models.CompanyVisitHistoryItemDTO
import com.valrevel.app.models.VisitHistoryPaginationDTO
import kotlinx.coroutines.CoroutineScope

internal class VisitHistoryLoad4(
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
        // Repeated invocations reuse the same state objects, so a later run sees and overwrites
        // whatever an earlier run left in them.
        load(requests, coordinator, loading, error, q, status, page, items, pagination, summary)
    }
}
