/*
 * Emits one DocMiniChip per document type, in list order, into the caller's FlowRow; an empty list
 * adds nothing. Each chip's state comes from resolveChipState for this firm, and a click reports
 * that type's key.
 */
package com.valrevel.app.features.archive

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable

import com.valrevel.app.models.ArchiveDocType
import com.valrevel.app.models.ArchiveFirm

@Composable
fun FlowRowScope.ArchiveFirmMatrixDocChips(
    docTypes: List<ArchiveDocType>,
    firm: ArchiveFirm,
    onChipClick: (String) -> Unit,
) {
    docTypes.forEach { type ->
        DocMiniChip(shortDocLabel(type.label), resolveChipState(firm, type.key)) { onChipClick(type.key) }
    }
}
