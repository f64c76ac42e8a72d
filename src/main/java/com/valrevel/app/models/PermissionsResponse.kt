/*
 * Decodes a permissions map and optional meta, both defaulting when absent.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class PermissionsResponse(
    val permissions: Map<String, Boolean> = emptyMap(),
    val meta: PermissionsMeta? = null,
)
