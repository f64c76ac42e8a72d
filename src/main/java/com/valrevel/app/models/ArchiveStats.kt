/*
 * Serializable group of four integer counts; each one defaults to zero when absent from input.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class ArchiveStats(
    val totalFirms: Int = 0,
    val missingFirms: Int = 0,
    val okFirms: Int = 0,
    val missingItems: Int = 0
)
