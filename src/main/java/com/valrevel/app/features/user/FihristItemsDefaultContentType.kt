/*
 * Content-type function that returns null for any item.
 */
package com.valrevel.app.features.user

object FihristItemsDefaultContentType : (Any?) -> Any? {

	override fun invoke(item: Any?): Any? = null
}
