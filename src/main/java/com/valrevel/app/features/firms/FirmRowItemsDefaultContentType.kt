/*
 * Content-type function that returns null for every item, so all rows share a single type.
 */
package com.valrevel.app.features.firms

object FirmRowItemsDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
