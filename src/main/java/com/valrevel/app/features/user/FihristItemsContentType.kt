/*
 * Maps an index to the content type of items[index] through the given function.
 */
package com.valrevel.app.features.user

class FihristItemsContentType(
	private val contentType: (Any?) -> Any?,
	private val items: List<Any?>
) : (Int) -> Any? {

	override fun invoke(index: Int): Any? = contentType(items[index])
}
