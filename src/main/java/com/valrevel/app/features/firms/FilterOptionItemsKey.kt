/*
 * Turns a per-option key function into an index-based one by looking up the option at that index
 * in items.
 */
package com.valrevel.app.features.firms

class FilterOptionItemsKey(
    private val key: (String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(items[i])
    }
}
