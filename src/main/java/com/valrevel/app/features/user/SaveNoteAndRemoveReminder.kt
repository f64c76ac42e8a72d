/*
 * Saves the note's current title, body and exported canvas drawing while clearing its reminder,
 * then reports the result in the status text and a toast.
 */
package com.valrevel.app.features.user

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.valrevel.app.repositories.DashboardRepository

suspend fun saveNoteAndRemoveReminder(
    repository: DashboardRepository,
    noteId: Int,
    context: Context,
    title: MutableState<String>,
    body: MutableState<String>,
    canvasViewRef: MutableState<StylusCanvasView?>,
    saveStatusText: MutableState<String>,
) {
    // A blank or whitespace-only title falls back to a fixed default.
    val safeTitle = title.value.ifBlank { "Not" }
    // With no canvas view attached, or a null export, an empty string is saved instead.
    val canvasJson = canvasViewRef.value?.exportJson().orEmpty()
    repository.updateNote(
        noteId = noteId,
        title = safeTitle,
        localBodyText = body.value,
        localCanvasJson = canvasJson,
        reminderAtMillis = null,
        clearReminder = true
    )
    saveStatusText.value = "Hatırlatıcı kaldırıldı"
    Toast.makeText(context, "Hatırlatıcı kaldırıldı", Toast.LENGTH_SHORT).show()
}
