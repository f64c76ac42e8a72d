/*
 * Binds one pending document to the rename callback, so the call needs no argument.
 */
package com.valrevel.app.features.archive

import com.valrevel.app.models.ArchivePendingDoc

class PendingDocRenameAction(
    private val onRename: (ArchivePendingDoc) -> Unit,
    private val doc: ArchivePendingDoc,
) : () -> Unit {
    override operator fun invoke() = onRename(doc)
}
