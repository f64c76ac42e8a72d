/*
 * A key function that returns null for every item it is given.
 */
package com.valrevel.app.features.firms

internal object ItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
