/*
 * Draws one row for a general archive file with an icon, the name, an optional date and size line,
 * and a download button shown only when canDownload is true. Tapping the button passes the same
 * file back through onDownload.
 */
package com.valrevel.app.features.archive

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.InsertDriveFile
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.models.ArchiveGenelFile

// Genel dosya satiri: ikon, ad, tarih/boyut bilgisi ve istege bagli indirme dugmesi

@Composable
internal fun GenelFileRow(file: ArchiveGenelFile, canDownload: Boolean, onDownload: (ArchiveGenelFile) -> Unit) {
    Row(
        modifier          = Modifier.fillMaxWidth().padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Icon(
            Icons.AutoMirrored.Filled.InsertDriveFile,
            null, Modifier.size(20.dp), tint = TealPrimary
        )
        // weight(1f) gives the text column all the width left after the icon and the button.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(file.name, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold, color = Slate900)
            // Blank parts are dropped before joining, so if createdAt is blank only the formatted
            // size remains, with no stray separator.
            val meta = listOfNotNull(
                file.createdAt.takeIf { it.isNotBlank() },
                formatFileSize(file.sizeBytes).takeIf { it.isNotBlank() }
            ).joinToString(" · ")
            // When both parts are blank, the second line is left out and the row shows only the
            // name.
            if (meta.isNotEmpty()) {
                Text(meta, fontSize = 11.5.sp, color = Slate500)
            }
        }
        if (canDownload) {
            SmallOutlineActionButton("İndir", TealPrimary) { onDownload(file) }
        }
    }
}
