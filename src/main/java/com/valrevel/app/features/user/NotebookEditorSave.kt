/*
 * Saves the note editor's title, body, reminder time and canvas drawing through
 * DashboardRepository.updateNote, either after a 2 s pause in editing or at once. The two save
 * paths share the isDirty, isSaving, saveStatusText and job states. scheduleAutoSave keeps its
 * pending coroutine in job so the next edit can cancel it. saveImmediate cancels that pending
 * coroutine before it starts its own.
 */
package com.valrevel.app.features.user

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.valrevel.app.models.NoteFolderDTO
import com.valrevel.app.repositories.DashboardRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// State readers and writers for the note editor, and the routines that schedule or run a note save.
private fun readTitle(state: MutableState<String>) = state.value
private fun readBody(state: MutableState<String>) = state.value
private fun readRemindAt(state: MutableState<String>) = state.value
private fun readOptionalInt(state: MutableState<Int?>) = state.value
private fun readFolders(state: MutableState<List<NoteFolderDTO>>) = state.value
private fun readTab(state: MutableState<OneNoteTab>) = state.value
private fun readMode(state: MutableState<EditorMode>) = state.value
private fun readPenTool(state: MutableState<PenTool>) = state.value
/**
 * Primitive Compose states are read through intValue and floatValue, so the value is not boxed.
 */
private fun readIntState(state: MutableIntState) = state.intValue
private fun readFloatState(state: MutableFloatState) = state.floatValue
private fun readText(state: MutableState<String>) = state.value
private fun readPalmRejection(state: MutableState<PalmRejectionMode>) = state.value
private fun readToggle(state: MutableState<Boolean>) = state.value
private fun writeToggle(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readSaving(state: MutableState<Boolean>) = state.value
private fun writeSaving(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readDirty(state: MutableState<Boolean>) = state.value
private fun writeDirty(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readSaveStatus(state: MutableState<String>) = state.value
private fun readCanvasView(state: MutableState<StylusCanvasView?>): StylusCanvasView? = state.value
private fun readJob(state: MutableState<Job?>) = state.value
// Marks the note dirty and saves it after a 2 s pause; a newer edit cancels the pending save.
internal fun scheduleAutoSave(
    scope: CoroutineScope,
    isDirty: MutableState<Boolean>,
    saveStatusText: MutableState<String>,
    job: MutableState<Job?>,
    repository: DashboardRepository,
    noteId: Int,
    isSaving: MutableState<Boolean>,
    canvasViewRef: MutableState<StylusCanvasView?>,
    title: MutableState<String>,
    body: MutableState<String>,
    remindAt: MutableState<String>
) {
    // Dirty is set before the delay, so the check after the delay can see whether another save has
    // cleared it in the meantime.
    writeDirty(isDirty, true)
    setSaveStatus(saveStatusText, "Değişiklikler var")
    // Cancelling the earlier coroutine while it waits in delay gives a debounce. For example,
    // edits at 0 s and 1.5 s lead to a single save at about 3.5 s.
    readJob(job)?.cancel()
    setSaveJob(job, scope.launch {
        delay(2_000)
        // If saveImmediate finished during the wait, dirty is already false and this save is
        // skipped.
        if (!readDirty(isDirty)) return@launch
        writeSaving(isSaving, true)
        setSaveStatus(saveStatusText, "Kaydediliyor...")
        try {
            // With no canvas view attached, an empty string is sent as the drawing JSON.
            val json = canvasViewRef.value?.exportJson() ?: ""
            // A blank title such as "  " is stored as "Not".
            val t = title.value.ifBlank { "Not" }
            repository.updateNote(noteId, t, body.value, json, remindAt.value, false)
            // Dirty is cleared only when updateNote returns without throwing, so after a failure
            // the note stays dirty.
            writeDirty(isDirty, false)
            setSaveStatus(saveStatusText, "Kaydedildi")
        } catch (_: Exception) {
            setSaveStatus(saveStatusText, "Kayıt hatası")
        } finally {
            // isSaving is reset on success and on a caught exception.
            writeSaving(isSaving, false)
        }
    })
}
/**
 * Saves right away without checking the dirty flag. This coroutine is not stored in job, so a
 * later scheduleAutoSave does not cancel it.
 */
private fun saveImmediate(
    scope: CoroutineScope,
    job: MutableState<Job?>,
    repository: DashboardRepository,
    noteId: Int,
    onClose: () -> Unit,
    isSaving: MutableState<Boolean>,
    saveStatusText: MutableState<String>,
    canvasViewRef: MutableState<StylusCanvasView?>,
    title: MutableState<String>,
    body: MutableState<String>,
    remindAt: MutableState<String>,
    isDirty: MutableState<Boolean>,
    andClose: Boolean = false
) {
    // Cancelling the pending autosave keeps it from writing the same note a second time after this
    // save.
    readJob(job)?.cancel()
    scope.launch {
        writeSaving(isSaving, true)
        setSaveStatus(saveStatusText, "Kaydediliyor...")
        try {
            val json = canvasViewRef.value?.exportJson() ?: ""
            val t = title.value.ifBlank { "Not" }
            repository.updateNote(noteId, t, body.value, json, remindAt.value, false)
            writeDirty(isDirty, false)
            setSaveStatus(saveStatusText, "Kaydedildi")
            // The editor closes only after the save went through, so a failed save keeps the
            // unsaved changes on screen.
            if (andClose) onClose()
        } catch (_: Exception) {
            setSaveStatus(saveStatusText, "Kayıt hatası")
        } finally {
            writeSaving(isSaving, false)
        }
    }
}
