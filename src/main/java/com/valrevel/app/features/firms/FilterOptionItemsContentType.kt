/*
 * Turns a per-option content-type function into an index-based one by looking up the option at
 * that index in items.
 */
package com.valrevel.app.features.firms

class FilterOptionItemsContentType(
    private val contentType: (String) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
