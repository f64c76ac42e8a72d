/*
 * Turns the package's load function into a suspend (CoroutineScope) -> Unit object that can be
 * held and run like a suspending lambda. It holds the caller's MutableState references, so
 * loading, error, query, paging, items and summary state stay shared with whoever created them.
 */
package com.valrevel.app.features.firms

import androidx.compose.runtime.MutableState
import com.valrevel.app.app.RootCoordinator
import com.valrevel.app.models.CompanyVisitHistoryItemDTO
import com.valrevel.app.models.VisitHistoryPaginationDTO
import kotlinx.coroutines.CoroutineScope

internal class VisitHistoryLoad2(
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
        // Each call forwards the stored references in load's parameter order, so a run through
        // this object writes into the same state the caller reads.
        load(requests, coordinator, loading, error, q, status, page, items, pagination, summary)
    }
}
