/*
 * Carries one firm document's metadata, such as its name, size, uploader and preview and download
 * links, as a serializable value.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Only id has no default, so decoding fails when it is missing; other omitted fields become null,
 * and omitted list fields become empty lists.
 */
@Serializable
data class FirmDocumentDTO(
  val id:             Int,
  val parentId:       Int?     = null,
  val approvalStatus: String?  = null,
  val name:           String?  = null,
  val type:           String?  = null,
  val mimeType:       String?  = null,
  val sizeBytes:      Int?     = null,
  val uploaderName:   String?  = null,
  val createdAt:      String?  = null,
  val previewUrl:     String?  = null,
  val downloadUrl:    String?  = null,
  val docTypeKeys:    List<String> = emptyList(),
  val beyanLabels:    List<String> = emptyList(),
)
