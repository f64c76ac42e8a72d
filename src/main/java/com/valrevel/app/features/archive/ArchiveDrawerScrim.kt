/*
 * Draws a full-screen dimming layer behind the firm drawer, and a tap anywhere on it calls
 * closeFirmDrawer with the shared drawerOpen state; as an AnimatedVisibilityScope extension it can
 * only be called inside an AnimatedVisibility content block.
 */
package com.valrevel.app.features.archive

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun AnimatedVisibilityScope.ArchiveDrawerScrim(drawerOpen: MutableState<Boolean>) {
    Box(
        Modifier
            .fillMaxSize()
            .background(Slate900.copy(alpha = 0.5f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) { closeFirmDrawer(drawerOpen) },
    )
}
