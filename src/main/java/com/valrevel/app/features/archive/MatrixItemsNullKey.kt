package com.valrevel.app.features.archive

/**
 * items DSL'inin varsayılan contentType lambda'sı; her öğe için null döner.
 */
object MatrixItemsNullKey : (Any?) -> Any? {
    /**
     * Returning null for every item puts all rows under one shared content type.
     */
    override operator fun invoke(item: Any?): Any? = null
}
