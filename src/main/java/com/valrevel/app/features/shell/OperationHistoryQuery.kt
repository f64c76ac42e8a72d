package com.valrevel.app.features.shell

/**
 * Query parameters for the operation-history list.
 */
object OperationHistoryQuery {
    /** Row cap of the server for the list/history endpoint. */
    const val serverRowCap = 50

    /**
     * Shape only: a string like 2024-13-99 still matches and is sent.
     */
    private val day = Regex("""\d{4}-\d{2}-\d{2}""")

    /**
     * No parameters for a malformed date; an inverted range is put in order.
     */
    fun parameters(from: String, to: String, module: String? = null): List<Pair<String, String>> {
        if (!day.matches(from) || !day.matches(to)) return emptyList()
        // Because the dates are fixed-width yyyy-MM-dd, string order equals date order; e.g. from
        // 2024-05-10, to 2024-05-01 sends from 2024-05-01.
        val out = mutableListOf("from" to minOf(from, to), "to" to maxOf(from, to))
        // A null or whitespace-only module adds no module parameter.
        val moduleFilter = module?.trim().orEmpty()
        if (moduleFilter.isNotEmpty()) out += "module" to moduleFilter
        return out
    }
}
