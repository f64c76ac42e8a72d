/*
 * Serializable summary holding two optional counts; absent keys decode as null.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable data class MapSummaryDTO(
    val located: Int? = null,
    val total: Int? = null
)
