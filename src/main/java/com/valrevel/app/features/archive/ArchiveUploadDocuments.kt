/*
 * Uploads the chosen files to a firm's archive, then refreshes that firm's drawer and bumps a
 * reload counter. The many MutableState parameters are shared UI state that this function reads
 * and writes. The uploading flag is raised and the old error and notice are cleared before the
 * repository call. On success, the notice is set, loadFirmDrawer reloads the drawer, and reloadKey
 * is incremented. Any exception from either call becomes the error text.
 */
package com.valrevel.app.features.archive

import androidx.compose.runtime.MutableState
import com.valrevel.app.core.network.APIClient
import com.valrevel.app.models.ArchiveDocType
import com.valrevel.app.models.ArchiveEval
import com.valrevel.app.models.ArchiveFirmDetailInfo
import com.valrevel.app.models.ArchiveLiveFile
import com.valrevel.app.models.ArchivePageResponse
import com.valrevel.app.repositories.FirmRepository
import kotlinx.coroutines.CoroutineScope

suspend fun uploadArchiveDocuments(
    repository: FirmRepository,
    fid: Int,
    multipartFiles: List<APIClient.MultipartFile>,
    checklist: List<String>,
    drawerUploading: MutableState<Boolean>,
    error: MutableState<String?>,
    notice: MutableState<String?>,
    drawerFolderId: MutableState<Int?>,
    uploadDate: MutableState<String>,
    activeDocKey: MutableState<String?>,
    pageData: ArchivePageResponse?,
    docTypes: List<ArchiveDocType>,
    scope: CoroutineScope,
    drawerFirmInfo: MutableState<ArchiveFirmDetailInfo?>,
    drawerEval: MutableState<ArchiveEval?>,
    selectedFirmId: MutableState<Int?>,
    drawerOpen: MutableState<Boolean>,
    drawerLoading: MutableState<Boolean>,
    teslimCoverageList: List<ArchiveDocType>,
    teslimCoverageKeys: MutableState<Set<String>>,
    drawerLiveFiles: MutableState<List<ArchiveLiveFile>>,
    reloadKey: MutableState<Int>,
) {
    drawerUploading.value = true
    error.value = null
    notice.value = null

    try {
        // Labels are deduplicated with distinct(), which keeps first-seen order, so ["A","B","A"]
        // is sent as ["A","B"]. The folder id may be null, and the upload date is read from the
        // state at call time.
        val response = repository.uploadDocuments(
            firmId = fid,
            folderId = drawerFolderId.value,
            files = multipartFiles,
            labels = checklist.distinct(),
            uploadDate = uploadDate.value,
            assignmentType = "manual",
        )

        notice.value = response.message ?: "Evrak yüklendi."
        // Passes the current activeDocKey as focusDocKey so the reload targets the same document.
        // It also receives the shared error state.
        loadFirmDrawer(
            repository = repository,
            pageData = pageData,
            docTypes = docTypes,
            scope = scope,
            fid = fid,
            focusDocKey = activeDocKey.value,
            drawerFirmInfo = drawerFirmInfo,
            drawerEval = drawerEval,
            drawerFolderId = drawerFolderId,
            activeDocKey = activeDocKey,
            selectedFirmId = selectedFirmId,
            drawerOpen = drawerOpen,
            drawerLoading = drawerLoading,
            teslimCoverageList = teslimCoverageList,
            teslimCoverageKeys = teslimCoverageKeys,
            drawerLiveFiles = drawerLiveFiles,
            error = error,
        )
        // Reached only if both the upload and the drawer reload returned without throwing.
        reloadKey.value += 1
    } catch (e: Exception) {
        error.value = e.message ?: "Evrak yüklenemedi."
    } finally {
        // Runs on success and failure alike, so the uploading flag is always lowered.
        drawerUploading.value = false
    }
}
