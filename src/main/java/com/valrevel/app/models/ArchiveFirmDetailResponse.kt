/*
 * Models an archive firm detail payload for kotlinx serialization.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the input decodes to null or an empty list.
 */
@Serializable
data class ArchiveFirmDetailResponse(
    val firm: ArchiveFirmDetailInfo? = null,
    val liveFiles: List<ArchiveLiveFile> = emptyList(),
    val eval: ArchiveEval? = null,
    val folderId: Int? = null,
    val status: ArchiveStatusSummary? = null
)
