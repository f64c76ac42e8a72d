/*
 * Coroutine body run after the user picks files. It turns the picked URIs into multipart files on
 * the IO dispatcher. It then passes them to requestDocumentTypes, together with the screen's
 * folder, error, pending-upload, selected-type and dialog state holders.
 */
package com.valrevel.app.features.firms

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.valrevel.app.core.network.APIClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FirmDocumentsFilesPicked(
    private val uris: List<Uri>,
    private val context: Context,
    private val folderIdState: MutableState<Int?>,
    private val errorState: MutableState<String>,
    private val pendingUploadFilesState: MutableState<List<APIClient.MultipartFile>>,
    private val selectedDocumentTypesState: MutableState<Set<String>>,
    private val showDocumentTypeDialogState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Read the picked files off the main thread before asking for their document types
        val files = withContext(
            Dispatchers.IO,
            FirmDocumentsViewFirmDocumentsViewFilePickerFilesClosure1x1x1x1(uris, context),
        )
        // This runs after withContext has returned to the caller's dispatcher, so
        // requestDocumentTypes receives the finished file list on that dispatcher.
        requestDocumentTypes(folderIdState, errorState, pendingUploadFilesState, selectedDocumentTypesState, showDocumentTypeDialogState, files)
    }
}
