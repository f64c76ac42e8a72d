/*
 * Draws one checkbox row for the document type at a list index and keeps the chosen codes in a
 * shared set state. Only the code goes into the set, and the label is only shown. Tapping the row
 * or the checkbox replaces the set with a new one.
 */
package com.valrevel.app.features.firms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.designsystem.AppColors

internal class FirmDocumentsItemContent(private val items: List<Pair<String, String>>,
                                        private val selectedDocumentTypes: MutableState<Set<String>>) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val (code, label) = items[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Row taps flip membership based on the current set: for {"A","B"}, tapping
                    // "A" yields {"B"}, and tapping again restores {"A","B"}.
                    selectedDocumentTypes.value = if (selectedDocumentTypes.value.contains(code)) {
                        selectedDocumentTypes.value - code
                    } else {
                        selectedDocumentTypes.value + code
                    }
                }
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(
                checked = selectedDocumentTypes.value.contains(code),
                onCheckedChange = { checked ->
                    selectedDocumentTypes.value = if (checked) {
                        selectedDocumentTypes.value + code
                    } else {
                        selectedDocumentTypes.value - code
                    }
                }
            )
            Text(text = label, fontSize = 14.sp, color = AppColors.text)
        }
    }
}
