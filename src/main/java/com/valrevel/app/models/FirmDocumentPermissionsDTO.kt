/*
 * Serializable set of six optional document permission flags; a flag missing from the payload
 * decodes as null, which differs from false.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class FirmDocumentPermissionsDTO(
    val canUpload: Boolean? = null,
    val canManage: Boolean? = null,
    val canBeyan: Boolean? = null,
    val canPreview: Boolean? = null,
    val canFolderCreate: Boolean? = null,
    val canFolderView: Boolean? = null
)
