/*
 * Approves a pending archive document through the repository and writes the outcome into
 * caller-owned Compose state; on failure the error is stored and the approve target is still
 * cleared, so the confirm step closes either way.
 */
package com.valrevel.app.features.archive

import androidx.compose.runtime.MutableState
import com.valrevel.app.models.ArchivePendingDoc
import com.valrevel.app.repositories.FirmRepository

internal suspend fun approveDocumentAndReload(
    repository: FirmRepository,
    doc: ArchivePendingDoc,
    keys: List<String>,
    date: String,
    notice: MutableState<String?>,
    error: MutableState<String?>,
    approveTarget: MutableState<ArchivePendingDoc?>,
    reloadKey: MutableState<Int>
) {
    try {
        val response = repository.approveArchiveDocument(doc.id, keys, date)
        setNotice(notice, response.message ?: "Evrak onaylandı.")
        setError(error, null)
        setApproveTarget(approveTarget, null)
        // Bumping the counter, for example from 4 to 5, gives the reload a changed key value.
        setReloadKey(reloadKey, reloadKeyValue(reloadKey) + 1)
    } catch (e: Exception) {
        setError(error, e.message ?: "Evrak onaylanamadı.")
        setApproveTarget(approveTarget, null)
    }
}
