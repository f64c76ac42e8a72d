/*
 * Renames a pending archive document by id and writes the outcome into Compose state, falling back
 * to fixed Turkish texts when no message is returned.
 */
package com.valrevel.app.features.archive

import androidx.compose.runtime.MutableState
import com.valrevel.app.models.ArchivePendingDoc
import com.valrevel.app.repositories.FirmRepository

internal suspend fun archiveRenameDocument(
    repository: FirmRepository,
    doc: ArchivePendingDoc,
    name: String,
    notice: MutableState<String>,
    error: MutableState<String?>,
    renameTarget: MutableState<ArchivePendingDoc?>,
    reloadToken: MutableState<Int>
) {
    try {
        notice.value = repository.renameArchiveDocument(doc.id, name).message ?: "Dosya adı güncellendi."
        error.value = null
        renameTarget.value = null
        reloadToken.value++
    } catch (e: Exception) {
        error.value = e.message ?: "Dosya adı güncellenemedi."
        // The target is cleared on both paths, but reloadToken is bumped only on success, so a
        // failed rename causes no reload.
        renameTarget.value = null
    }
}
