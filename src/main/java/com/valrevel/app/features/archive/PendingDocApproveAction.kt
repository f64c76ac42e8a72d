/*
 * Binds one pending document to the approve callback, so the call needs no argument.
 */
package com.valrevel.app.features.archive

import com.valrevel.app.models.ArchivePendingDoc

class PendingDocApproveAction(
    private val onApprove: (ArchivePendingDoc) -> Unit,
    private val doc: ArchivePendingDoc,
) : () -> Unit {
    override operator fun invoke() = onApprove(doc)
}
