package com.valrevel.app.repositories

import com.valrevel.app.core.network.APIClient
import com.valrevel.app.core.network.APIEndpoint
import com.valrevel.app.core.network.HttpMethod
import com.valrevel.app.models.FihristListResponse
import com.valrevel.app.models.FirmDetailResponse
import com.valrevel.app.models.MessageDTO

/**
 * Firms: list, detail, edit, location, visits and documents.
 */
class FirmRepository(
    private val apiClient: APIClient,
) {
    suspend fun fetchFirm(id: Int): FirmDetailResponse =
        apiClient.send(APIEndpoint(path = "/api/mobile/firms/$id", method = HttpMethod.GET))

    /** Moves a removed firm back to the active list; the reply carries the message to show. */
    suspend fun restoreFirm(id: Int): MessageDTO =
        apiClient.send(APIEndpoint(path = "/api/mobile/firms/$id/restore", method = HttpMethod.POST))
    /** A null query fetches the whole Fihrist. */
    suspend fun fetchFihrist(q: String?): FihristListResponse =
        apiClient.send(
            APIEndpoint(
                path = "/api/mobile/fihrist",
                method = HttpMethod.GET,
                queryItems = listOfNotNull(q?.let { "q" to it }),
            ),
        )
}
