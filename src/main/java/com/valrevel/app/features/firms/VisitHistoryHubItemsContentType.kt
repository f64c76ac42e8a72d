/*
 * Turns a per-item content-type lambda into an index-based function by reading the item at that
 * position from the held list.
 */
package com.valrevel.app.features.firms

import com.valrevel.app.models.CompanyVisitHistoryItemDTO

/** İçerik türü üreten sınıf. */
internal class VisitHistoryHubItemsContentType(
    private val contentType: (CompanyVisitHistoryItemDTO) -> Any,
    private val items: List<CompanyVisitHistoryItemDTO>,
) : (Int) -> Any {
    /**
     * An index outside items throws.
     */
    override fun invoke(index: Int): Any = contentType(items[index])
}
