/*
 * Turns a per-item key lambda into an index-based key function by reading the item at that
 * position from the held list.
 */
package com.valrevel.app.features.firms

import com.valrevel.app.models.CompanyVisitHistoryItemDTO

/** Liste öğeleri için stabil anahtar üreten sınıf. */
internal class VisitHistoryHubItemsKey(
    private val key: (CompanyVisitHistoryItemDTO) -> Any,
    private val items: List<CompanyVisitHistoryItemDTO>,
) : (Int) -> Any {
    /**
     * An index outside items throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
