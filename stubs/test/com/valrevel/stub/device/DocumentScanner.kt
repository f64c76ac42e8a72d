// Stand-in for the user's side of ML Kit's document scanner screen: finishes the scan the app opened,
// handing the scanner stand-in (GmsDocumentScanning in stubs/main) the PDF it returns.
package com.valrevel.stub.device

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning
import java.io.File
import org.robolectric.Shadows.shadowOf

object DocumentScanner {
    /** The user scans a document that comes out as [pdf] and confirms the scan. */
    fun scan(activity: ComponentActivity, pdf: ByteArray) {
        GmsDocumentScanning.handedPdf = Uri.fromFile(File(activity.cacheDir, "scan.pdf").apply { writeBytes(pdf) })
        val request = shadowOf(activity).lastIntentSenderRequest ?: error("The scanner was not opened")
        // Unlike ML Kit's scanner, the result intent carries no scan; the PDF reaches the app
        // through handedPdf instead.
        activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, Intent())
    }
}
