/*
 * Function object with the (Composer?, Int) -> Unit shape. It stores a file list's items, five
 * flags, five callbacks and two paging numbers, and replays them into restartArchiveFileList.
 */
package com.valrevel.app.features.archive

import androidx.compose.runtime.Composer

import com.valrevel.app.models.ArchiveLiveFile

// Recomposition restart block for the file list
internal class ArchiveFileListRestart(
    private val items: List<ArchiveLiveFile>,
    private val isLoading: Boolean,
    private val isEmpty: Boolean,
    private val isError: Boolean,
    private val hasMore: Boolean,
    private val showFooter: Boolean,
    private val onItemClick: (ArchiveLiveFile) -> Unit,
    private val onRefresh: (Int) -> Unit,
    private val onLoadMore: (Int) -> Unit,
    private val onFilter: (String) -> Unit,
    private val onSort: (String) -> Unit,
    private val page: Int,
    private val pageSize: Int
) : Function2<Composer?, Int, Unit> {

    /**
     * Forwards the thirteen stored fields in declaration order, followed by composer and changed
     * exactly as received.
     */
    override fun invoke(composer: Composer?, changed: Int) =
        restartArchiveFileList(
            items, isLoading, isEmpty, isError, hasMore, showFooter, onItemClick, onRefresh, onLoadMore,
            onFilter, onSort, page, pageSize, composer, changed
        )
}
