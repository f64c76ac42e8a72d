/*
 * Serializable user record: id and name must be present, while email and role fall back to empty
 * strings.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class EmployeeUserDTO(
    val id: Int,
    val name: String,
    val email: String = "",
    val role: String = ""
)
