/*
 * Chooses the ribbon bar for the active tab and wires up its callbacks. Each callback writes to
 * the editor's shared Compose state holders and, when a canvas view is attached, makes the
 * matching call on that view. The holders come from the caller, so every change made here is seen
 * by anything else that reads the same holders. Most text inserts append to the note body, move
 * the editor out of canvas mode and then pass the same set of holders to scheduleAutoSave. Actions
 * that need a dialog only set a Boolean flag and show nothing themselves.
 */
package com.valrevel.app.features.user

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.valrevel.app.repositories.DashboardRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Renders the ribbon (toolbar) body for the four ribbon tabs: Draw, Insert, Home, Page.
 *
 * It needs the editor's state and helpers, so it is carried as a class with those as
 * constructor properties.
 */
internal class RibbonContent(
    private val context: Context,
    private val scope: CoroutineScope,
    private val repository: DashboardRepository,
    private val noteId: Int,
    private val isTablet: Boolean,
    private val activeRibbonTab: MutableState<OneNoteTab>,
    private val activeTool: MutableState<PenTool>,
    private val showThicknessSlider: MutableState<Boolean>,
    private val canvasViewRef: MutableState<StylusCanvasView?>,
    private val handwritingCleanup: MutableState<Boolean>,
    private val eraserRadius: MutableFloatState,
    private val penWidth: MutableFloatState,
    private val penColor: MutableIntState,
    private val showCustomColor: MutableState<Boolean>,
    private val remindAt: MutableState<String>,
    private val editorMode: MutableState<EditorMode>,
    private val body: MutableState<String>,
    private val isDirty: MutableState<Boolean>,
    private val saveStatusText: MutableState<String>,
    private val autoSaveJob: MutableState<Job?>,
    private val isSaving: MutableState<Boolean>,
    private val title: MutableState<String>,
    private val showFolderDialog: MutableState<Boolean>,
    private val palmRejection: MutableState<PalmRejectionMode>,
    private val paperStyle: MutableState<String>,
    private val showClearDialog: MutableState<Boolean>,
    private val showDeleteDialog: MutableState<Boolean>,
) {
    /**
     * As an operator, an instance is called like a function, for example ribbonContent(). Because
     * the state values are read during composition, a change to any of them, such as the active
     * tab, recomposes this body.
     */
    @Composable
    operator fun invoke() {
        // Only one bar is emitted per composition. Switching activeRibbonTab removes the previous
        // bar from composition, so anything that bar remembered internally is dropped.
        when (activeRibbonTab.value) {
            // Draw tab: tool, thickness and color controls, each mirrored from state onto the
            // canvas view.
            OneNoteTab.DRAW -> {
                // activeThickness shows eraserRadius while either eraser is active and penWidth
                // otherwise, so the one thickness control always reflects the size the current
                // tool uses.
                DrawRibbonBar(
                    activeTool = activeTool.value,
                    onToolSelected = { tool ->
                        if (activeTool.value == tool) {
                            // Tapping the tool that is already active does not reselect it; it
                            // only opens or closes the thickness slider.
                            showThicknessSlider.value = !showThicknessSlider.value
                        } else {
                            // A different tool is written to state first and then to the canvas
                            // view. If no view is attached yet, the ?. call is skipped and only
                            // the state changes.
                            activeTool.value = tool
                            canvasViewRef.value?.setActiveTool(tool)
                            // Closing the slider on every tool change means a newly chosen tool
                            // always starts with the slider hidden.
                            showThicknessSlider.value = false
                        }
                    },
                    isHandwritingCleanupActive = handwritingCleanup.value,
                    onToggleHandwritingCleanup = {
                        handwritingCleanup.value = !handwritingCleanup.value
                        canvasViewRef.value?.setHandwritingCleanup(handwritingCleanup.value)
                        Toast.makeText(
                            context,
                            if (handwritingCleanup.value) "Yazı / Şekil düzeltme açık" else "Yazı düzeltme kapalı",
                            Toast.LENGTH_SHORT,
                        ).show()
                    },
                    activeThickness = if (activeTool.value == PenTool.STROKE_ERASER || activeTool.value == PenTool.POINT_ERASER) eraserRadius.floatValue else penWidth.floatValue,
                    onToggleThicknessSlider = {
                        showThicknessSlider.value = !showThicknessSlider.value
                    },
                    selectedColorArgb = penColor.intValue,
                    onColorSelected = { color ->
                        penColor.intValue = color
                        canvasViewRef.value?.setPenColor(color)
                        if (activeTool.value == PenTool.STROKE_ERASER || activeTool.value == PenTool.POINT_ERASER) {
                            // Picking a color while either eraser is active also switches to
                            // BALLPOINT, so choosing a color leaves a drawing tool selected
                            // instead of an eraser. The color itself has already been pushed to
                            // the view just above.
                            activeTool.value = PenTool.BALLPOINT
                            // The tool change is applied to both state and view, the same pairing
                            // used in onToolSelected.
                            canvasViewRef.value?.setActiveTool(PenTool.BALLPOINT)
                        }
                    },
                    onShowCustomColorPicker = {
                        showCustomColor.value = true
                    }
                )
            }
            
            // Insert tab: text markers appended to the body, plus the reminder, folder and PDF
            // actions.
            OneNoteTab.INSERT -> {
                // nextNumberPreview is recomputed from the current body on each recomposition, so
                // the preview on the bar follows every body edit.
                InsertRibbonBar(
                    remindAt = remindAt.value,
                    onReminder = {
                        if (editorMode.value == EditorMode.TEXT) {
                            // The reminder marker is added only in text mode. Its timestamp is the
                            // current time formatted as day.month.year hour:minute, in 24-hour
                            // form, using the device's default locale.
                            val timestamp =
                                SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date())
                            // A newline is added only when the body is non-empty and does not
                            // already end in one. For example, "abc" gains "\n" before the marker,
                            // while "" and "abc\n" gain nothing. Each marker therefore starts its
                            // own line without leaving blank lines. The date, checkbox and bullet
                            // inserts use the same rule.
                            val separator = if (body.value.isNotEmpty() && !body.value.endsWith("\n")) "\n" else ""
                            // In canvas mode this whole branch is skipped, so the body is
                            // untouched there and only the picker below runs.
                            body.value = body.value + separator + "⏰ [Hatırlatıcı: $timestamp] "
                            // Autosave is scheduled right after the marker is added.
                            // showReminderPicker then runs in either editor mode and receives
                            // remindAt as the holder it works on.
                            scheduleAutoSave(
                                scope = scope,
                                isDirty = isDirty,
                                saveStatusText = saveStatusText,
                                autoSaveJob = autoSaveJob,
                                repository = repository,
                                noteId = noteId,
                                isSaving = isSaving,
                                canvasViewRef = canvasViewRef,
                                title = title,
                                body = body,
                                remindAt = remindAt
                            )
                        }
                        showReminderPicker(
                            context = context,
                            remindAt = remindAt,
                            scope = scope,
                            isDirty = isDirty,
                            saveStatusText = saveStatusText,
                            autoSaveJob = autoSaveJob,
                            repository = repository,
                            noteId = noteId,
                            isSaving = isSaving,
                            canvasViewRef = canvasViewRef,
                            title = title,
                            body = body
                        )
                    },
                    onDateTime = {
                        val timestamp =
                            SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date())
                        val separator = if (body.value.isNotEmpty() && !body.value.endsWith("\n")) "\n" else ""
                        body.value = body.value + separator + "📅 $timestamp: "
                        if (editorMode.value == EditorMode.CANVAS) {
                            // Unlike the reminder, the date, checkbox, numbered and bullet inserts
                            // append to the body even while the canvas is showing. They then
                            // switch to text mode so the user lands on the text that just changed,
                            // and autosave follows in every case.
                            editorMode.value = EditorMode.TEXT
                        }
                        scheduleAutoSave(
                            scope = scope,
                            isDirty = isDirty,
                            saveStatusText = saveStatusText,
                            autoSaveJob = autoSaveJob,
                            repository = repository,
                            noteId = noteId,
                            isSaving = isSaving,
                            canvasViewRef = canvasViewRef,
                            title = title,
                            body = body,
                            remindAt = remindAt
                        )
                        Toast.makeText(context, "Tarih/Saat eklendi", Toast.LENGTH_SHORT).show()
                    },
                    onCheckbox = {
                        val separator = if (body.value.isNotEmpty() && !body.value.endsWith("\n")) "\n" else ""
                        body.value = body.value + separator + "[ ] "
                        if (editorMode.value == EditorMode.CANVAS) {
                            // The checkbox insert uses the same order as the date insert: "[ ] "
                            // is appended first, then canvas mode gives way to text mode.
                            editorMode.value = EditorMode.TEXT
                        }
                        scheduleAutoSave(
                            scope = scope,
                            isDirty = isDirty,
                            saveStatusText = saveStatusText,
                            autoSaveJob = autoSaveJob,
                            repository = repository,
                            noteId = noteId,
                            isSaving = isSaving,
                            canvasViewRef = canvasViewRef,
                            title = title,
                            body = body,
                            remindAt = remindAt
                        )
                        Toast.makeText(context, "Görev kutusu eklendi", Toast.LENGTH_SHORT).show()
                    },
                    onNumberedList = {
                        body.value = insertNextNumberedItem(body.value)
                        if (editorMode.value == EditorMode.CANVAS) {
                            // insertNextNumberedItem builds the new body from the old one, so the
                            // number it adds comes from the body text rather than from any counter
                            // kept here. calculateNextNumber, fed the same body, supplies the
                            // preview shown on the bar.
                            editorMode.value = EditorMode.TEXT
                        }
                        scheduleAutoSave(
                            scope = scope,
                            isDirty = isDirty,
                            saveStatusText = saveStatusText,
                            autoSaveJob = autoSaveJob,
                            repository = repository,
                            noteId = noteId,
                            isSaving = isSaving,
                            canvasViewRef = canvasViewRef,
                            title = title,
                            body = body,
                            remindAt = remindAt
                        )
                        Toast.makeText(context, "Numaralı madde eklendi", Toast.LENGTH_SHORT).show()
                    },
                    onBulletList = {
                        val separator = if (body.value.isNotEmpty() && !body.value.endsWith("\n")) "\n" else ""
                        body.value = body.value + separator + "• "
                        if (editorMode.value == EditorMode.CANVAS) {
                            // The bullet insert follows the same sequence: append using the shared
                            // separator rule, leave canvas mode, schedule autosave, then show a
                            // toast.
                            editorMode.value = EditorMode.TEXT
                        }
                        scheduleAutoSave(
                            scope = scope,
                            isDirty = isDirty,
                            saveStatusText = saveStatusText,
                            autoSaveJob = autoSaveJob,
                            repository = repository,
                            noteId = noteId,
                            isSaving = isSaving,
                            canvasViewRef = canvasViewRef,
                            title = title,
                            body = body,
                            remindAt = remindAt
                        )
                        Toast.makeText(context, "Madde imi eklendi", Toast.LENGTH_SHORT).show()
                    },
                    onChangeFolder = { showFolderDialog.value = true },
                    onSharePdf = { sharePdf(context, canvasViewRef, title, body) },
                    nextNumberPreview = calculateNextNumber(body.value)
                )
            }
            
            // Home tab: editor mode switching, inline body editing and palm rejection.
            OneNoteTab.HOME -> {
                // onModeChanged also hides the thickness slider, so switching modes always starts
                // with it closed. onNoteBodyChanged replaces the body and schedules an autosave on
                // every edit, passing the holder after its value has been updated.
                HomeRibbonBar(
                    editorMode = editorMode.value,
                    onModeChanged = { mode ->
                        editorMode.value = mode
                        showThicknessSlider.value = false
                    },
                    isTablet = isTablet,
                    noteBody = body.value,
                    onNoteBodyChanged = { value ->
                        body.value = value
                        scheduleAutoSave(
                            scope = scope,
                            isDirty = isDirty,
                            saveStatusText = saveStatusText,
                            autoSaveJob = autoSaveJob,
                            repository = repository,
                            noteId = noteId,
                            isSaving = isSaving,
                            canvasViewRef = canvasViewRef,
                            title = title,
                            body = body,
                            remindAt = remindAt
                        )
                    },
                    palmRejection = palmRejection.value,
                    onTogglePalmRejection = {
                        palmRejection.value = if (palmRejection.value == PalmRejectionMode.STYLUS_ONLY) {
                            // The toggle is two-way: STYLUS_ONLY becomes ALL_INPUTS, and any other
                            // current value becomes STYLUS_ONLY.
                            PalmRejectionMode.ALL_INPUTS
                        } else {
                            // The new mode is written to state before the view call and the toast
                            // message are built, and both of those read the updated value.
                            PalmRejectionMode.STYLUS_ONLY
                        }
                        canvasViewRef.value?.setPalmRejectionMode(palmRejection.value)
                        val msg = if (palmRejection.value == PalmRejectionMode.STYLUS_ONLY) {
                            "✍️ Sadece Kalem (Avuç İçi Engelleme Açık)"
                        } else {
                            "👆 Dokunmatik & Kalem Çizimi"
                        }
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    }
                )
            }
            
            // Page tab: paper style, clearing the canvas and deleting the note.
            OneNoteTab.PAGE -> {
                // A paper style change is stored, pushed to the canvas view and autosaved.
                // Clearing and deleting are not carried out here; they only raise their dialog
                // flags.
                PageRibbonBar(
                    paperStyle = paperStyle.value,
                    onPaperStyleChanged = { idx ->
                        paperStyle.value = idx
                        canvasViewRef.value?.setPaperStyle(idx)
                        scheduleAutoSave(
                            scope = scope,
                            isDirty = isDirty,
                            saveStatusText = saveStatusText,
                            autoSaveJob = autoSaveJob,
                            repository = repository,
                            noteId = noteId,
                            isSaving = isSaving,
                            canvasViewRef = canvasViewRef,
                            title = title,
                            body = body,
                            remindAt = remindAt
                        )
                    },
                    onClearCanvas = { showClearDialog.value = true },
                    onDeleteNote = { showDeleteDialog.value = true }
                )
            }
        }
    }
}
