package com.valrevel.app.features.firms

/** Varsayılan lambda; her liste öğesi için null döner. */
internal class VisitHistoryHubItemsDefaultKey : (Any?) -> Nothing? {
    /**
     * Returning null for every item leaves no per-item key, so items are tracked by position.
     */
    override fun invoke(item: Any?): Nothing? = null
}
