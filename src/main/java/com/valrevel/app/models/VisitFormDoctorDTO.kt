/*
 * Serializable data holder pairing an integer id with a name string.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class VisitFormDoctorDTO(
    val id: Int,
    val name: String
)
