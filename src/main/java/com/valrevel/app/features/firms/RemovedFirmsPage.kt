/*
 * Holds one fetched page of removed-firm rows together with paging totals.
 */
package com.valrevel.app.features.firms

import com.valrevel.app.models.ModuleListItem

data class RemovedFirmsPage(
    val items: List<ModuleListItem>,
    val currentPage: Int,
    val lastPage: Int,
    val total: Int,
)
