/*
 * One activity line of the dashboard; count and risk are optional.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class DashboardActivityItemDTO(
    val title: String = "",
    val text: String = "",
    val date: String? = null,
    val count: Int? = null,
    val risk: String? = null,
)
