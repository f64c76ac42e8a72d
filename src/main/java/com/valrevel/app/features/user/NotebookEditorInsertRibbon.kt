/*
 * Renders one horizontally scrolling row of editor actions: a reminder chip, then content-insert
 * buttons, then file actions. The chip's colors, icon tint and two text lines all switch on
 * whether a reminder time is present. The composable keeps no state of its own beyond the scroll
 * position. Every tap goes straight to a caller-supplied callback, and the only data shown come
 * from remindAt and listNumber.
 */
package com.valrevel.app.features.user

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.FormatListBulleted
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.FormatListNumbered
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.Today
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valrevel.app.designsystem.AppColors

/**
 * The caller owns all state here. listNumber only feeds the numbered-list button label, and
 * nothing in this function changes it, so the caller must keep it current.
 */
@Composable
private fun InsertRibbonBar(
    remindAt: String?,
    onReminderClick: () -> Unit,
    onInsertDate: () -> Unit,
    onInsertCheckbox: () -> Unit,
    onInsertNumbered: () -> Unit,
    onInsertBullet: () -> Unit,
    onSaveToFolder: () -> Unit,
    onExportPdf: () -> Unit,
    listNumber: Int
) {
    // isNullOrBlank treats null, an empty string and whitespace as unset. For example, remindAt =
    // "  " shows the warning-colored "add reminder" chip rather than a reminder line with a blank
    // time.
    val isReminderSet = !remindAt.isNullOrBlank()
    // horizontalScroll lets the chip and buttons run past narrow screens instead of being
    // squeezed. rememberScrollState keeps the scroll offset across recompositions.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 8.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Interactive reminder chip, highlighted once a reminder is set
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = if (isReminderSet) AppColors.brandSoft else AppColors.warningSurface,
            border = BorderStroke(1.5.dp, if (isReminderSet) AppColors.brand else AppColors.warning),
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .clickable { onReminderClick() }
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.Alarm,
                    contentDescription = "Hatırlatıcı",
                    tint = if (isReminderSet) AppColors.brand else AppColors.warning,
                    modifier = Modifier.size(20.dp)
                )
                Column {
                    // When a reminder is set, remindAt is inserted verbatim after the label, so
                    // its formatting is entirely up to the caller.
                    Text(
                        text = if (isReminderSet) "⏰ Hatırlatıcı: $remindAt" else "⏰ O Noktaya Hatırlatıcı Ekle",
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        color = if (isReminderSet) AppColors.brandDeep else AppColors.text
                    )
                    Text(
                        text = if (isReminderSet) "Kuruldu • Değiştirmek için dokun" else "Anlık alarm & tarih kur",
                        fontSize = 10.sp,
                        color = AppColors.textSecondary
                    )
                }
            }
        }

        // The two dividers split the row into three groups: the reminder chip, content inserts,
        // and folder/PDF actions.
        VerticalDivider()

        InsertActionButton("Tarih/Saat", "Damga ekle", Icons.Default.Today, onInsertDate)
        InsertActionButton("Onay Kutusu", "[ ] Görev", Icons.Default.Check, onInsertCheckbox)
        // The label embeds the current listNumber, so listNumber = 3 renders the title "Numaralı
        // (3.)".
        InsertActionButton("Numaralı (${listNumber}.)", "Sıralı liste", Icons.Default.FormatListNumbered, onInsertNumbered)
        InsertActionButton("Madde İmi", "• Madde", Icons.AutoMirrored.Filled.FormatListBulleted, onInsertBullet)

        VerticalDivider()

        // Both file actions are passed straight through; the ribbon runs nothing before or after
        // invoking the callbacks.
        InsertActionButton("Klasöre Taşı", "Dizine kaydet", Icons.Default.Folder, onSaveToFolder)
        InsertActionButton("PDF Aktar", "Rapor & Paylaş", Icons.Default.PictureAsPdf, onExportPdf)
    }
}
