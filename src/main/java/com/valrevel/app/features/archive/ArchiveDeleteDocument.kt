/*
 * Deletes a pending archive document by id with a reason and writes the outcome into Compose
 * state, falling back to fixed Turkish texts when no message is returned.
 */
package com.valrevel.app.features.archive

import androidx.compose.runtime.MutableState
import com.valrevel.app.models.ArchivePendingDoc
import com.valrevel.app.repositories.FirmRepository

internal suspend fun archiveDeleteDocument(
    repository: FirmRepository,
    doc: ArchivePendingDoc,
    reason: String,
    notice: MutableState<String>,
    error: MutableState<String?>,
    deleteTarget: MutableState<ArchivePendingDoc?>,
    reloadToken: MutableState<Int>
) {
    try {
        notice.value = repository.deleteArchiveDocument(doc.id, reason).message ?: "Evrak silindi."
        error.value = null
        deleteTarget.value = null
        reloadToken.value++
    } catch (e: Exception) {
        error.value = e.message ?: "Evrak silinemedi."
        // The target is cleared on both paths, but reloadToken is bumped only on success, so a
        // failed delete causes no reload.
        deleteTarget.value = null
    }
}
