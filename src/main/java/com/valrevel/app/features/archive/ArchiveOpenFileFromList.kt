/*
 * Opens a listed archive file through openArchiveFile using its id and name, clearing the shared
 * error state first and storing any exception's message, or a fallback text, there.
 */
package com.valrevel.app.features.archive

import android.content.Context
import androidx.compose.runtime.MutableState
import com.valrevel.app.models.ArchiveLiveFile
import com.valrevel.app.repositories.FirmRepository

suspend fun openArchiveFileFromList(
    context: Context,
    repository: FirmRepository,
    file: ArchiveLiveFile,
    error: MutableState<String?>,
) {
    error.value = null
    try {
        openArchiveFile(context, repository, file.id, file.name)
    } catch (e: Exception) {
        error.value = e.message ?: "Dosya açılamadı."
    }
}
