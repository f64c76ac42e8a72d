/*
 * Maps an index to the key computed for items at that index.
 */
package com.valrevel.app.features.firms

internal class ItemsKeyWrapper(
    val items: List<*>,
    private val key: (Any?) -> Any
) : (Int) -> Any? {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
