/*
 * Holds one page of an archive listing as a serializable value: the status, filter and query it
 * answers, its paging window, per-status counts, permission flags, and the document types, firms,
 * pending items and files shown.
 */
package com.valrevel.app.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing a key still decodes: an absent page becomes
 * 1, absent lists become empty, and genelFirmId stays null.
 */
@Serializable
data class ArchivePageResponse(
    val status: String = "active",
    val filter: String = "all",
    val q: String = "",
    val page: Int = 1,
    val lastPage: Int = 1,
    val total: Int = 0,
    val from: Int = 0,
    val to: Int = 0,
    val stats: ArchiveStats = ArchiveStats(),
    val activeCount: Int = 0,
    val passiveCount: Int = 0,
    val inactiveCount: Int = 0,
    val pendingCount: Int = 0,
    val canSeeOnay: Boolean = false,
    val canApprove: Boolean = false,
    val canApproveRename: Boolean = false,
    val canApproveDelete: Boolean = false,
    val canDownload: Boolean = false,
    val canPreview: Boolean = false,
    val canUpload: Boolean = false,
    val canRename: Boolean = false,
    val canDelete: Boolean = false,
    val genelFirmId: Int? = null,
    val docTypes: List<ArchiveDocType> = emptyList(),
    val teslimCoverage: List<ArchiveDocType> = emptyList(),
    val firms: List<ArchiveFirm> = emptyList(),
    val pending: List<ArchivePendingDoc> = emptyList(),
    val genelFiles: List<ArchiveGenelFile> = emptyList(),
)
