/*
 * Shows a pager bar as a lazy list item, using the page, range and total values fixed at
 * construction. The LazyItemScope argument is ignored, and a new instance is needed to show other
 * values.
 */
package com.valrevel.app.features.archive

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Lazy liste içinde pager bar item'ini üreten composable lambda factory'si.
 */
class MatrixPagerBarItem(
    private val page: Int,
    private val lastPage: Int,
    private val total: Int,
    private val from: Int,
    private val to: Int,
    private val onPageChange: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        MatrixPagerBar(
            page = page,
            lastPage = lastPage,
            total = total,
            from = from,
            to = to,
            onPageChange = onPageChange,
        )
    }
}
