/*
 * Draws the body of one pending archive document card, reading every value from the
 * ArchivePendingDoc it holds. Each can* flag decides whether its action button appears, and the
 * matching callback receives that same doc when the button is tapped. The layout runs top to
 * bottom: name, firm line, metadata line, declaration line, divider, then a right-aligned button
 * row.
 */
package com.valrevel.app.features.archive

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.models.ArchivePendingDoc

private class PendingDocContent(
    private val doc: ArchivePendingDoc,
    private val canPreview: Boolean,
    private val onPreview: (ArchivePendingDoc) -> Unit,
    private val canDownload: Boolean,
    private val onDownload: (ArchivePendingDoc) -> Unit,
    private val canRename: Boolean,
    private val onRename: (ArchivePendingDoc) -> Unit,
    private val canDelete: Boolean,
    private val onDelete: (ArchivePendingDoc) -> Unit,
    private val canApprove: Boolean,
    private val onApprove: (ArchivePendingDoc) -> Unit,
) : @Composable () -> Unit {
    @Composable
    @Suppress("LongMethod")
    override fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text(doc.name, fontSize = 14.sp, fontWeight = FontWeight.Bold, color = Slate900)
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // A blank firm name shows a dash. With fill = false, the badge is measured first,
                // so a long name gets only the space left and cannot push the badge out of the
                // row.
                Text(
                    doc.firmName.ifBlank { "—" },
                    fontSize = 12.5.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = Slate700,
                    modifier = Modifier.weight(1f, fill = false),
                )
                // The badge appears only when firmSgk has non-whitespace text.
                if (doc.firmSgk.isNotBlank()) {
                    Box(
                        modifier = Modifier.clip(RoundedCornerShape(5.dp))
                            .background(TealSoftBg).border(1.dp, TealBorder, RoundedCornerShape(5.dp))
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                    ) {
                        Text(doc.firmSgk, fontSize = 11.sp, fontWeight = FontWeight.Bold, color = TealPrimary, maxLines = 1)
                    }
                }
            }
            // Blank or null parts are dropped before joining, so no stray separators appear. With
            // uploaderName "U", a blank createdAt and a documentDate set, the line is "U ·
            // Hazırlanış: " plus the formatted date.
            val sub = listOfNotNull(
                doc.uploaderName.takeIf { it.isNotBlank() },
                doc.createdAt.takeIf { it.isNotBlank() },
                doc.documentDate?.takeIf { it.isNotBlank() }?.let { "Hazırlanış: ${formatTrDate(it)}" },
            ).joinToString(" · ")
            // When all three parts are blank, the whole line is left out.
            if (sub.isNotEmpty()) {
                Text(sub, fontSize = 11.5.sp, color = Slate500)
            }
            // An empty label list shows a muted placeholder instead of a "Beyan:" line.
            if (doc.beyanLabels.isNotEmpty()) {
                Text(
                    "Beyan: ${doc.beyanLabels.joinToString(", ")}",
                    fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = TealPrimary,
                )
            } else {
                Text("Beyan seçilmedi", fontSize = 11.5.sp, color = Slate400)
            }
            HorizontalDivider(color = Slate100)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Preview needs both the flag and a non-blank previewUrl. Each of the other
                // buttons depends only on its flag.
                if (canPreview && !doc.previewUrl.isNullOrBlank()) {
                    SmallOutlineActionButton("Ön izle", TealPrimary) { onPreview(doc) }
                }
                if (canDownload) SmallOutlineActionButton("İndir", Slate600) { onDownload(doc) }
                if (canRename) SmallOutlineActionButton("Ad", Slate600) { onRename(doc) }
                if (canDelete) SmallOutlineActionButton("Sil", ChipMissFg) { onDelete(doc) }
                if (canApprove) SmallSolidActionButton("Onayla", AppColors.success) { onApprove(doc) }
            }
        }
    }
}
