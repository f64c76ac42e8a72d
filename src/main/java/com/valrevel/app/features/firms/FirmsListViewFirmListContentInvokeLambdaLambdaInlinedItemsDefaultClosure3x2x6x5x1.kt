package com.valrevel.app.features.firms

/**
 * Gives null for every item, so all items share one content type.
 */
object FirmsListViewFirmListContentInvokeLambdaLambdaInlinedItemsDefaultClosure3x2x6x5x1 : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
