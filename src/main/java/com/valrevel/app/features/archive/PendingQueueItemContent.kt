/*
 * Renders one slot of the pending-document queue. The element at the given index is cast to a
 * pending document and shown inside a white, rounded, bordered surface. The card content receives
 * each permission flag together with its callback unchanged, so whether an action is offered is
 * decided inside the card content, not here.
 */
package com.valrevel.app.features.archive

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.valrevel.app.models.ArchivePendingDoc

/**
 * Bekleyen belge kuyruğu content lambda factory'si.
 */
class PendingQueueItemContent(
    private val items: List<Any?>,
    private val canPreview: Boolean,
    private val onPreview: (ArchivePendingDoc) -> Unit,
    private val canDownload: Boolean,
    private val onDownload: (ArchivePendingDoc) -> Unit,
    private val canRename: Boolean,
    private val onRename: (ArchivePendingDoc) -> Unit,
    private val canDelete: Boolean,
    private val onDelete: (ArchivePendingDoc) -> Unit,
    private val canApprove: Boolean,
    private val onApprove: (ArchivePendingDoc) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val anyItem = items[i]
        // Any element that is not an ArchivePendingDoc, null included, makes this cast throw; an
        // index outside items throws on the line above.
        val d = anyItem as ArchivePendingDoc
        // The corner radius of 12 dp and the 1 dp Slate200 border are fixed here for every queue
        // card.
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = Color.White,
            border = BorderStroke(1.dp, Slate200),
            content = {
                PendingQueueCardContent(
                    d = d,
                    canPreview = canPreview,
                    onPreview = onPreview,
                    canDownload = canDownload,
                    onDownload = onDownload,
                    canRename = canRename,
                    onRename = onRename,
                    canDelete = canDelete,
                    onDelete = onDelete,
                    canApprove = canApprove,
                    onApprove = onApprove,
                )
            },
        )
    }
}
