package com.valrevel.app.models

import kotlinx.serialization.Serializable

/** Visit counts shown above the company visit history. */
@Serializable
data class VisitFrequencyDTO(
    val totalVisits: Int? = null,
    val uniqueFirms: Int? = null,
    val visitsLast30Days: Int? = null,
)
