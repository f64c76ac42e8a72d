/*
 * A recently added firm for the dashboard, with optional city and creation time.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class DashboardLatestFirmDTO(
    val id: Int = 0,
    val name: String = "",
    val city: String? = null,
    val createdAt: String? = null,
)
