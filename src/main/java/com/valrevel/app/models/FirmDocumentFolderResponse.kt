/*
 * Serializable reply with an optional message and document item, each null when absent.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

@Serializable
data class FirmDocumentFolderResponse(
    val message: String? = null,
    val item: FirmDocumentDTO? = null
)
