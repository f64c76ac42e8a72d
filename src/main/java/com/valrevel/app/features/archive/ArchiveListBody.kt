/*
 * Function object over a nullable LazyListScope that stores an archive list's items, optional
 * stats, layout numbers and optional callbacks. It also holds nullable-string triples with an
 * optional selected index and optional composable content, and hands them all to
 * archiveListContent.
 */
package com.valrevel.app.features.archive

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

import com.valrevel.app.models.ArchiveLiveFile
import com.valrevel.app.models.ArchiveStats

internal class ArchiveListBody(
    private val expanded: Boolean,
    private val items: List<ArchiveLiveFile>,
    private val columns: Int,
    private val spacing: Int,
    private val stats: ArchiveStats?,
    private val label: String,
    private val onClick: ((String) -> Unit)?,
    private val subtitle: String?,
    private val onRetry: (() -> Unit)?,
    private val onSelect: ((String) -> Unit)?,
    private val options: List<Triple<String?, String?, String?>>,
    private val selectedIndex: Int?,
    private val content: (@Composable () -> Unit)?,
    private val padding: Int,
    private val rowCount: Int,
    private val maxCount: Int,
    private val onPageChange: ((Int) -> Unit)?
) : Function1<LazyListScope?, Unit> {

    /**
     * Forwards the seventeen stored values in declaration order, with the scope last. This order
     * differs from ArchiveListRestart's, so fields cannot be copied across by position.
     */
    override fun invoke(scope: LazyListScope?) =
        archiveListContent(
            expanded, items, columns, spacing, stats, label, onClick, subtitle, onRetry, onSelect, options,
            selectedIndex, content, padding, rowCount, maxCount, onPageChange, scope
        )
}
