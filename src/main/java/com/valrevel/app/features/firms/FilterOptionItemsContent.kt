/*
 * Draws one option of a column filter list as a full-width tappable text. The option is compared
 * with the view model's current filter for column key to choose its colour. A tap is handled by
 * ColumnFilterOptionClick, which receives the view model, the column key, the option and the
 * holder of the filter sheet's key.
 */
package com.valrevel.app.features.firms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valrevel.app.designsystem.AppColors

class FilterOptionItemsContent(
    private val items: List<String>,
    private val vm: FirmsListViewModel,
    private val key: String,
    private val filterSheetKey: MutableState<String?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The option is both the text shown and the value compared with columnFilters[key].
        val option: String = items[index]
        // Only the option equal to the column's current filter uses the brand colour; when the
        // column has no filter, every option uses the normal text colour.
        Text(
            text = option,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = remember(vm, key, option) {
                        // Remembered per view model, column key and option; filterSheetKey is
                        // passed in but is not part of the key.
                        ColumnFilterOptionClick(
                            vm = vm,
                            key = key,
                            option = option,
                            filterSheetKey = filterSheetKey,
                        )
                    },
                )
                .padding(horizontal = (20).dp, vertical = (12).dp),
            color = if (vm.columnFilters[key] == option) AppColors.brand else AppColors.text,
        )
    }
}
