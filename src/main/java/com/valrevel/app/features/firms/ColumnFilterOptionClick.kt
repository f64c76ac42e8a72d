/*
 * Click handler that sets the view model's filter for its column key to its option, then passes
 * null to setFilterSheetKey for the sheet state.
 */
package com.valrevel.app.features.firms

import androidx.compose.runtime.MutableState

internal class ColumnFilterOptionClick(
    private val vm: FirmsListViewModel,
    private val key: String,
    private val option: String,
    private val filterSheetKey: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        vm.setColumnFilter(key, option)
        setFilterSheetKey(filterSheetKey, null)
    }
}
