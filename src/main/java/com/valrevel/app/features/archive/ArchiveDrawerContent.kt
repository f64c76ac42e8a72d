/*
 * Adapts a set of Compose state holders and page permissions into the parameters and callbacks of
 * FirmArchiveDrawer. Reads go through value helpers and writes through setter helpers, so the
 * drawer holds none of this state; the caller owns every MutableState passed in. Permission flags
 * come from pageData and are false when it is null. Uploads and previews that need the network run
 * in the shared coroutine scope, and upload hands the whole state set to uploadArchiveFiles.
 */
package com.valrevel.app.features.archive

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.valrevel.app.models.ArchiveDocType
import com.valrevel.app.models.ArchiveEval
import com.valrevel.app.models.ArchiveFirmDetailInfo
import com.valrevel.app.models.ArchiveLiveFile
import com.valrevel.app.models.ArchivePageResponse
import com.valrevel.app.repositories.FirmRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds MutableState references rather than their values, so the lambdas below read current values
 * when they run; pageData, docTypes and teslimCoverageList stay fixed for the life of the
 * instance.
 */
internal class ArchiveDrawerContent(
    private val docTypes: List<ArchiveDocType>,
    private val teslimCoverageList: List<ArchiveDocType>,
    private val pageData: ArchivePageResponse?,
    private val scope: CoroutineScope,
    private val repository: FirmRepository,
    private val context: Context,
    private val drawerFirmInfo: MutableState<ArchiveFirmDetailInfo?>,
    private val drawerEval: MutableState<ArchiveEval?>,
    private val drawerLiveFiles: MutableState<List<ArchiveLiveFile>>,
    private val activeDocKey: MutableState<String>,
    private val teslimCoverageKeys: MutableState<Set<String>>,
    private val uploadDate: MutableState<String>,
    private val drawerLoading: MutableState<Boolean>,
    private val drawerUploading: MutableState<Boolean>,
    private val selectedFirmId: MutableState<Int?>,
    private val error: MutableState<String?>,
    private val notice: MutableState<String?>,
    private val drawerFolderId: MutableState<Int?>,
    private val drawerOpen: MutableState<Boolean>,
    private val reloadKey: MutableState<Int>,
    private val renameLiveTarget: MutableState<ArchiveLiveFile?>,
    private val deleteLiveTarget: MutableState<ArchiveLiveFile?>
) {
    /**
     * As an extension on AnimatedVisibilityScope, Content can be called only where that receiver
     * is in scope.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // Each flag is compared to true, so a null pageData or null flag disables that action;
        // preview is allowed when either download or preview is granted. A coverage toggle removes
        // a key if present and adds it otherwise.
        FirmArchiveDrawer(
            firmInfo = drawerFirmInfoValue(drawerFirmInfo),
            eval = drawerEvalValue(drawerEval),
            liveFiles = drawerLiveFilesValue(drawerLiveFiles),
            tioAreas = docTypes,
            teslimTutanagiCoverage = teslimCoverageList,
            activeDocType = activeDocKeyValue(activeDocKey),
            selectedCoverageKeys = teslimCoverageKeysValue(teslimCoverageKeys),
            uploadDate = uploadDateValue(uploadDate),
            loading = drawerLoadingValue(drawerLoading),
            uploading = drawerUploadingValue(drawerUploading),
            canUpload = pageData?.canUpload == true,
            canPreview = pageData?.canDownload == true || pageData?.canPreview == true,
            canRename = pageData?.canRename == true,
            canDelete = pageData?.canDelete == true,
            onTypeSelect = { type ->
                setActiveDocKey(activeDocKey, type.key)
                if (type.key == "evrak_teslim_tutanagi") {
                    // Choosing a delivery report resets coverage to the defaults derived from the
                    // coverage list, discarding earlier toggles; other types leave the coverage
                    // set untouched.
                    setTeslimCoverageKeys(teslimCoverageKeys, defaultCoverageForHazard(teslimCoverageList))
                }
            },
            onCoverageToggle = { covKey ->
                val current = teslimCoverageKeysValue(teslimCoverageKeys)
                setTeslimCoverageKeys(teslimCoverageKeys, if (covKey in current) current - covKey else current + covKey)
            },
            onUploadDate = { setUploadDate(uploadDate, it) },
            onUpload = upload@{ multipartFiles ->
                val id = drawerFirmInfoValue(drawerFirmInfo)?.id ?: selectedFirmIdValue(selectedFirmId) ?: return@upload
                // The firm id prefers the loaded drawer firm info and falls back to the selected
                // firm; upload is skipped when there is no id, no files, or while the uploading
                // flag is still set.
                if (multipartFiles.isEmpty() || drawerUploadingValue(drawerUploading)) return@upload
                // A delivery report is uploaded together with its selected coverage keys
                val types = if (activeDocKeyValue(activeDocKey) == "evrak_teslim_tutanagi") {
                    // Example: coverage keys {a, b} give types [evrak_teslim_tutanagi, a, b]; the
                    // set's iteration order decides the order after the first entry.
                    listOf("evrak_teslim_tutanagi") + teslimCoverageKeysValue(teslimCoverageKeys).toList()
                } else {
                    // Any other type uploads under its single active key.
                    listOf(activeDocKeyValue(activeDocKey))
                }
                // Types are computed before launching, so the coroutine uses the selection at tap
                // time even if it changes during the upload.
                scope.launch {
                    // Every state holder is passed along so the upload outcome can be written back
                    // into drawer and page state from inside the coroutine.
                    uploadArchiveFiles(
                        repository = repository,
                        id = id,
                        multipartFiles = multipartFiles,
                        types = types,
                        drawerUploading = drawerUploading,
                        error = error,
                        notice = notice,
                        drawerFolderId = drawerFolderId,
                        uploadDate = uploadDate,
                        activeDocKey = activeDocKey,
                        pageData = pageData,
                        docTypes = docTypes,
                        scope = scope,
                        drawerFirmInfo = drawerFirmInfo,
                        drawerEval = drawerEval,
                        selectedFirmId = selectedFirmId,
                        drawerOpen = drawerOpen,
                        drawerLoading = drawerLoading,
                        teslimCoverageList = teslimCoverageList,
                        teslimCoverageKeys = teslimCoverageKeys,
                        drawerLiveFiles = drawerLiveFiles,
                        reloadKey = reloadKey
                    )
                }
            },
            onPreview = { file ->
                val url = file.previewUrl?.trim().orEmpty()
                if (url.isNotBlank()) {
                    // A nonblank URL, after trimming whitespace, is opened directly without a
                    // repository call.
                    openPreviewUrl(context, url)
                } else {
                    // Without a usable URL the preview is fetched through the repository in the
                    // background, with the error state handed over for it to use.
                    scope.launch { fetchLivePreview(context, repository, file, error) }
                }
            },
            onRename = { setRenameLiveTarget(renameLiveTarget, it) },
            onDelete = { setDeleteLiveTarget(deleteLiveTarget, it) },
            onClose = { closeFirmDrawer(drawerOpen) }
        )
    }
}
