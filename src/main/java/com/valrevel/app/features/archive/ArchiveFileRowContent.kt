/*
 * Renders one archive file as a column: a bold name label, an optional line of date metadata, and
 * a right-aligned row of action buttons. Each action appears only when its permission flag is
 * true. Every file-specific callback receives the same file instance, while the scan callback
 * takes no argument. The download flag controls both the "Aç / İndir" button and whether tapping
 * the name does anything.
 */
package com.valrevel.app.features.archive

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.models.ArchiveLiveFile

@Composable
internal fun ArchiveFileRowContent(
    file: ArchiveLiveFile,
    canDownload: Boolean,
    onOpenFile: (ArchiveLiveFile) -> Unit,
    canUpload: Boolean,
    startScan: () -> Unit,
    canRename: Boolean,
    onRenameFile: (ArchiveLiveFile) -> Unit,
    canDelete: Boolean,
    onDeleteFile: (ArchiveLiveFile) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Main Name label
        Text(
            text = file.name,
            color = TealPrimary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.clickable {
                // The name label stays clickable without download permission, but the guard turns
                // the tap into a no-op, so onOpenFile fires only when canDownload is true.
                if (canDownload) onOpenFile(file)
            }
        )
        
        // Metadata details (Preparation / Validity)
        val metaItems = mutableListOf<String>()
        // Null and blank dates are both skipped, so a whitespace-only documentDate adds nothing
        // and formatTrDate only ever receives non-blank text.
        file.documentDate?.takeIf { it.isNotBlank() }?.let {
            metaItems.add("Hazırlanış: ${it.formatTrDate()}")
        }
        file.validUntil?.takeIf { it.isNotBlank() }?.let {
            metaItems.add("Geçerlilik: ${it.formatTrDate()}")
        }
        // With neither date present the metadata line is left out entirely rather than drawn
        // empty; with both present the preparation date comes first, joined as "Hazırlanış: … ·
        // Geçerlilik: …".
        if (metaItems.isNotEmpty()) {
            Text(
                text = metaItems.joinToString(" · "),
                color = Slate500,
                fontSize = 11.sp
            )
        }
        
        // Interaction Row
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Scanning is gated by the upload flag rather than a scan flag, and its callback is
            // not given this row's file.
            if (canUpload) {
                SmallOutlineActionButton("Tara", TealPrimary, startScan)
            }
            if (canDownload) {
                SmallOutlineActionButton("Aç / İndir", TealPrimary) { onOpenFile(file) }
            }
            if (canRename) {
                SmallOutlineActionButton("Ad", Slate600) { onRenameFile(file) }
            }
            if (canDelete) {
                SmallOutlineActionButton("Sil", ChipMissFg) { onDeleteFile(file) }
            }
        }
    }
}
