/*
 * Serializable permission metadata; each field may be absent from input and then defaults to null,
 * except elevatedBypass, which defaults to false.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class PermissionsMeta(
    val authority: String? = null,
    val clientRequired: Boolean? = null,
    val customRoleId: Int? = null,
    val elevatedBypass: Boolean = false,
    val permissionCount: Int? = null,
    val grantedCount: Int? = null,
)
