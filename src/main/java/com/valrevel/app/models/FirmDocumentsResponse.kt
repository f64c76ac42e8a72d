/*
 * Models a serializable response carrying a firm's document list plus optional firm, status, type,
 * permission and folder data.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON lacking a key decodes to null or an empty list.
 */
@Serializable
data class FirmDocumentsResponse(
    val firm: FirmSummary? = null,
    val items: List<FirmDocumentDTO> = emptyList(),
    val documentStatus: Map<String, Boolean>? = null,
    val documentTypes: Map<String, String>? = null,
    val permissions: FirmDocumentPermissionsDTO? = null,
    val folder: FirmDocumentDTO? = null
)
