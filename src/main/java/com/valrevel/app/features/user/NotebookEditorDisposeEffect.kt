/*
 * Implements the cleanup half of a Compose disposable effect for the notebook editor. On dispose
 * it cancels any scheduled auto-save job. If a canvas view is attached and the dirty flag is set,
 * it then launches one final saveNoteSnapshot.
 */
package com.valrevel.app.features.user

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.valrevel.app.repositories.DashboardRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NotebookEditorDisposeEffect(
    private val scope: CoroutineScope,
    private val autoSaveJobState: MutableState<Job?>,
    private val canvasViewRefState: MutableState<StylusCanvasView?>,
    private val isDirtyState: MutableState<Boolean>,
    private val repository: DashboardRepository,
    private val noteId: Int,
    private val titleState: MutableState<String>,
    private val bodyState: MutableState<String>,
    private val remindAtState: MutableState<Long?>
) : DisposableEffectResult {
    // Stops the pending auto-save and flushes unsaved changes when the editor leaves composition.
    override fun dispose() {
        // This is cancelled before the final save so that a pending auto-save does not run as
        // well.
        autoSaveJobState.value?.cancel()
        val view = canvasViewRefState.value
        if (view != null && isDirtyState.value) {
            // The save runs in the supplied scope, so it can keep going after this effect is
            // disposed.
            scope.launch {
                saveNoteSnapshot(repository, noteId, view, titleState, bodyState, remindAtState)
            }
        }
    }
}
