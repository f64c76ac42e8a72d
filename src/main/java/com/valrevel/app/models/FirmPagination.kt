/*
 * Serializable paging metadata; when a field is absent, its default means one empty page of
 * twenty.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class FirmPagination(
    val currentPage: Int = 1,
    val lastPage: Int = 1,
    val perPage: Int = 20,
    val total: Int = 0
)
