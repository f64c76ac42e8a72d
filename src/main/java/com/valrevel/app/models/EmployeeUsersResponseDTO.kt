/*
 * Serializable wrapper for a list of EmployeeUserDTO; a missing items key decodes to an empty
 * list.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class EmployeeUsersResponseDTO(
    val items: List<EmployeeUserDTO> = emptyList()
)
