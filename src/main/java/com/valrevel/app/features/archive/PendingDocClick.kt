/*
 * Per-document click handler that stores a coroutine scope, a Context, a FirmRepository and two
 * state holders, and passes them with the clicked ArchivePendingDoc to onPendingDocClick.
 */
package com.valrevel.app.features.archive

import android.content.Context

import androidx.compose.runtime.MutableState

import com.valrevel.app.models.ArchivePendingDoc
import com.valrevel.app.repositories.FirmRepository

import kotlinx.coroutines.CoroutineScope

internal class PendingDocClick(
    private val scope: CoroutineScope,
    private val context: Context,
    private val repository: FirmRepository,
    private val selectedState: MutableState<ArchivePendingDoc?>,
    private val loadingState: MutableState<Boolean?>
) : Function1<ArchivePendingDoc, Unit> {

    /**
     * The clicked document is passed last; loadingState holds a nullable Boolean, as in
     * GenelFileClick.
     */
    override fun invoke(doc: ArchivePendingDoc) =
        onPendingDocClick(scope, context, repository, selectedState, loadingState, doc)
}
