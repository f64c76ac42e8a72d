/*
 * Function object with the (Composer?, Int) -> Unit shape that stores everything
 * restartArchiveFirmDetail needs. That covers optional firm info and evaluation, firm, tag and
 * file lists, selected ids, title and subtitle, and six flags. It also holds seven optional per-id
 * callbacks, an optional retry and three grid numbers, and invoking it replays them all.
 */
package com.valrevel.app.features.archive

import androidx.compose.runtime.Composer

import com.valrevel.app.models.ArchiveEval
import com.valrevel.app.models.ArchiveFirmDetailInfo
import com.valrevel.app.models.ArchiveLiveFile

// Recomposition restart block for the firm detail content
internal class ArchiveFirmDetailRestart(
    private val firmInfo: ArchiveFirmDetailInfo?,
    private val eval: ArchiveEval?,
    private val firms: List<ArchiveFirmDetailInfo>,
    private val tags: List<String>,
    private val items: List<ArchiveLiveFile>,
    private val title: String,
    private val selectedIds: Set<Int>,
    private val subtitle: String?,
    private val showBadge: Boolean,
    private val showDetails: Boolean,
    private val isExpanded: Boolean,
    private val isSelected: Boolean,
    private val isEnabled: Boolean,
    private val showHeader: Boolean,
    private val onClick: ((Int) -> Unit)?,
    private val onSelect: ((Int) -> Unit)?,
    private val onToggle: ((Int) -> Unit)?,
    private val onEdit: ((Int) -> Unit)?,
    private val onDelete: ((Int) -> Unit)?,
    private val onOpen: ((Int) -> Unit)?,
    private val onDismiss: ((Int) -> Unit)?,
    private val onRetry: (() -> Unit)?,
    private val rowIndex: Int,
    private val columns: Int,
    private val itemCount: Int
) : Function2<Composer?, Int, Unit> {

    /**
     * Passes the twenty-five stored fields in declaration order, then composer and changed. The
     * nullable callbacks go through unchanged, null included.
     */
    override fun invoke(composer: Composer?, changed: Int) =
        restartArchiveFirmDetail(
            firmInfo, eval, firms, tags, items, title, selectedIds, subtitle, showBadge, showDetails,
            isExpanded, isSelected, isEnabled, showHeader, onClick, onSelect, onToggle, onEdit, onDelete, onOpen,
            onDismiss, onRetry, rowIndex, columns, itemCount, composer, changed
        )
}
