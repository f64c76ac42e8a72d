package com.valrevel.app.features.firms

// Default content type: every item gets none.
object DocumentTypeItemsDefaultContentType : (Any?) -> Nothing? {

    /**
     * Typed Nothing?, so it fits any content-type parameter that accepts a nullable result.
     */
    override fun invoke(item: Any?): Nothing? {
        // Returning null for every item gives all rows one shared content type.
        return null
    }
}
