package com.valrevel.app.models

/** Filters the firm list opens with: a risk class and a status tab. */
data class FirmsBrowseContext(
    val risk: String? = null,
    val status: String = "active",
)
