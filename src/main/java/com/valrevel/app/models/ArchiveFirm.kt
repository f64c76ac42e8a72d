/*
 * Describes one firm record, with identity and staff fields plus missing, ok and covered key lists
 * and their counts, for kotlinx.serialization.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Only id must appear when decoding; every other field falls back to its default if absent.
 */
@Serializable
data class ArchiveFirm(
    val id: Int,
    val name: String = "",
    val sgkNo: String = "",
    val sicil: String = "",
    val address: String = "",
    val nace: String = "",
    val city: String = "",
    val tehlikeSinifi: String = "",
    val hazard: String = "",
    val specialist: String = "",
    val doctor: String = "",
    val dsp: String = "",
    val personnel: List<String> = emptyList(),
    val missingLabels: List<String> = emptyList(),
    val missingCount: Int = 0,
    val okCount: Int = 0,
    val coveredCount: Int = 0,
    val missingKeys: List<String> = emptyList(),
    val okKeys: List<String> = emptyList(),
    val coveredKeys: List<String> = emptyList(),
    val optionalKeys: List<String> = emptyList(),
    val defaultFolderId: Int? = null,
)
