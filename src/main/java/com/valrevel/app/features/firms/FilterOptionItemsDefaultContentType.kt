/*
 * A content-type function that returns null for every option, whatever the option is.
 */
package com.valrevel.app.features.firms

object FilterOptionItemsDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
