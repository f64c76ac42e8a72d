package com.valrevel.app.features.firms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.FilterChip
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.models.VisitDocumentOptionDTO

// A null status means no choice has been made for the document yet.
@Composable
private fun DocumentStatusRow(
    dto: VisitDocumentOptionDTO,
    status: String?,
    onChange: (String?) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(vertical = 6.dp)
    ) {
        Text(dto.label, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Each chip passes its own fixed string, and selection is an exact match, so any other
            // status value, including a different case, leaves both chips unselected.
            FilterChip(
                selected = status == "verildi",
                onClick = { onChange("verildi") },
                label = { Text("Verildi", fontSize = 11.sp) }
            )
            FilterChip(
                selected = status == "verilemedi",
                onClick = { onChange("verilemedi") },
                label = { Text("Verilemedi", fontSize = 11.sp) }
            )
            // The clear button shows only once a status is set, so a null status shows both chips
            // unselected and offers nothing to clear.
            if (status != null) {
                // Sending null resets the document to undecided rather than choosing either
                // option.
                TextButton(onClick = { onChange(null) }) {
                    Text("Temizle", fontSize = 11.sp, color = MaterialTheme.colorScheme.error)
                }
            }
        }
    }
}
