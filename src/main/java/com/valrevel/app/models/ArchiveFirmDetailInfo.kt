/*
 * Holds one firm's archive details as a kotlinx-serializable value whose defaults let decoding
 * fill in any absent field.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * An absent years value becomes 6, and absent strings and lists become empty.
 */
@Serializable
data class ArchiveFirmDetailInfo(
    val id: Int = 0,
    val name: String = "",
    val address: String = "",
    val nace: String = "",
    val sicil: String = "",
    val personnel: List<String> = emptyList(),
    val assignedSpecialist: String = "",
    val assignedDoctor: String = "",
    val tehlike: String = "",
    val hazard: String = "",
    val years: Int = 6,
    val validUntil: String = ""
)
