/*
 * Holds one month's visit counts and visited and unvisited firm rows as a serializable value.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that omits a key yields zero or an empty list.
 */
@Serializable
data class DashboardMonthlyVisitStatsDTO(
    val totalVisitCount: Int = 0,
    val visitedCount: Int = 0,
    val unvisitedCount: Int = 0,
    val assignedCount: Int = 0,
    val visitedFirms: List<DashboardVisitFirmRowDTO> = emptyList(),
    val unvisitedFirms: List<DashboardVisitFirmRowDTO> = emptyList()
)
