/*
 * Binds one pending document to the preview callback, so the call needs no argument.
 */
package com.valrevel.app.features.archive

import com.valrevel.app.models.ArchivePendingDoc

class PendingDocPreviewAction(
    private val onPreview: (ArchivePendingDoc) -> Unit,
    private val doc: ArchivePendingDoc,
) : () -> Unit {
    override operator fun invoke() = onPreview(doc)
}
