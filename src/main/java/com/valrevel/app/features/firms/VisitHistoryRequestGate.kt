package com.valrevel.app.features.firms

/** Serial for visit-history requests; each new request makes older ones stale. */
internal class VisitHistoryRequestGate {
    private var serial = 0

    /**
     * Every call invalidates ids handed out earlier, so only the most recent request's result
     * passes isCurrent.
     */
    fun next(): Int {
        serial += 1
        return serial
    }

    fun isCurrent(id: Int): Boolean = id == serial
}
