package com.valrevel.app.features.firms

/**
 * Gives null for every item, so all rows share one content type.
 */
object FirmsListViewFirmListContentLambdaLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure46x45x44x43x42x1 : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
