/*
 * Helpers for the notebook editor screen. They share the canvas as a PDF or PNG file written to
 * the cache "notes" folder and offered through a FileProvider URI and a chooser. They also pick or
 * clear a reminder, bind a new StylusCanvasView to the Compose state holders, and forward text
 * edits. canvasViewState is the shared link: notebookEditorBindCanvas fills it, and the share
 * helpers do nothing until it holds a view. Stroke changes, text edits and newly set reminders all
 * go through notebookEditorScheduleAutoSave with the same autoSaveJob and isAutoSaving states.
 */
package com.valrevel.app.features.user

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.repositories.DashboardRepository
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private fun notebookEditorSharePdf(context: Context, canvasViewState: MutableState<StylusCanvasView?>, titleState: MutableState<String>, paperStyleState: MutableState<String>) {
    // With no canvas bound yet, the share request is dropped silently and no file is written.
    val view = canvasViewState.value ?: return
    // A blank title falls back to the "isg" placeholder, and a slash in it becomes "-" so the file
    // stays in the notes folder. The millisecond timestamp keeps repeated exports from overwriting
    // a file another app may still be reading.
    val pdfFile = File(context.cacheDir, "notes").apply { mkdirs() }
        .let { File(it, "Not-${titleState.value.ifBlank { "isg" }.replace('/', '-')}-${System.currentTimeMillis()}.pdf") }
    view.exportPdf(pdfFile, titleState.value, paperStyleState.value)
    // The authority is the package name plus ".fileprovider", so it must match the app's declared
    // FileProvider and cover the cache notes folder; otherwise getUriForFile throws
    // IllegalArgumentException.
    val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", pdfFile)
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = "application/pdf"
        putExtra(Intent.EXTRA_STREAM, uri)
        putExtra(Intent.EXTRA_SUBJECT, titleState.value.ifBlank { "İSG Notu" })
        // Gives the app chosen in the chooser temporary read access to the content URI; without it
        // that app cannot open the cached file.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    context.startActivity(Intent.createChooser(shareIntent, "PDF Olarak Paylaş"))
}

private fun notebookEditorShareBitmap(context: Context, canvasViewState: MutableState<StylusCanvasView?>, titleState: MutableState<String>) {
    val view = canvasViewState.value ?: return
    // The PNG name holds only the timestamp, not the title. The quality argument of 100 has no
    // effect for lossless PNG. The use block closes the stream before the URI is built, so the
    // file is complete when shared.
    val bitmap = view.exportBitmap()
    val bitmapFile = File(context.cacheDir, "notes").apply { mkdirs() }
        .let { File(it, "Not-${System.currentTimeMillis()}.png") }
        .also { out -> 
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } 
        }
        
    // Uses the same authority and cache folder as the PDF export, so the same provider
    // configuration serves both.
    val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", bitmapFile)
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = "image/png"
        putExtra(Intent.EXTRA_STREAM, uri)
        putExtra(Intent.EXTRA_SUBJECT, titleState.value.ifBlank { "İSG Notu" })
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    context.startActivity(Intent.createChooser(shareIntent, "Resim Olarak Paylaş"))
}

private fun notebookEditorShowReminderPicker(
    context: Context,
    reminderAtState: MutableState<String?>,
    coroutineScope: CoroutineScope,
    isAutoSaving: MutableState<Boolean>,
    titleState: MutableState<String>,
    autoSaveJob: MutableState<kotlinx.coroutines.Job?>,
    dashboardRepository: DashboardRepository,
    notebookId: Int,
    isAutoSaveScheduledPdf: MutableState<Boolean>,
    canvasViewState: MutableState<StylusCanvasView?>,
    sheetTitlePdf: MutableState<String>,
    pageStylePdf: MutableState<String>
) {
    // Used only to open the date picker on today's date.
    val cal = java.util.Calendar.getInstance()
    // The time picker opens only after a date is confirmed. It starts at 09:00 in 24-hour mode
    // rather than at the current time.
    val datePickerDialog = android.app.DatePickerDialog(context, { _, year, month, day ->
        val timePickerDialog = android.app.TimePickerDialog(context, { _, hour, minute ->
            val settedCal = java.util.Calendar.getInstance()
            // DatePickerDialog and Calendar both count months from zero, so month passes straight
            // through. Seconds are forced to 0. For example, picking 5 March at 14:30 gives month
            // 2, which formats as "-03-05 14:30:00".
            settedCal.set(year, month, day, hour, minute, 0)
            // Locale.US keeps digits and separators ASCII whatever the device locale is.
            val format = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(settedCal.time)
            reminderAtState.value = format
            // A new reminder is not written directly; it rides on the same autosave scheduling as
            // stroke and text edits, with reminderAtState passed along.
            notebookEditorScheduleAutoSave(
                coroutineScope,
                isAutoSaving,
                titleState,
                autoSaveJob,
                dashboardRepository,
                notebookId,
                isAutoSaveScheduledPdf,
                canvasViewState,
                sheetTitlePdf,
                pageStylePdf,
                reminderAtState
            )
            android.widget.Toast.makeText(context, "⏰ Hatırlatıcı ayarlandı: $format", android.widget.Toast.LENGTH_SHORT).show()
        }, 9, 0, true)
        timePickerDialog.show()
    }, cal.get(java.util.Calendar.YEAR), cal.get(java.util.Calendar.MONTH), cal.get(java.util.Calendar.DAY_OF_MONTH))
    // The neutral button clears the local reminder at once. It then calls clearReminder in a
    // coroutine on coroutineScope, bypassing the autosave scheduler.
    datePickerDialog.setButton(android.app.DatePickerDialog.BUTTON_NEUTRAL, "Hatırlatıcıyı Kaldır") { _, _ ->
        reminderAtState.value = null
        coroutineScope.launch {
            clearReminder(dashboardRepository, notebookId, context, sheetTitlePdf, pageStylePdf, canvasViewState, titleState)
        }
    }
    datePickerDialog.show()
}

// Applies the current tool settings to a freshly created canvas and wires its callbacks.
private fun notebookEditorBindCanvas(
    cv: StylusCanvasView,
    canvasViewState: MutableState<StylusCanvasView?>,
    activeToolState: MutableState<PenTool>,
    penColorState: MutableIntState,
    penWidthState: MutableFloatState,
    eraserRadiusState: MutableFloatState,
    paperStyleState: MutableState<String>,
    palmRejectionState: MutableState<PalmRejectionMode>,
    handwritingCleanupState: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    isAutoSaving: MutableState<Boolean>,
    titleState: MutableState<String>,
    autoSaveJob: MutableState<Job?>,
    dashboardRepository: DashboardRepository,
    notebookId: Int,
    isAutoSaveScheduledPdf: MutableState<Boolean>,
    sheetTitlePdf: MutableState<String>,
    pageStylePdf: MutableState<String>,
    reminderAtState: MutableState<String?>,
    canUndoState: MutableState<Boolean>,
    canRedoState: MutableState<Boolean>
) {
    // Stored first, so the share helpers and the autosave callback, which read canvasViewState,
    // find this canvas.
    canvasViewState.value = cv
    // Copies every current tool setting onto the new view, so a recreated canvas starts with the
    // same pen, eraser, paper and palm settings as the UI.
    cv.activeTool = activeToolState.value
    cv.penColor = penColorState.intValue
    cv.penWidth = penWidthState.floatValue
    cv.eraserRadius = eraserRadiusState.floatValue
    cv.paperStyle = paperStyleState.value
    cv.palmRejectionMode = palmRejectionState.value
    cv.handwritingCleanup = handwritingCleanupState.value
    // Each stroke change goes through the same scheduler as text edits and reminders, sharing
    // autoSaveJob and isAutoSaving with them.
    cv.onStrokesChanged = {
        notebookEditorScheduleAutoSave(
            coroutineScope,
            isAutoSaving,
            titleState,
            autoSaveJob,
            dashboardRepository,
            notebookId,
            isAutoSaveScheduledPdf,
            canvasViewState,
            sheetTitlePdf,
            pageStylePdf,
            reminderAtState
        )
    }
    // Mirrors the canvas undo/redo availability into Compose state, so UI reading canUndoState and
    // canRedoState recomposes when it changes.
    cv.onUndoRedoAvailabilityChanged = { canUndo, canRedo ->
        canUndoState.value = canUndo
        canRedoState.value = canRedo
    }
}

private fun notebookEditorOnTextChanged(
    text: String,
    textState: MutableState<String>,
    coroutineScope: CoroutineScope,
    isAutoSaving: MutableState<Boolean>,
    titleState: MutableState<String>,
    autoSaveJob: MutableState<Job?>,
    dashboardRepository: DashboardRepository,
    notebookId: Int,
    isAutoSaveScheduledPdf: MutableState<Boolean>,
    canvasViewState: MutableState<StylusCanvasView?>,
    sheetTitlePdf: MutableState<String>,
    reminderAtState: MutableState<String?>
) {
    // The state is updated before scheduling, so anything the scheduler reads from it already
    // holds the new text.
    textState.value = text
    notebookEditorScheduleAutoSave(
        coroutineScope,
        isAutoSaving,
        titleState,
        autoSaveJob,
        dashboardRepository,
        notebookId,
        isAutoSaveScheduledPdf,
        canvasViewState,
        sheetTitlePdf,
        textState,
        reminderAtState
    )
}

/**
 * Draws one ribbon tab as a label over an underline bar. Selection switches the label between the
 * brand and secondary colors and between Black and SemiBold weight.
 */
@Composable
private fun OneNoteRibbonTabButton(tab: OneNoteTab, isSelected: Boolean, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable { onClick() }
            .padding(horizontal = 14.dp, vertical = 7.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(tab.label, fontSize = 13.sp, fontWeight = if (isSelected) FontWeight.Black else FontWeight.SemiBold, color = if (isSelected) AppColors.brand else AppColors.textSecondary, letterSpacing = 0.5.sp)
        Spacer(Modifier.height(3.dp))
        // The bar keeps its 3dp height when unselected and only its width drops to 0, so selected
        // and unselected tabs stay the same height and the ribbon does not shift.
        Box(modifier = Modifier
            .height(3.dp)
            .width(if (isSelected) 26.dp else 0.dp)
            .clip(RoundedCornerShape(2.dp))
            .background(if (isSelected) AppColors.brand else Color.Transparent)
        )
    }
}
