/*
 * Binds one pending document to the download callback, so the call needs no argument.
 */
package com.valrevel.app.features.archive

import com.valrevel.app.models.ArchivePendingDoc

class PendingDocDownloadAction(
    private val onDownload: (ArchivePendingDoc) -> Unit,
    private val doc: ArchivePendingDoc,
) : () -> Unit {
    override operator fun invoke() = onDownload(doc)
}
