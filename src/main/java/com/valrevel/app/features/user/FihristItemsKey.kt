/*
 * Maps an index to the key of items[index] through the given key function.
 */
package com.valrevel.app.features.user

class FihristItemsKey(
	private val key: (Any?) -> Any?,
	private val items: List<Any?>
) : (Int) -> Any? {

	override fun invoke(index: Int): Any? = key(items[index])
}
