/*
 * Renders the ribbon's tab strip as a callable composable object built around three shared state
 * holders. It lays out one button per OneNoteTab entry in declaration order and marks the active
 * tab as selected. A click makes that tab active, hides the thickness slider, and switches to
 * canvas mode when the draw tab is picked from text mode.
 */
package com.valrevel.app.features.user

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class RibbonTabRowContent(
private val activeRibbonTab: MutableState<OneNoteTab>,
private val showThicknessSlider: MutableState<Boolean>,
private val editorMode: MutableState<EditorMode>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Buttons come straight from the enum entries, so adding a constant adds a button;
            // selection is read from activeRibbonTab on each recomposition.
            OneNoteTab.entries.forEach { tab ->
                OneNoteRibbonTabButton(
                    tab = tab,
                    selected = activeRibbonTab.value == tab,
                    onClick = {
                        activeRibbonTab.value = tab
                        showThicknessSlider.value = false
                        // The draw tab needs the canvas, so leave text mode
                        if (tab == OneNoteTab.DRAW && editorMode.value == EditorMode.TEXT) editorMode.value = EditorMode.CANVAS
                    }
                )
            }
        }}
}
