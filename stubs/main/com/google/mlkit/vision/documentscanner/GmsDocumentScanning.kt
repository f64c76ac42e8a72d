// Stand-in for ML Kit's document scanner (com.google.mlkit.vision.documentscanner), which is not
// served at any version: only the members FirmDocumentsView calls. A scan yields the PDF the start
// or a test hands it through [GmsDocumentScanning.handedPdf] (the device side, as the user's scan).
package com.google.mlkit.vision.documentscanner

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GmsDocumentScanning {
    /** The PDF the next finished scan returns; null makes the scan return no PDF. */
    @JvmStatic
    var handedPdf: Uri? = null

    @JvmStatic
    fun getClient(options: GmsDocumentScannerOptions): GmsDocumentScanner = GmsDocumentScanner()
}

class GmsDocumentScanner internal constructor() {
    /** The scanner screen, opened by the caller's launcher. */
    fun getStartScanIntent(activity: Activity): Task<IntentSender> {
        val intent = Intent("com.google.mlkit.vision.documentscanner.SCAN").setPackage(activity.packageName)
        return Tasks.forResult(PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE).intentSender)
    }
}

class GmsDocumentScanningResult private constructor(val pdf: Pdf?) {
    class Pdf(val uri: Uri, val pageCount: Int)

    companion object {
        /**
         * Ignores the intent's contents and reports one page, unlike ML Kit, which reads the scan
         * result.
         */
        @JvmStatic
        fun fromActivityResultIntent(intent: Intent?): GmsDocumentScanningResult? =
            intent?.let { GmsDocumentScanningResult(GmsDocumentScanning.handedPdf?.let { uri -> Pdf(uri, pageCount = 1) }) }
    }
}
