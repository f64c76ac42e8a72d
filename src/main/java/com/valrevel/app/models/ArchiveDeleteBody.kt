/*
 * Serializable wrapper for one required deleteReason string, encoded under that property name.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class ArchiveDeleteBody(val deleteReason: String)
