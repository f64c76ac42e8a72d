/*
 * Carries archive status counts and key lists, grouped as missing, ok, covered and optional.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent fields decode as zero or empty.
 */
@Serializable
data class ArchiveStatusSummary(
    val missingCount: Int = 0,
    val okCount: Int = 0,
    val coveredCount: Int = 0,
    val missingKeys: List<String> = emptyList(),
    val okKeys: List<String> = emptyList(),
    val coveredKeys: List<String> = emptyList(),
    val optionalKeys: List<String> = emptyList()
)
