package com.valrevel.app.models

import kotlinx.serialization.Serializable

/** One calendar entry of the month. */
@Serializable
data class CalendarItemDTO(
    val id: Int,
    val title: String? = null,
    val date: String? = null,
    val kind: String? = null,
)
