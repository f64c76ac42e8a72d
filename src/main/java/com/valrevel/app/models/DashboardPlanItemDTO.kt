/*
 * Serializable dashboard plan entry; defaults let absent keys decode, while percent stays
 * nullable.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class DashboardPlanItemDTO(
    val id: Int = 0,
    val name: String = "",
    val percent: Int? = null,
    val text: String = ""
)
