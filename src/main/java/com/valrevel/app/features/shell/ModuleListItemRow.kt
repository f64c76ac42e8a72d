/*
 * Draws one card of the module list: a tinted icon tile, the item's title with an optional
 * subtitle, and a restore text button shown only when four conditions hold. The button reads
 * restoreGate's busy flag and the caller's pending id to decide whether a tap counts, and it hands
 * back only the parsed firm id through onRestoreRequest.
 */
package com.valrevel.app.features.shell

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.features.firms.RemovedFirmRestoreGate
import com.valrevel.app.models.ModuleListItem
import com.valrevel.app.repositories.FirmRepository

/**
 * One row of the module list: title and subtitle. Archive rows carry the restore button when
 * [canOpen] allows; a tap only asks for the firm, the screen confirms and restores.
 */
@Composable
internal fun ModuleListItemRow(
    item: ModuleListItem,
    destinationKey: String,
    icon: ImageVector,
    firmRepository: FirmRepository?,
    canOpen: () -> Boolean,
    restoreGate: RemovedFirmRestoreGate,
    pendingRestoreId: Int?,
    onRestoreRequest: (Int) -> Unit,
) {
    // Item ids are strings; "42" gives 42, while a missing or non-numeric id such as "abc" gives
    // null, which hides the restore button.
    val firmId = item.id?.toIntOrNull()
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = BorderStroke(1.dp, AppColors.border),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(AppColors.brandSoft),
                contentAlignment = Alignment.Center,
            ) {
                // The icon is decorative, so it has no content description; the title carries the
                // meaning.
                Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = AppColors.brand)
            }
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = item.displayTitle,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = AppColors.text,
                )
                // An empty subtitle is left out entirely, so the card shows a single line of text.
                if (item.displaySubtitle.isNotEmpty()) {
                    Text(
                        text = item.displaySubtitle,
                        fontSize = 12.sp,
                        color = AppColors.textSecondary,
                    )
                }
            }
            // All four must hold: the archive destination, a repository, a numeric id and
            // canOpen() returning true; canOpen is called again each time this row recomposes.
            if (destinationKey == "archive" && firmRepository != null && firmId != null && canOpen()) {
                TextButton(
                    onClick = { if (!restoreGate.busy) onRestoreRequest(firmId) },
                    // The row whose confirmation is open cannot ask again.
                    enabled = pendingRestoreId != firmId,
                ) {
                    // The button text comes from the gate, so it can reflect the gate's current
                    // state.
                    ModuleListRestoreButtonLabel(restoreGate)
                }
            }
        }
    }
}
