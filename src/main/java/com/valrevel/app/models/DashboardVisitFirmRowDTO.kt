/*
 * Serializable per-firm visit row; absent keys take defaults, and lastVisitedAt alone may be null.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class DashboardVisitFirmRowDTO(
    val id: Int = 0,
    val name: String = "",
    val sgk: String = "",
    val visitCount: Int = 0,
    val lastVisitedAt: String? = null,
    val visitDates: String = ""
)
