/*
 * Moves a note into the chosen folder through the repository, then mirrors that folder id into UI
 * state, closes the folder dialog and shows a short toast.
 */
package com.valrevel.app.features.user

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.valrevel.app.models.NoteFolderDTO
import com.valrevel.app.repositories.DashboardRepository

suspend fun moveNoteToFolder(
    repository: DashboardRepository,
    noteId: Int,
    folder: NoteFolderDTO,
    context: Context,
    folderId: MutableState<Int?>,
    showFolderDialog: MutableState<Boolean>
) {
    // UI state changes only after moveNote returns, so if it throws, folderId keeps its old value.
    repository.moveNote(noteId, folder.id)
    folderId.value = folder.id
    showFolderDialog.value = false
    Toast.makeText(context, "${folder.name} klasörüne taşındı", Toast.LENGTH_SHORT).show()
}
