package com.valrevel.app.models

import kotlinx.serialization.Serializable

/** One specialist of the company. */
@Serializable
data class EmployeeSpecialistDTO(
    val id: Int,
    val name: String,
    val title: String? = null,
    val firmCount: Int? = null,
)
