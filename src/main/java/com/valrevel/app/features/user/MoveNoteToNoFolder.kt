/*
 * Detaches a note from any folder by passing a null folder id to moveNote, then clears folderId,
 * closes the folder dialog and shows a toast.
 */
package com.valrevel.app.features.user

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.valrevel.app.repositories.DashboardRepository

suspend fun moveNoteToNoFolder(
    repository: DashboardRepository,
    noteId: Int,
    context: Context,
    folderId: MutableState<Int?>,
    showFolderDialog: MutableState<Boolean>
) {
    repository.moveNote(noteId, null)
    folderId.value = null
    showFolderDialog.value = false
    Toast.makeText(context, "Klasörsüz olarak taşındı", Toast.LENGTH_SHORT).show()
}
