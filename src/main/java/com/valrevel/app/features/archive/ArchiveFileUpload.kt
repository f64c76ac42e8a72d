/*
 * Reads each picked content URI fully into memory as a multipart part, then hands the whole list
 * to a single callback. Name lookup, MIME lookup and stream reads run on the IO dispatcher. The
 * callback runs after withContext returns, back in the caller's coroutine context.
 */
package com.valrevel.app.features.archive

import android.content.Context
import android.net.Uri
import com.valrevel.app.core.network.APIClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun uploadPickedFiles(
    uris: List<Uri>,
    context: Context,
    onUploadFiles: (List<APIClient.MultipartFile>) -> Unit
) {
    val upload = withContext(Dispatchers.IO) {
        val fileList = mutableListOf<APIClient.MultipartFile>()
        for (uri in uris) {
            val resolver = context.contentResolver
            // An unknown MIME type falls back to a generic binary type.
            val mimeType = resolver.getType(uri) ?: "application/octet-stream"
            
            // Extract original file name
            var fileName = "evrak-${System.currentTimeMillis()}"
            resolver.query(uri, arrayOf(android.provider.OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                    fileName = cursor.getString(nameIndex) ?: fileName
                }
            }
            
            // A URI whose stream cannot be opened is skipped silently, so the list can be shorter
            // than uris; each file is read whole into a byte array, so memory grows with file
            // size.
            resolver.openInputStream(uri)?.use { inputStream ->
                val bytes = inputStream.readBytes()
                fileList.add(
                    APIClient.MultipartFile(
                        fieldName = "files[]",
                        filename = fileName,
                        contentType = mimeType,
                        bytes = bytes
                    )
                )
            }
        }
        fileList
    }
    // This is called even with an empty list, such as when uris is empty or no stream opened. An
    // exception during reading skips it.
    onUploadFiles(upload)
}
