/*
 * Maps every item to null, whatever its value, without reading the argument.
 */
package com.valrevel.app.features.archive

object PendingQueueNullKey : (Any?) -> Any? {
    override operator fun invoke(item: Any?): Any? = null
}
