/*
 * Maps an index to the content type computed for items at that index.
 */
package com.valrevel.app.features.firms

internal class ItemsContentTypeWrapper(
    val items: List<*>,
    private val contentType: (item: Any?) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
