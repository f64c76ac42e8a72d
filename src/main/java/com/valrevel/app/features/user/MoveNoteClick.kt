/*
 * Click handler that captures a note id, a target folder and the screen's folder and dialog
 * states, and on each click passes them all with its scope to launchMoveNote.
 */
package com.valrevel.app.features.user

import android.content.Context

import androidx.compose.runtime.MutableState

import com.valrevel.app.models.NoteFolderDTO
import com.valrevel.app.repositories.DashboardRepository

import kotlinx.coroutines.CoroutineScope

class MoveNoteClick(
private val scope: CoroutineScope,
private val repository: DashboardRepository,
private val noteId: Int,
private val folder: NoteFolderDTO,
private val context: Context,
private val folderId: MutableState<Int?>,
private val showFolderDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        launchMoveNote(scope, repository, noteId, folder, context, folderId, showFolderDialog)
    }
}
