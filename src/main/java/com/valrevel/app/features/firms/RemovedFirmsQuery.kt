/*
 * Builds request parameters and list rows for paging removed firms, starting at firstPage and
 * stepping with nextPage until lastPage.
 */
package com.valrevel.app.features.firms

import com.valrevel.app.models.FirmSummary
import com.valrevel.app.models.ModuleListItem

/** Query parameters, paging and list mapping for the removed-firms list. */
internal object RemovedFirmsQuery {
    fun firstPage(): Int = 1

    /**
     * Page 1 and below send no page parameter.
     */
    fun parameters(page: Int): List<Pair<String, String>> =
        if (page > 1) listOf("page" to page.toString()) else emptyList()

    /**
     * Returns null for invalid input or the last page; for example, 2 of 3 gives 3, and 3 of 3
     * gives null.
     */
    fun nextPage(current: Int, lastPage: Int): Int? =
        if (current < 1 || lastPage < 1 || current >= lastPage) {
            null
        } else {
            current + 1
        }

    fun listItem(firm: FirmSummary): ModuleListItem {
        val sgk = firm.sgkDetsisNo?.trim()?.takeIf(String::isNotEmpty)
        val city = firm.city?.trim()?.takeIf(String::isNotEmpty)
        // Blank parts drop out, so the subtitle holds nothing, one value, or both values joined.
        val subtitle = listOfNotNull(sgk, city).joinToString(" · ")
        return ModuleListItem(
            id = firm.id.toString(),
            title = firm.name.trim().ifEmpty { "Firma" },
            subtitle = subtitle,
        )
    }
}
