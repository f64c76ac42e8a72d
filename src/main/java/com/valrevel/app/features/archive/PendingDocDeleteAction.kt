/*
 * Binds one pending document to the delete callback, so the call needs no argument.
 */
package com.valrevel.app.features.archive

import com.valrevel.app.models.ArchivePendingDoc

class PendingDocDeleteAction(
    private val onDelete: (ArchivePendingDoc) -> Unit,
    private val doc: ArchivePendingDoc,
) : () -> Unit {
    override operator fun invoke() = onDelete(doc)
}
