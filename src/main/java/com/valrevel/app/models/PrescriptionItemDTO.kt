/*
 * Carries one prescription entry as a data class that kotlinx.serialization can encode and decode.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * When decoding, only id must be present; any other missing key takes the default shown here.
 */
@Serializable
data class PrescriptionItemDTO(
    val id: Int,
    val patientName: String = "—",
    val patientTc: String? = null,
    val status: String = "unknown",
    val statusLabel: String? = null,
    val prescriptionNo: String? = null,
    val requestedMedicines: String? = null,
    val createdAt: String? = null
)
