/*
 * Holds small helpers for a notebook editor: two 16dp icons drawn on a Compose Canvas, one-line
 * readers and setters that move values in and out of Compose state holders, and a dispose hook.
 * The setters are plain assignments, so each write notifies readers of that state in the usual
 * Compose way. The dispose hook reads the same Job state that the job setter writes, and cancels
 * that job when the editor's effect leaves composition.
 */
package com.valrevel.app.features.user

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.valrevel.app.models.NoteFolderDTO
import com.valrevel.app.repositories.DashboardRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Each read and write pair goes straight to floatValue, with no clamping or conversion on the way.
 */
private fun readCustomColorFloat212(state: MutableFloatState) = state.floatValue
private fun writeCustomColorFloat213(state: MutableFloatState, value: Float) { state.floatValue = value }
private fun readCustomColorFloat215(state: MutableFloatState) = state.floatValue
private fun writeCustomColorFloat216(state: MutableFloatState, value: Float) { state.floatValue = value }
private fun readCustomColorFloat218(state: MutableFloatState) = state.floatValue
private fun writeCustomColorFloat219(state: MutableFloatState, value: Float) { state.floatValue = value }

/**
 * All coordinates are fractions of the canvas size, so the drawing scales with the box. For
 * example, at w = h = 40px the active line runs from (34, 6) to (8, 32), with a dot at (6, 34).
 * Stroke widths and the 2.0f dot radius are raw pixels, so they do not scale.
 */
@Composable
private fun StylusModeIcon(active: Boolean, tint: Color) {
	Canvas(modifier = Modifier.size(16.dp)) {
		val w = size.width
		val h = size.height
		if (active) {
			drawLine(color = tint, start = Offset(w * 0.85f, h * 0.15f), end = Offset(w * 0.20f, h * 0.80f), strokeWidth = 2.2f)
			drawCircle(color = tint, radius = 2.0f, center = Offset(w * 0.15f, h * 0.85f))
		} else {
			// The inactive state draws a stroked ring of radius 0.35w around a filled centre of
			// radius 0.15w.
			drawCircle(color = tint, radius = w * 0.35f, center = Offset(w * 0.5f, h * 0.5f), style = Stroke(width = 1.8f))
			drawCircle(color = tint, radius = w * 0.15f, center = Offset(w * 0.5f, h * 0.5f))
		}
	}
}

@Composable
private fun PaperIcon() {
	Canvas(modifier = Modifier.size(16.dp)) {
		val w = size.width
		val h = size.height
		// Draws a page outline inset 15% from the sides and 10% from the top, filling 70% by 80%
		// of the box.
		drawRoundRect(
			color = Color(0xFF64748B),
			topLeft = Offset(w * 0.15f, h * 0.10f),
			size = Size(w * 0.70f, h * 0.80f),
			cornerRadius = CornerRadius(3f, 3f),
			style = Stroke(width = 1.5f),
		)
		// Two short lines at 35% and 55% of the height suggest text on the page.
		drawLine(
			color = Color(0xFF94A3B8),
			start = Offset(w * 0.30f, h * 0.35f),
			end = Offset(w * 0.70f, h * 0.35f),
			strokeWidth = 1.2f,
		)
		drawLine(
			color = Color(0xFF94A3B8),
			start = Offset(w * 0.30f, h * 0.55f),
			end = Offset(w * 0.70f, h * 0.55f),
			strokeWidth = 1.2f,
		)
	}
}

/**
 * Nullable setters like this one accept null, which clears the held value.
 */
private fun setEditorString2(state: MutableState<String?>, value: String?) {
	state.value = value
}

private fun setEditorString5(state: MutableState<String>, value: String) {
	state.value = value
}

private fun setEditorString8(state: MutableState<String>, value: String) {
	state.value = value
}

private fun setEditorInteger11(state: MutableState<Int?>, value: Int?) {
	state.value = value
}

private fun setEditorFolders14(state: MutableState<List<NoteFolderDTO>>, value: List<NoteFolderDTO>) {
	state.value = value
}

private fun setEditorTab17(state: MutableState<OneNoteTab>, value: OneNoteTab) {
	state.value = value
}

private fun setEditorMode20(state: MutableState<EditorMode>, value: EditorMode) {
	state.value = value
}

private fun setEditorTool23(state: MutableState<PenTool>, value: PenTool) {
	state.value = value
}

private fun setEditorIntState26(state: MutableIntState, value: Int) {
	state.intValue = value
}

private fun setEditorFloat29(state: MutableFloatState, value: Float) {
	state.floatValue = value
}

private fun setEditorFloat32(state: MutableFloatState, value: Float) {
	state.floatValue = value
}

private fun setEditorString35(state: MutableState<String>, value: String) {
	state.value = value
}

private fun setEditorPalmMode38(state: MutableState<PalmRejectionMode>, value: PalmRejectionMode) {
	state.value = value
}

private fun setEditorString62(state: MutableState<String?>, value: String?) {
	state.value = value
}

private fun setEditorCanvasView77(state: MutableState<StylusCanvasView?>, value: StylusCanvasView?) {
	state.value = value
}

/**
 * Keeping the job in state lets the dispose hook below reach the same instance to cancel it.
 */
private fun setEditorJob80(state: MutableState<Job?>, value: Job?) {
	state.value = value
}

// Cleanup registered by the editor's DisposableEffect.
private fun DisposableEffectScope.notebookEditorOnDispose(
	scope: CoroutineScope,
	activeId: MutableState<*>,
	strokesOut: MutableState<*>,
	dirty: MutableState<*>,
	repo: DashboardRepository,
	notebookId: Int,
	pendingPersistJobRef: MutableState<Job?>,
	saveSettings: MutableState<*>,
	exportLauncher: MutableState<*>,
): DisposableEffectResult = onDispose {
	// The safe call makes this a no-op when no job was stored. cancel only requests cancellation,
	// so work that is not suspended at that moment can still run until its next suspension point.
	pendingPersistJobRef.value?.cancel()
}
