/*
 * String callback bound to one ArchiveLiveFile. It stores that file, a scope, a FirmRepository,
 * the page response and pages, the option triples and thirteen MutableState holders, and hands
 * them with the string to onLiveFileSecondaryAction.
 */
package com.valrevel.app.features.archive

import androidx.compose.runtime.MutableState

import com.valrevel.app.models.ArchiveLiveFile
import com.valrevel.app.models.ArchivePageResponse
import com.valrevel.app.repositories.FirmRepository

import kotlinx.coroutines.CoroutineScope

internal class LiveFileSecondaryActionClick(
    private val scope: CoroutineScope,
    private val pageState: MutableState<Int>,
    private val selectedState: MutableState<ArchiveLiveFile?>,
    private val repository: FirmRepository,
    private val file: ArchiveLiveFile,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val searchState: MutableState<String>,
    private val filterState: MutableState<String>,
    private val response: ArchivePageResponse,
    private val pages: List<ArchivePageResponse>,
    private val sortState: MutableState<String>,
    private val resultState: MutableState<ArchiveSearchOutcome?>,
    private val detailState: MutableState<ArchiveSearchStatus?>,
    private val countState: MutableState<Int>,
    private val options: List<Triple<String?, String?, String?>>,
    private val visibleState: MutableState<Boolean>,
    private val busyState: MutableState<Boolean>,
    private val doneState: MutableState<Boolean>
) : Function1<String, Unit> {

    /**
     * The argument order matches LiveFileActionClick exactly, so one set of captured values can
     * build either handler; only the target function differs.
     */
    override fun invoke(value: String) =
        onLiveFileSecondaryAction(
            scope, pageState, selectedState, repository, file, loadingState, errorState, searchState,
            filterState, response, pages, sortState, resultState, detailState, countState, options, visibleState,
            busyState, doneState, value
        )
}
