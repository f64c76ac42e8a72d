/*
 * Per-file click handler that stores a coroutine scope, a Context, a FirmRepository and two state
 * holders, and passes them with the clicked ArchiveGenelFile to onGenelFileClick.
 */
package com.valrevel.app.features.archive

import android.content.Context

import androidx.compose.runtime.MutableState

import com.valrevel.app.models.ArchiveGenelFile
import com.valrevel.app.repositories.FirmRepository

import kotlinx.coroutines.CoroutineScope

internal class GenelFileClick(
    private val scope: CoroutineScope,
    private val context: Context,
    private val repository: FirmRepository,
    private val selectedState: MutableState<ArchiveGenelFile?>,
    private val loadingState: MutableState<Boolean?>
) : Function1<ArchiveGenelFile, Unit> {

    /**
     * The clicked file is passed last; loadingState holds a nullable Boolean.
     */
    override fun invoke(file: ArchiveGenelFile) =
        onGenelFileClick(scope, context, repository, selectedState, loadingState, file)
}
