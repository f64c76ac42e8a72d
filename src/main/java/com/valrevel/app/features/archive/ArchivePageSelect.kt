/*
 * Callback taking an index and a string. It stores the current page response, the page list, a
 * coroutine scope, a FirmRepository, the option triples and ten MutableState holders, and hands
 * them to onArchivePageSelected.
 */
package com.valrevel.app.features.archive

import androidx.compose.runtime.MutableState

import com.valrevel.app.models.ArchiveLiveFile
import com.valrevel.app.models.ArchivePageResponse
import com.valrevel.app.repositories.FirmRepository

import kotlinx.coroutines.CoroutineScope

internal class ArchivePageSelect(
    private val response: ArchivePageResponse,
    private val pages: List<ArchivePageResponse>,
    private val scope: CoroutineScope,
    private val pageState: MutableState<Int>,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val searchState: MutableState<String>,
    private val filterState: MutableState<String>,
    private val sortState: MutableState<String>,
    private val repository: FirmRepository,
    private val selectedState: MutableState<ArchiveLiveFile?>,
    private val options: List<Triple<String?, String?, String?>>,
    private val resultState: MutableState<ArchiveSearchOutcome?>,
    private val detailState: MutableState<ArchiveSearchStatus?>,
    private val countState: MutableState<Int>
) : Function2<Int, String, Unit> {

    /**
     * Forwards the fifteen stored values in declaration order, then index and value. Response and
     * pages lead here, while the live-file action classes put the scope first.
     */
    override fun invoke(index: Int, value: String) =
        onArchivePageSelected(
            response, pages, scope, pageState, loadingState, errorState, searchState, filterState, sortState,
            repository, selectedState, options, resultState, detailState, countState, index, value
        )
}
