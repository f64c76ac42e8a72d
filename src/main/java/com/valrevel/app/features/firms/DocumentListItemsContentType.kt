/*
 * Turns a per-item content-type function into an index-based one by looking up the item at that
 * index in items.
 */
package com.valrevel.app.features.firms

class DocumentListItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
  public override operator fun invoke(i: Int): Any? = contentType(items[i])
}
