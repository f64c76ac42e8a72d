/*
 * Turns an item-based content-type function into an index-based one by passing the element at
 * items[index].
 */
package com.valrevel.app.features.archive

class PendingQueueContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
