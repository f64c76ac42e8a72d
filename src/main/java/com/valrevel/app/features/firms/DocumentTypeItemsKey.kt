package com.valrevel.app.features.firms

// Resolves the key of the item at the given index.
class DocumentTypeItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    /**
     * Keys from the lambda must be distinct across items, because lazy lists reject duplicate
     * keys.
     */
    override fun invoke(index: Int): Any? {
        // The index must lie within items; an out-of-range index throws. The key lambda receives
        // the item, not the index.
        return key(items[index])
    }
}
