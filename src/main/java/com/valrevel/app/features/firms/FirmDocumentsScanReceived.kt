/*
 * Coroutine body run when a scanned PDF arrives. It reads the whole file into memory on the IO
 * dispatcher and stores the bytes in shared state. If the read worked, it fills in a default file
 * name and opens the name dialog; if it failed, it sets the error and leaves the dialog closed.
 */
package com.valrevel.app.features.firms

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FirmDocumentsScanReceived(
    private val context: Context,
    private val pdfUri: Uri,
    private val scannedPdfDataState: MutableState<ByteArray?>,
    private val errorState: MutableState<String>,
    private val scanFileNameState: MutableState<String>,
    private val showScanNameDialogState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val bytes = withContext(Dispatchers.IO) {
            // openInputStream can return null, which yields null bytes; use closes the stream even
            // when reading throws, and such an exception is not caught here.
            context.contentResolver.openInputStream(pdfUri)?.use { it.readBytes() }
        }
        // A failed read also replaces any earlier scan bytes with null before the error is set.
        scannedPdfDataState.value = bytes
        if (scannedPdfDataState.value == null) {
            errorState.value = "Taranan dosya okunamadı."
            return
        }
        // The default name is Tarama_ followed by the current time in milliseconds since the
        // epoch; no file extension is added here.
        scanFileNameState.value = "Tarama_${System.currentTimeMillis()}"
        showScanNameDialogState.value = true
    }
}
