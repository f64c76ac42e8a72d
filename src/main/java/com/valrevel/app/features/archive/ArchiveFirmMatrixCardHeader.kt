/*
 * Fills the top row of a firm's matrix card inside a FlowRow. The hazard badge always comes first,
 * then an optional sicil chip and an optional assignee label. Each optional part is skipped when
 * its text is empty, so the row has no blank gaps.
 */
package com.valrevel.app.features.archive

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valrevel.app.models.ArchiveFirm

@Composable
fun FlowRowScope.ArchiveFirmMatrixCardHeader(
    firm: ArchiveFirm,
    sicilText: String,
    assigneeText: String,
) {
    // A blank tehlikeSinifi falls back to the fixed default label, while firm.hazard is passed
    // through unchanged.
    HazardBadge(firm.tehlikeSinifi.ifBlank { "Az Tehlikeli" }, firm.hazard)
    if (sicilText.isNotEmpty()) {
        Box(
            modifier =
                Modifier
                    .clip(RoundedCornerShape(5.dp))
                    .background(TealSoftBg)
                    .border(1.dp, TealBorder, RoundedCornerShape(5.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
        ) {
            // Kept to one line with an ellipsis so a long sicil value cannot stretch the chip
            // across the row.
            Text(
                text = sicilText,
                color = TealPrimary,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
    if (assigneeText.isNotEmpty()) {
        Text(
            text = assigneeText,
            color = TealPrimary,
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.align(Alignment.CenterVertically),
        )
    }
}
