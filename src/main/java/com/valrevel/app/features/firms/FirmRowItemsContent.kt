/*
 * Draws the table row for one index of the firm list as a class that implements a composable
 * function type, holding the items, the shared horizontal scroll state, the view model and the
 * action-sheet state.
 */
package com.valrevel.app.features.firms

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.valrevel.app.models.FirmSummary

class FirmRowItemsContent(
    private val items: List<FirmSummary>,
    private val hScroll: ScrollState,
    private val vm: FirmsListViewModel,
    private val actionFirm: MutableState<FirmSummary?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The LazyColumn count is items.size, so the index always falls inside this same list.
        val f: FirmSummary = items[index]
        FirmTableRow(
            f = f,
            hScroll = hScroll,
            onDetail = remember(vm, f) {
                FirmDetailClick(vm = vm, firm = f)
            },
            onAction = remember(f) {
                FirmActionClick(firm = f, actionFirm = actionFirm)
            },
        )
    }
}
