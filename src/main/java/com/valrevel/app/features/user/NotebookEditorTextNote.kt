/*
 * The editor keeps no state of its own: body comes in, and every change goes out through
 * onTextChange. Typing and the quick-insert buttons both use that path, so the caller must pass
 * the new text back before it appears. Each button appends its marker to the end of body, not at
 * the cursor. When body is non-empty and does not end in a newline, a newline is added first so
 * the marker starts its own line.
 */
package com.valrevel.app.features.user

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FormatListNumbered
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.designsystem.AppColors

// Text note editor: quick-insert buttons above an outlined text field, plus the helpers
// that compute and insert the next numbered list item.

@Composable
private fun TextNoteEditor(
    body: String,
    onTextChange: (String) -> Unit
) {
    // The Column fills its parent, and the text field's weight(1f) takes whatever height the
    // scrollable button row leaves over.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.surface)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Smart Actions Row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Numbered List
            TextButton(
                onClick = {
                    val newText = insertNextNumberedItem(body)
                    onTextChange(newText)
                }
            ) {
                Icon(
                    imageVector = Icons.Default.FormatListNumbered,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = AppColors.brand
                )
                Spacer(modifier = Modifier.width(4.dp))
                // The label previews the number a click would insert and is recomputed from body
                // on every recomposition. For example, a last numbered line "2. eggs" makes it
                // read "Numaralı (3.)".
                Text(
                    text = "Numaralı (${calculateNextNumber(body)}.)",
                    color = AppColors.brand,
                    fontWeight = FontWeight.Bold
                )
            }

            // Bullet List
            TextButton(
                onClick = {
                    val prefix = if (body.isNotEmpty() && !body.endsWith("\n")) "\n" else ""
                    onTextChange(body + prefix + "• ")
                }
            ) {
                // The bullet button follows the same newline-before-marker rule as
                // insertNextNumberedItem.
                Text("• Madde", color = AppColors.brand, fontWeight = FontWeight.Bold)
            }

            // Checklist
            TextButton(
                onClick = {
                    val prefix = if (body.isNotEmpty() && !body.endsWith("\n")) "\n" else ""
                    onTextChange(body + prefix + "[ ] ")
                }
            ) {
                Text("[] Liste", color = AppColors.brand, fontWeight = FontWeight.Bold)
            }

            // Date Stamp
            TextButton(
                onClick = {
                    val dateStr = java.text.SimpleDateFormat("dd.MM.yyyy HH:mm", java.util.Locale.getDefault()).format(java.util.Date())
                    val prefix = if (body.isNotEmpty() && !body.endsWith("\n")) "\n" else ""
                    onTextChange(body + prefix + "📅 $dateStr: ")
                }
            ) {
                // The stamp uses the device's default locale and the time of the click, formatted
                // as day.month.year hours:minutes and followed by ": ".
                Text("📅 Tarih", color = AppColors.brand, fontWeight = FontWeight.Bold)
            }
        }

        // The field shows only body, so an edit the caller rejects or alters in onTextChange never
        // appears as typed.
        OutlinedTextField(
            value = body,
            onValueChange = onTextChange,
            modifier = Modifier
                .fillMaxSize()
                .weight(1f), // Fill remaining space
            textStyle = MaterialTheme.typography.bodyLarge.copy(
                fontSize = 16.sp,
                lineHeight = 24.sp
            ),
            placeholder = { Text("Bir şeyler yaz...") },
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                focusedBorderColor = AppColors.hairline,
                unfocusedBorderColor = Color.Transparent
            )
        )
    }
}

/**
 * Lines are scanned from last to first, and the first line that starts with digits and a dot
 * decides the result. For "1. a\nnote\n2. b\nplain" it returns 3. Only the last numbered line
 * counts, not the highest, so "5. x\n1. y" gives 2.
 */
internal fun calculateNextNumber(text: String): Int {
    val lines = text.lines()
    for (i in lines.indices.reversed()) {
        val line = lines[i].trim()
        // Because the line is trimmed, an indented "  4. x" still counts, and \s* lets a bare "4."
        // match.
        val match = Regex("^(\\d+)\\.\\s*").find(line)
        if (match != null) {
            // toIntOrNull returns null when the digits overflow Int, and the scan then moves on to
            // earlier lines.
            val num = match.groupValues[1].toIntOrNull()
            if (num != null) return num + 1
        }
    }
    // This is reached for empty text or text with no numbered line.
    return 1
}

/**
 * Examples: "1. milk" becomes "1. milk\n2. ", "" becomes "1. ", and "x\n" becomes "x\n1. ".
 */
internal fun insertNextNumberedItem(text: String): String {
    val nextNum = calculateNextNumber(text)
    val prefixGap = if (text.isNotEmpty() && !text.endsWith("\n")) "\n" else ""
    return text + prefixGap + "$nextNum. "
}
