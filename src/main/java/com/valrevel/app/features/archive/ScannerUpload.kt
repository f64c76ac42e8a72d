/*
 * Reads a scanned PDF on the IO dispatcher, names it from the active type's label, and sends it to
 * onUploadFiles as one "files[]" part.
 */
package com.valrevel.app.features.archive

import android.content.Context
import android.net.Uri
import com.valrevel.app.core.network.APIClient
import com.valrevel.app.models.ArchiveDocType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Taranan PDF'i okur, belge turune gore dosya adi uretir ve yuklemeye gonderir.
 */
internal suspend fun uploadScannedPdf(
    context: Context,
    pdfUri: Uri,
    activeType: ArchiveDocType?,
    onUploadFiles: (List<APIClient.MultipartFile>) -> Unit
) {
    // A null stream makes this block null, so the function returns early and nothing is uploaded.
    val pdfBytes = withContext(Dispatchers.IO) {
        context.contentResolver.openInputStream(pdfUri)?.use { input ->
            input.readBytes()
        }
    } ?: return

    // Each run of whitespace or path-unsafe characters becomes one underscore, then the label is
    // cut to 40 characters.
    val safeLabel = (activeType?.label ?: "Tarama")
        .replace(Regex("""[\s/\\:*?"<>|]+"""), "_").take(40)
    val fileName = "${safeLabel}_${System.currentTimeMillis()}.pdf"

    onUploadFiles(listOf(APIClient.MultipartFile(
        "files[]",
        fileName,
        "application/pdf",
        pdfBytes
    )))
}
