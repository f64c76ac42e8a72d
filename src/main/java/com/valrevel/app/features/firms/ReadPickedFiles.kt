/*
 * Turns content URIs into multipart upload parts under the files[] field, one part per readable
 * URI, kept in input order.
 */
package com.valrevel.app.features.firms

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.valrevel.app.core.network.APIClient
import kotlin.io.use

internal fun readPickedFiles(uris: List<Uri>, context: Context): List<APIClient.MultipartFile> {
    val result = mutableListOf<APIClient.MultipartFile>()
    uris.forEach { uri ->
        val resolver = context.contentResolver
        // An unreported type falls back to a generic binary MIME type.
        val mime = resolver.getType(uri) ?: "application/octet-stream"
        // This timestamp name stays if the query returns no cursor, no row or a null name.
        var fileName = "evrak-${System.currentTimeMillis()}"
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                // The projection holds only the display name column
                fileName = cursor.getString(0) ?: fileName
            }
        }
        val bytes = resolver.openInputStream(uri)?.use { it.readBytes() }
        // A URI whose stream cannot be opened adds no part and raises no error.
        if (bytes != null) {
            result += APIClient.MultipartFile("files[]", fileName, mime, bytes)
        }
    }
    return result
}
