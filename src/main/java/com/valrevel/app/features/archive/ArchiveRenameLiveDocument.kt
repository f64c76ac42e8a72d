/*
 * Renames a live archive file by id, then reloads the firm drawer for the given folder before
 * bumping the reload counter. On success the notice is set and the error and rename target are
 * cleared. Any exception in the try block, the drawer reload included, instead sets the error text
 * and clears the target.
 */
package com.valrevel.app.features.archive

import androidx.compose.runtime.MutableState
import com.valrevel.app.models.ArchiveDocType
import com.valrevel.app.models.ArchiveEval
import com.valrevel.app.models.ArchiveFirmDetailInfo
import com.valrevel.app.models.ArchiveLiveFile
import com.valrevel.app.models.ArchivePageResponse
import com.valrevel.app.repositories.FirmRepository
import kotlinx.coroutines.CoroutineScope

internal suspend fun archiveRenameLiveDocument(
    repository: FirmRepository,
    doc: ArchiveLiveFile,
    name: String,
    folderId: Int?,
    notice: MutableState<String>,
    error: MutableState<String?>,
    renameTarget: MutableState<ArchiveLiveFile?>,
    activeDocKey: MutableState<String?>,
    data: ArchivePageResponse?,
    docTypes: List<ArchiveDocType>,
    scope: CoroutineScope,
    drawerInfo: MutableState<ArchiveFirmDetailInfo?>,
    drawerEval: MutableState<ArchiveEval?>,
    drawerFolderId: MutableState<Int?>,
    drawerFirmId: MutableState<Int?>,
    drawerOpen: MutableState<Boolean>,
    drawerBusy: MutableState<Boolean>,
    docTypesForm: List<ArchiveDocType>,
    teslimmed: MutableState<Set<String>>,
    drawerLiveFiles: MutableState<List<ArchiveLiveFile>>,
    reloadToken: MutableState<Int>
) {
    try {
        // Only doc.id is sent with the new name, and the name is passed on as given, without
        // trimming or checks here.
        notice.value = repository.renameArchiveLiveDocument(doc.id, name).message ?: "Dosya adı güncellendi."
        error.value = null
        renameTarget.value = null
        // Refresh the open firm drawer so the renamed file shows up there too
        if (folderId != null) {
            // The drawer load receives the same error state and the current activeDocKey value.
            // With a null folderId the drawer is left as it is.
            archiveLoadFirmDrawer(
                data, docTypes, scope, drawerInfo, drawerEval, drawerFolderId, activeDocKey, drawerFirmId, drawerOpen, repository,
                drawerBusy, docTypesForm, teslimmed, drawerLiveFiles, error, folderId, activeDocKey.value
            )
        }
        // This runs after the drawer load, so if that load throws, the counter stays unchanged
        // even though the rename already succeeded and the notice was set.
        reloadToken.value++
    } catch (e: Exception) {
        error.value = e.message ?: "Dosya adı güncellenemedi."
        renameTarget.value = null
    }
}
