/*
 * Turns an item-based content-type function into an index-based one by passing items[index].
 */
package com.valrevel.app.features.archive

class MatrixItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside items throws before contentType is called.
     */
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
