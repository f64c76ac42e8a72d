/*
 * Reads a scanned PDF into state on the IO dispatcher. On failure it sets an error message; on
 * success it proposes a timestamped name and opens the naming dialog.
 */
package com.valrevel.app.features.firms

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun handleScannedPdf(
    context: Context,
    pdfUri: Uri,
    scannedPdfDataState: MutableState<ByteArray?>,
    errorState: MutableState<String>,
    scanFileNameState: MutableState<String>,
    showScanNameDialogState: MutableState<Boolean>
) {
    val pdfData = withContext(Dispatchers.IO) {
        readPdfBytes(context, pdfUri)
    }
    scannedPdfDataState.value = pdfData
    // A null result means no stream was returned, so the naming dialog is skipped.
    if (scannedPdfDataState.value == null) {
        errorState.value = "Taranan dosya okunamadı."
        return
    }
    scanFileNameState.value = "Tarama_${System.currentTimeMillis()}"
    showScanNameDialogState.value = true
}
