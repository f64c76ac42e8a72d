/*
 * Turns an item-based key function into an index-based one using items[index].
 */
package com.valrevel.app.features.archive

class MatrixItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = key(items[index])
}
