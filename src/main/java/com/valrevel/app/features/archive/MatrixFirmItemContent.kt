/*
 * Renders one lazy list slot as a firm matrix card: it looks up the element by index, casts it to
 * a firm and builds both card callbacks from the one drawer callback and that firm.
 */
package com.valrevel.app.features.archive

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.valrevel.app.models.ArchiveFirm

/**
 * Firm kartı content lambda factory'si — items DSL itemContent'ini üretir.
 */
class MatrixFirmItemContent(
    private val items: List<Any?>,
    private val docTypes: List<DocumentType>,
    private val selectedFirmId: Int?,
    private val onOpenFirmDrawer: (ArchiveFirm, AFirmTab) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val anyItem = items[i]
        // Any element that is not an ArchiveFirm, null included, makes this cast throw.
        val f = anyItem as ArchiveFirm
        // The card shows as open when selectedFirmId equals the firm id, e.g. 7 and 7; each
        // callback is remembered until the drawer callback or the firm changes.
        ArchiveFirmMatrixCard(
            firm = f,
            docTypes = docTypes,
            isOpen = selectedFirmId == f.id,
            onOpen = remember(onOpenFirmDrawer, f) { MatrixFirmOpenCallback(onOpenFirmDrawer, f) },
            onOpenDrawer = remember(onOpenFirmDrawer, f) { MatrixFirmDrawerCallback(onOpenFirmDrawer, f) },
        )
    }
}
