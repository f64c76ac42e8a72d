/*
 * Reads the picked URIs into multipart files on the IO dispatcher, then hands them, with the
 * error, pending-upload, selection and dialog states, to requestDocumentTypes.
 */
package com.valrevel.app.features.firms

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.valrevel.app.core.network.APIClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun pickAndRequestDocumentTypes(
    uris: List<Uri>,
    context: Context,
    errorState: MutableState<String>,
    pendingUploadFilesState: MutableState<List<APIClient.MultipartFile>>,
    selectedDocumentTypesState: MutableState<Set<String>>,
    showDocumentTypeDialogState: MutableState<Boolean>
) {
    val files = withContext(Dispatchers.IO) {
        readPickedFiles(uris, context)
    }
    // Unreadable URIs are already dropped, so this list may be shorter than uris or empty.
    requestDocumentTypes(errorState, pendingUploadFilesState, selectedDocumentTypesState, showDocumentTypeDialogState, files)
}
