/*
 * Deletes one live archive file with the given reason through the repository, then updates the
 * screen state that the caller passes in. On success it shows the server's message or a default
 * notice, clears the error, reloads the firm drawer when a firm id is given, and bumps the reload
 * key. On failure it shows the exception message or a default error. The delete target is cleared
 * in both cases.
 */
package com.valrevel.app.features.archive

import androidx.compose.runtime.MutableState
import com.valrevel.app.models.ArchiveEval
import com.valrevel.app.models.ArchiveDocType
import com.valrevel.app.models.ArchiveFirmDetailInfo
import com.valrevel.app.models.ArchiveLiveFile
import com.valrevel.app.models.ArchivePageResponse
import com.valrevel.app.repositories.FirmRepository
import kotlinx.coroutines.CoroutineScope

private suspend fun deleteLiveDocument(
    repository: FirmRepository,
    file: ArchiveLiveFile,
    reason: String,
    fid: Int?,
    notice: MutableState<String?>,
    error: MutableState<String?>,
    deleteLiveTarget: MutableState<ArchiveLiveFile?>,
    activeDocKey: MutableState<String?>,
    pageData: ArchivePageResponse,
    docTypes: List<ArchiveDocType>,
    scope: CoroutineScope,
    drawerFirmInfo: MutableState<ArchiveFirmDetailInfo?>,
    drawerEval: MutableState<ArchiveEval?>,
    drawerFolderId: MutableState<Int?>,
    selectedFirmId: MutableState<Int?>,
    drawerOpen: MutableState<Boolean>,
    drawerLoading: MutableState<Boolean>,
    teslimCoverageList: List<ArchiveDocType>,
    teslimCoverageKeys: MutableState<Set<String>>,
    drawerLiveFiles: MutableState<List<ArchiveLiveFile>>,
    reloadKey: MutableState<Int>
) {
    try {
        // If this call throws, every state update below is skipped and control goes to the catch
        // block.
        val response = repository.deleteArchiveLiveDocument(id = file.id, reason = reason)
        notice.value = response.message ?: "Evrak silindi."
        error.value = null
        deleteLiveTarget.value = null
        // A null fid skips the drawer reload. Otherwise the drawer reloads for that firm with the
        // current active document key, so it stays on the same document.
        fid?.let { id ->
            loadFirmDrawer(
                pageData = pageData,
                docTypes = docTypes,
                scope = scope,
                drawerFirmInfo = drawerFirmInfo,
                drawerEval = drawerEval,
                drawerFolderId = drawerFolderId,
                activeDocKey = activeDocKey,
                selectedFirmId = selectedFirmId,
                drawerOpen = drawerOpen,
                repository = repository,
                drawerLoading = drawerLoading,
                teslimCoverageList = teslimCoverageList,
                teslimCoverageKeys = teslimCoverageKeys,
                drawerLiveFiles = drawerLiveFiles,
                error = error,
                firmId = id,
                docKey = activeDocKey.value
            )
        }
        // Bumping the reload key makes the archive page refresh.
        reloadKey.value += 1
    } catch (e: Exception) {
        error.value = e.message ?: "Evrak silinemedi."
        deleteLiveTarget.value = null
    }
}
