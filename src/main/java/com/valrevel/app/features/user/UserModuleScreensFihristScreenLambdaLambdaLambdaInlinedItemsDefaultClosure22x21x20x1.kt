package com.valrevel.app.features.user

object UserModuleScreensFihristScreenLambdaLambdaLambdaInlinedItemsDefaultClosure22x21x20x1 : (Any?) -> Any? {

	/**
	 * This returns null for every item, whatever it is.
	 */
	override fun invoke(item: Any?): Any? = null
}
