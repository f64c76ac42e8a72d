/*
 * Function object with the (Composer?, Int) -> Unit shape that stores the archive list's inputs
 * and replays them into restartArchiveList. Unlike ArchiveListBody, it also holds rowIndex and
 * total, takes content as an (Int) -> Unit callback, and keeps the composable part as header.
 */
package com.valrevel.app.features.archive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

import com.valrevel.app.models.ArchiveLiveFile
import com.valrevel.app.models.ArchiveStats

// Recomposition restart block for the archive list
internal class ArchiveListRestart(
    private val stats: ArchiveStats?,
    private val label: String,
    private val onClick: ((String) -> Unit)?,
    private val subtitle: String?,
    private val onSelect: ((String) -> Unit)?,
    private val onRetry: (() -> Unit)?,
    private val items: List<ArchiveLiveFile>,
    private val options: List<Triple<String?, String?, String?>>,
    private val selectedIndex: Int?,
    private val isExpanded: Boolean,
    private val rowIndex: Int,
    private val rowCount: Int,
    private val columns: Int,
    private val spacing: Int,
    private val padding: Int,
    private val content: ((Int) -> Unit)?,
    private val header: (@Composable() () -> Unit)?,
    private val maxCount: Int,
    private val total: Int
) : Function2<Composer?, Int, Unit> {

    /**
     * Forwards the nineteen stored fields in declaration order, then composer and changed. Here
     * onSelect comes before onRetry, the reverse of ArchiveListBody.
     */
    override fun invoke(composer: Composer?, changed: Int) =
        restartArchiveList(
            stats, label, onClick, subtitle, onSelect, onRetry, items, options, selectedIndex, isExpanded,
            rowIndex, rowCount, columns, spacing, padding, content, header, maxCount, total, composer, changed
        )
}
