/*
 * Function object over a nullable LazyListScope that stores archive files, five on/off flags and
 * five per-file callbacks, then hands them to archiveFileListContent.
 */
package com.valrevel.app.features.archive

import androidx.compose.foundation.lazy.LazyListScope

import com.valrevel.app.models.ArchiveLiveFile

internal class ArchiveFileListBody(
    private val items: List<ArchiveLiveFile>,
    private val showFirst: Boolean,
    private val onFirst: (ArchiveLiveFile) -> Unit,
    private val showSecond: Boolean,
    private val onSecond: (ArchiveLiveFile) -> Unit,
    private val showThird: Boolean,
    private val onThird: (ArchiveLiveFile) -> Unit,
    private val showFourth: Boolean,
    private val onFourth: (ArchiveLiveFile) -> Unit,
    private val showFifth: Boolean,
    private val onFifth: (ArchiveLiveFile) -> Unit
) : Function1<LazyListScope?, Unit> {

    /**
     * Passes all eleven stored values in declaration order, with the scope last, so a new field
     * must be added to this call as well.
     */
    override fun invoke(scope: LazyListScope?) =
        archiveFileListContent(
            items, showFirst, onFirst, showSecond, onSecond, showThird, onThird, showFourth, onFourth,
            showFifth, onFifth, scope
        )
}
