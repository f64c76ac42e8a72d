/*
 * Carries prescription items, empty when absent, and an optional doctors list.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class PrescriptionListDTO(
    val items: List<PrescriptionItemDTO> = emptyList(),
    val doctors: List<PrescriptionDoctorDTO>? = null
)
