/*
 * Serializable wrapper for a list of EmployeeSpecialistDTO; a missing items key decodes to an
 * empty list.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class EmployeeSpecialistsResponseDTO(
    val items: List<EmployeeSpecialistDTO> = emptyList()
)
