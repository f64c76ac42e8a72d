package com.valrevel.app.features.firms

// Resolves the content type of the item at the given index.
class DocumentTypeItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    /**
     * The returned value groups rows for the lazy list. Rows that return the same value share one
     * content type.
     */
    override fun invoke(index: Int): Any? {
        // The index must lie within items, otherwise it throws. The contentType lambda receives
        // the item itself, not its position.
        return contentType(items[index])
    }
}
