/*
 * Carries one page of firm summaries plus optional paging, totals and filter metadata.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Defaults let absent fields decode: items becomes empty, the rest null.
 */
@Serializable
data class FirmListResponse(
    val items: List<FirmSummary> = emptyList(),
    val pagination: FirmPagination? = null,
    val summary: FirmListSummary? = null,
    val filterValues: FirmFilterValues? = null
)
