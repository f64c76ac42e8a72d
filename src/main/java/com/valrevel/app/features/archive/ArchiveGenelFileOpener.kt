/*
 * Opens one general archive file through openArchiveFile and writes any failure into the caller's
 * error state instead of throwing.
 */
package com.valrevel.app.features.archive

import android.content.Context

import androidx.compose.runtime.MutableState

import com.valrevel.app.models.ArchiveGenelFile
import com.valrevel.app.repositories.FirmRepository

suspend fun openGenelFile(
    context: Context,
    repository: FirmRepository,
    file: ArchiveGenelFile,
    notice: MutableState<String?>,
    error: MutableState<String?>,
) {
    // Both states are cleared first so a stale notice or earlier error does not show beside this
    // attempt.
    notice.value = null
    error.value = null
    try {
        openArchiveFile(context, repository, file.id, file.name)
    } catch (e: Exception) {
        // An exception with no message still yields the fixed fallback text.
        error.value = e.message ?: "Dosya indirilemedi."
    }
}
