package com.valrevel.app.features.firms

/**
 * Default content type for the items list; returns null for every item.
 */
object DocumentListItemsDefaultContentType: (Any?) -> Nothing? {
  /**
   * Returns null for every item, so all rows share one content type.
   */
  override fun invoke(item: Any?): Nothing? = null
}
