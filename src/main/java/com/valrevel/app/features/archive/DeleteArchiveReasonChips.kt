/*
 * Shows the preset deletion reasons as round chips in a flow row, so a reason can be picked with
 * one tap. Every chip reads and writes the caller's deleteReason state. Tapping a chip replaces
 * any typed text, and the highlight follows the state on each recomposition.
 */
package com.valrevel.app.features.archive

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun androidx.compose.foundation.layout.FlowRowScope.DeleteArchiveReasonChips(deleteReason: MutableState<String>) {
    // Chips appear and wrap in the order of quickDeleteReasons, and an empty list draws nothing.
    quickDeleteReasons.forEach { reason ->
        // A chip is highlighted when the typed reason matches it, ignoring case and surrounding blanks.
        val selected = deleteReason.value.trim().equals(reason, ignoreCase = true)
        // Clip comes before background and border so both follow the circle. Clickable comes
        // before padding, so the padded area is tappable too.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .background(if (selected) TealSoftBg else Slate50)
                .border(1.dp, if (selected) TealPrimary else Color(0xFFCBD5E1), CircleShape)
                .clickable { deleteReason.value = reason }
                .padding(horizontal = 10.dp, vertical = 4.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                reason,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
                color = if (selected) TealPrimary else Slate700
            )
        }
    }
}
