/*
 * Page numbers of the visit history; every field is optional.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class VisitHistoryPaginationDTO(
    val currentPage: Int? = null,
    val lastPage: Int? = null,
    val perPage: Int? = null,
    val total: Int? = null,
)
