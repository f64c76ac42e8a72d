package com.valrevel.app.features.firms

/**
 * Default key function for the items list; returns null for every item.
 */
object FirmDocumentsViewFirmDocumentsViewLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure81x80x79x78x1: (Any?) -> Nothing? {
  override fun invoke(item: Any?): Nothing? = null
}
