/*
 * Shows the archive action buttons inside a lazy list item and connects them to launchers
 * registered elsewhere. Scanning asks the ML Kit scanner for a start intent, which needs an
 * Activity, and then launches it through scannerLauncher. Uploading opens filePicker directly.
 * Failures here only write to the shared error state.
 */
package com.valrevel.app.features.firms

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.google.mlkit.vision.documentscanner.GmsDocumentScanner

internal class ArchiveItemContent(
    private val context: Context,
    private val scanner: GmsDocumentScanner,
    private val scannerLauncher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
    private val filePicker: ManagedActivityResultLauncher<Array<String>, List<Uri>>,
    private val uploading: MutableState<Boolean>,
    private val error: MutableState<String?>
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {

        ArchiveActions(
            uploading = uploading.value,
            onScanClick = {
                val activity = context as? Activity
                if (activity == null) {
                    // getStartScanIntent needs an Activity, so any other context ends the scan
                    // here with a fixed message.
                    error.value = "Belge tarayıcı başlatılamadı."
                    return@ArchiveActions
                }

                scanner.getStartScanIntent(activity)
                    .addOnSuccessListener {
                        // The task yields an IntentSender, which must be wrapped in a request
                        // before it can go through the launcher.
                        scannerLauncher.launch(IntentSenderRequest.Builder(it).build())
                    }
                    .addOnFailureListener {
                        error.value = it.message ?: "Belge tarayıcı açılamadı."
                    }
            },
            onUploadClick = {
                filePicker.launch(arrayOf("application/pdf", "image/*"))
            }
        )
    }
}
