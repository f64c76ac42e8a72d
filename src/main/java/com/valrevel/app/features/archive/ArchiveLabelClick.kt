/*
 * Click handler without arguments that stores one label and four MutableState holders and hands
 * them to onArchiveLabelClick.
 */
package com.valrevel.app.features.archive

import androidx.compose.runtime.MutableState

internal class ArchiveLabelClick(
    private val label: String,
    private val openState: MutableState<Boolean>,
    private val queryState: MutableState<String>,
    private val resultState: MutableState<ArchiveSearchOutcome?>,
    private val pendingState: MutableState<ArchiveSearchStatus?>
) : Function0<Unit> {

    /**
     * The label goes first, then the open, query, result and pending states.
     */
    override fun invoke() =
        onArchiveLabelClick(label, openState, queryState, resultState, pendingState)
}
