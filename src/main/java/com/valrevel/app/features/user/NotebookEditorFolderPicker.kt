/*
 * A picker object built with the note id, repository, context and three shared states; invoking it
 * inside a composition draws a scrolling column of full-width text buttons. Each button launches
 * moveNoteToFolder on the stored scope with either null or one folder, so the composition never
 * waits for a move to finish.
 */
package com.valrevel.app.features.user

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.valrevel.app.models.NoteFolderDTO
import com.valrevel.app.repositories.DashboardRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Folder picker content: one entry that takes the note out of its folder,
 * followed by one entry per available folder.
 */
class NotebookEditorFolderPicker(
    private val scope: CoroutineScope,
    private val repository: DashboardRepository,
    private val noteId: Int,
    private val context: Context,
    private val folderIdState: MutableState<Int?>,
    private val showFolderDialogState: MutableState<Boolean>,
    private val foldersState: MutableState<List<NoteFolderDTO>>
) {
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            TextButton(
                onClick = {
                    scope.launch {
                        // The "Klasörsüz" entry passes null as the folder.
                        moveNoteToFolder(repository, noteId, null, context, folderIdState, showFolderDialogState)
                    }
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Klasörsüz")
            }
            // Reads foldersState.value during composition, so replacing the folder list recomposes
            // the picker with matching buttons.
            for (folder in foldersState.value) {
                TextButton(
                    onClick = {
                        scope.launch {
                            // Each click captures its own loop folder, and repeated taps start
                            // separate moves.
                            moveNoteToFolder(repository, noteId, folder, context, folderIdState, showFolderDialogState)
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(folder.name)
                }
            }
        }
    }
}
