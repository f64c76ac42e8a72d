package com.valrevel.app.repositories

import com.valrevel.app.core.network.APIClient

/**
 * Firms: list, detail, edit, location, visits and documents.
 */
class FirmRepository(
    private val apiClient: APIClient,
)
