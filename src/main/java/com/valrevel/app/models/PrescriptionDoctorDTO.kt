/*
 * One doctor with a prescription count; a missing name shows "—".
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class PrescriptionDoctorDTO(
    val id: Int = 0,
    val name: String = "—",
    val prescriptionCount: Int = 0,
)
