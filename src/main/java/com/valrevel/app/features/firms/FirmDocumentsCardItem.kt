/*
 * Adds one collapsible card to a lazy list that reports how many document types are declared and
 * can list each type's state. The caller owns all three MutableState holders: the expansion flag,
 * the ordered (key, label) pairs and the key-to-declared map. Because the card reads their values
 * inside the item, replacing any of them recomposes it. Tapping the header flips the flag, which
 * shows or hides the per-type rows.
 */
package com.valrevel.app.features.firms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valrevel.app.designsystem.AppColors

internal fun LazyListScope.firmDocumentsCardItem(
    beyanExpanded: MutableState<Boolean>,
    documentTypes: MutableState<List<Pair<String, String>>>,
    status: MutableState<Map<String, Boolean>>
) {
    item {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = AppColors.surface)
        ) {
            Column(
                modifier = Modifier.padding(14.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The whole header width is the tap target, so toggling works anywhere on the row,
                // not just on the icon.
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { beyanExpanded.value = !beyanExpanded.value },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Weight 1f lets the title take the leftover width, which pins the arrow icon
                    // to the right edge.
                    Text(
                        "Evrak beyan durumu",
                        modifier = Modifier.weight(1f),
                        fontWeight = FontWeight.Bold
                    )
                    Icon(
                        imageVector = if (beyanExpanded.value) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
                        contentDescription = null,
                        tint = AppColors.textSecondary
                    )
                }
                // Number of document types whose status is marked as declared
                val uploaded = documentTypes.value.count { status.value[it.first] == true }
                // A key missing from the map counts as not declared, because null is not equal to
                // true. For example, three types with two mapped to true show "2 / 3", and an
                // empty list shows "0 / 0".
                Text(
                    "$uploaded / ${documentTypes.value.size} tür beyanlı",
                    color = AppColors.textSecondary,
                    fontSize = 12.sp
                )
                if (beyanExpanded.value) {
                    Spacer(Modifier.height(8.dp))
                    // Rows follow the list's order: the first of each pair is the status lookup
                    // key and the second is the shown label. A key that appears twice produces two
                    // rows.
                    documentTypes.value.forEach { (type, label) ->
                        StatusRow(label, status.value[type] == true)
                    }
                }
            }
        }
    }
}
