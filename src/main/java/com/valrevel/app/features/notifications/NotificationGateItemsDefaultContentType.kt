/*
 * Content-type function that ignores its argument and returns null for every item.
 */
package com.valrevel.app.features.notifications

object NotificationGateItemsDefaultContentType : (Any?) -> Nothing? {
    override operator fun invoke(item: Any?): Nothing? = null
}
