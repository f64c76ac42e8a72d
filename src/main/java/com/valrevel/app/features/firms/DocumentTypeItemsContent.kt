/*
 * Draws one row of a lazy list of document types, where each item is a key and label pair. The
 * checkbox shows whether the key is in the shared set of selected types. A tap on the row goes to
 * DocumentTypeToggle and a tap on the checkbox goes to DocumentTypeChecked, each given that key
 * and the same set holder. Because the selection lives in the caller's MutableState, every row
 * reads it again on recomposition.
 */
package com.valrevel.app.features.firms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.designsystem.AppColors

// One selectable document type row: a checkbox followed by its label.
class DocumentTypeItemsContent(
    private val items: List<Pair<String, String>>,
    private val selectedDocumentTypes: MutableState<Set<String>>
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The key is what the selected set holds; the label is only displayed.
        val (key, label) = items[index]
        // Both handlers are remembered per key, so each row keeps its own handler across
        // recompositions.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = remember(key) { DocumentTypeToggle(key, selectedDocumentTypes) })
                .padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // checked reads the state's current value, so a change to the set from either handler
            // recomposes this checkbox.
            Checkbox(
                checked = selectedDocumentTypes.value.contains(key),
                onCheckedChange = remember(key) { DocumentTypeChecked(key, selectedDocumentTypes) }
            )
            Text(
                text = label,
                color = AppColors.text,
                fontSize = 14.sp
            )
        }
    }
}
