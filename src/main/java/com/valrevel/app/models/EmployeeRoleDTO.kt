/*
 * Serializable employee role where id and name are required, while absent permissions decode to
 * null.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class EmployeeRoleDTO(
    val id: Int,
    val name: String,
    val permissions: List<String>? = null
)
