/*
 * Turns a per-item key function into an index-based one by looking up the item at that index in
 * items.
 */
package com.valrevel.app.features.firms

class DocumentListItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
): (Int) -> Any {
  public override operator fun invoke(i: Int): Any = key(items[i])
}
