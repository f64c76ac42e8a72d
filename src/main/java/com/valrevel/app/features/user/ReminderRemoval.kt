/*
 * Clears a note's reminder by rewriting the note with its current title, body and drawing and a
 * null reminder. It then reports the change in the save-status state and in a short toast.
 */
package com.valrevel.app.features.user

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.valrevel.app.repositories.DashboardRepository

/**
 * Sets remindAt to null and informs the user.
 */
suspend fun removeReminder(
    repository: DashboardRepository,
    noteId: Int,
    context: Context,
    titleState: MutableState<String>,
    bodyState: MutableState<String>,
    canvasViewRefState: MutableState<StylusCanvasView?>,
    saveStatusTextState: MutableState<String>
) {
    // A blank title is replaced with a fixed fallback before saving.
    val title = titleState.value.ifBlank { "Not" }
    val body = bodyState.value
    // With no canvas view attached, an empty drawing string is stored.
    val drawingJson = canvasViewRefState.value?.exportJson().orEmpty()
    repository.updateNote(
        noteId,
        title,
        body,
        drawingJson,
        null,
        true
    )
    saveStatusTextState.value = "Hatırlatıcı kaldırıldı"
    Toast.makeText(context, "Hatırlatıcı kaldırıldı", Toast.LENGTH_SHORT).show()
}
