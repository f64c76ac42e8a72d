/*
 * Sends every firm request through the shared APIClient: reads, edits, location, visits and
 * documents. Reads build their query lists from optional inputs and add a parameter only when it
 * is set. Writes encode a request object as the JSON body first, and uploads go as multipart form
 * fields beside the files.
 */
package com.valrevel.app.repositories

import com.valrevel.app.core.network.APIClient
import com.valrevel.app.core.network.APIEndpoint
import com.valrevel.app.core.network.HttpMethod
import com.valrevel.app.features.firms.CompanyVisitHistoryQuery
import com.valrevel.app.models.CompanyVisitHistoryResponse
import com.valrevel.app.models.FihristListResponse
import com.valrevel.app.models.FirmDetailResponse
import com.valrevel.app.models.FirmListQuery
import com.valrevel.app.models.FirmListResponse
import com.valrevel.app.models.FirmUpdateRequest
import com.valrevel.app.models.FirmVisitListResponse
import com.valrevel.app.models.MessageDTO
import com.valrevel.app.models.FirmDocumentsResponse
import com.valrevel.app.models.FirmLocationUpdateRequest
import com.valrevel.app.models.FirmTespitStatusResponse
import com.valrevel.app.models.FirmVisitSubmitRequest
import com.valrevel.app.models.FirmVisitSubmitResponse
import com.valrevel.app.models.VisitFormMetaResponse
import kotlinx.serialization.Serializable

/**
 * Firms: list, detail, edit, location, visits and documents.
 */
class FirmRepository(
    private val apiClient: APIClient,
) {
    /**
     * The firm id goes into the path; the reply wraps the firm summary.
     */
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

    /**
     * status and page are always sent, while q and risk only when non-null. With q null, status
     * "active", risk null and page 1 the query is status=active, page=1, followed by any column
     * filters.
     */
    suspend fun fetchFirms(query: FirmListQuery): FirmListResponse {
        val q = buildList {
            query.q?.let { add("q" to it) }
            add("status" to query.status)
            query.risk?.let { add("risk" to it) }
            add("page" to query.page.toString())
            // Column filters go by their column key, e.g. il=Ankara.
            query.columnFilters.forEach { (key, value) -> add(key to value) }
        }
        return apiClient.send(APIEndpoint(path = "/api/mobile/firms", method = HttpMethod.GET, queryItems = q))
    }

    /**
     * PUT with the encoded edit; the reply carries the message to show.
     */
    suspend fun updateFirm(id: Int, request: FirmUpdateRequest): MessageDTO =
        apiClient.send(
            APIEndpoint(path = "/api/mobile/firms/$id", method = HttpMethod.PUT, body = apiClient.encode(request)),
        )

    /**
     * The same path as submitVisit; only the GET method makes this the list.
     */
    suspend fun fetchVisits(firmId: Int): FirmVisitListResponse =
        apiClient.send(APIEndpoint(path = "/api/mobile/firms/$firmId/visits", method = HttpMethod.GET))

    /**
     * CompanyVisitHistoryQuery turns search, status and page into query parameters.
     */
    suspend fun fetchCompanyVisitHistory(search: String?, status: String?, page: Int): CompanyVisitHistoryResponse =
        apiClient.send(
            APIEndpoint(
                path = "/api/mobile/visit-history",
                method = HttpMethod.GET,
                queryItems = CompanyVisitHistoryQuery.parameters(search, status, page),
            ),
        )
    /**
     * A POST whose body holds the coordinates and an optional note.
     */
    suspend fun updateLocation(id: Int, lat: Double, lng: Double, note: String? = null): MessageDTO {
        val body = apiClient.encode(FirmLocationUpdateRequest(lat = lat, lng = lng, note = note))
        return apiClient.send(APIEndpoint(path = "/api/mobile/firms/$id/location", method = HttpMethod.POST, body = body))
    }

    /**
     * Fetched separately from any firm; the path has no firm id.
     */
    suspend fun fetchVisitFormMeta(): VisitFormMetaResponse =
        apiClient.send(APIEndpoint(path = "/api/mobile/visits/form-meta", method = HttpMethod.GET))

    /**
     * GET per firm; the reply's date is null when never given.
     */
    suspend fun fetchTespitStatus(id: Int): FirmTespitStatusResponse =
        apiClient.send(APIEndpoint(path = "/api/mobile/firms/$id/tespit-status", method = HttpMethod.GET))

    /**
     * POST to the visits path; the request is encoded before sending.
     */
    suspend fun submitVisit(id: Int, request: FirmVisitSubmitRequest): FirmVisitSubmitResponse {
        val body = apiClient.encode(request)
        return apiClient.send(APIEndpoint(path = "/api/mobile/firms/$id/visits", method = HttpMethod.POST, body = body))
    }

    /**
     * folder_id is sent only when given; otherwise the query is empty.
     */
    suspend fun fetchDocuments(id: Int, folderId: Int? = null): FirmDocumentsResponse {
        val q = buildList { if (folderId != null) add("folder_id" to folderId.toString()) }
        return apiClient.send(APIEndpoint(path = "/api/mobile/firms/$id/documents", method = HttpMethod.GET, queryItems = q))
    }

    suspend fun declareDocuments(id: Int, docTypes: List<String>, folderId: Int? = null): MessageDTO {
        // A local body type encodes the chosen types and an optional folder.
        @Serializable
        data class Body(val docTypes: List<String>, val folderId: Int? = null)

        val body = apiClient.encode(Body(docTypes = docTypes, folderId = folderId))
        return apiClient.send(APIEndpoint(path = "/api/mobile/firms/$id/documents/declare", method = HttpMethod.POST, body = body))
    }

    /** Each chosen type goes as its own doc_types[i] field beside the files. */
    suspend fun uploadDocuments(
        firmId: Int,
        files: List<APIClient.MultipartFile>,
        labels: List<String>,
        folderId: Int? = null,
    ): MessageDTO {
        // Labels ["A", "B"] with folderId 3 give doc_types[0]=A, doc_types[1]=B and folder_id=3;
        // the label index follows list order.
        val fields = labels.mapIndexed { i, label -> "doc_types[$i]" to label }.toMap() +
            listOfNotNull(folderId?.let { "folder_id" to it.toString() })
        // Fields and files go together in a single multipart request.
        return apiClient.sendMultipart(path = "/api/mobile/firms/$firmId/documents", fields = fields, files = files)
    }
}
