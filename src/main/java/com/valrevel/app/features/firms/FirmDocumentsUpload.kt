/*
 * Holds the files, their types, the repository, the firm id and the documents screen's state
 * holders. When the coroutine runs, it hands all of them to uploadFiles in a single call and adds
 * no logic of its own.
 */
package com.valrevel.app.features.firms

import androidx.compose.runtime.MutableState
import com.valrevel.app.core.network.APIClient
import com.valrevel.app.models.FirmDocumentDTO
import com.valrevel.app.repositories.FirmRepository
import kotlinx.coroutines.CoroutineScope

// Coroutine body that uploads the picked files together with their document types.
internal class FirmDocumentsUpload(
    private val files: List<APIClient.MultipartFile>,
    private val types: List<String>,
    private val repository: FirmRepository,
    private val firmId: Int,
    private val folderId: MutableState<Int?>,
    private val error: MutableState<String?>,
    private val uploading: MutableState<Boolean>,
    private val success: MutableState<String?>,
    private val loading: MutableState<Boolean>,
    private val items: MutableState<List<FirmDocumentDTO>>,
    private val status: MutableState<Map<String, Boolean>>,
    private val canUpload: MutableState<Boolean>,
    private val folderName: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Arguments are passed by position, so their order must match the parameters of
        // uploadFiles, where files and types come last.
        uploadFiles(
            repository,
            firmId,
            folderId,
            error,
            uploading,
            success,
            loading,
            items,
            status,
            canUpload,
            folderName,
            files,
            types
        )
    }
}
