// Stand-in for the system document picker (ACTION_OPEN_DOCUMENT): the start or a test fills it with
// files (add), and the user picks some of them for the request the app launched (pick). Picked files
// come back as content:// URIs of a small document provider that serves their display name and type
// (their bytes registered with the content resolver), as the system picker's provider serves them:
// the URIs end in a document id, not the file name.
package com.valrevel.stub.device

import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import java.io.ByteArrayInputStream
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

object DocumentPicker {
    private const val AUTHORITY = "com.valrevel.stub.documents"
    internal val files = mutableListOf<Pair<String, ByteArray>>()

    /** Puts a file on the device, where the picker lists it. */
    fun add(name: String, bytes: ByteArray) {
        files += name to bytes
    }

    /** The user picks the files with these names in the picker the app opened. */
    fun pick(activity: Activity, vararg names: String) {
        Robolectric.setupContentProvider(Provider::class.java, AUTHORITY)
        val uris = names.map { name ->
            val id = files.indexOfLast { it.first == name }.also { check(it >= 0) { "$name is not on the device" } }
            Uri.parse("content://$AUTHORITY/document").buildUpon().appendPath("msf:$id").build().also { uri ->
                shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(files[id].second) }
            }
        }
        val launched = shadowOf(activity).nextStartedActivityForResult ?: error("No picker was opened")
        val data = Intent().apply {
            // Picked URIs always come back as clipData, even for a single file, whereas the system
            // picker puts a single pick in the result intent's data.
            clipData = ClipData.newRawUri(null, uris.first()).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        }
        shadowOf(activity).receiveResult(launched.intent, Activity.RESULT_OK, data)
    }

    class Provider : ContentProvider() {
        private fun file(uri: Uri) = files[uri.lastPathSegment!!.removePrefix("msf:").toInt()]

        override fun onCreate() = true

        override fun getType(uri: Uri) = if (file(uri).first.endsWith(".pdf")) "application/pdf" else "application/octet-stream"

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
                val (name, bytes) = file(uri)
                addRow(columnNames.map { if (it == OpenableColumns.SIZE) bytes.size else name })
            }

        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
