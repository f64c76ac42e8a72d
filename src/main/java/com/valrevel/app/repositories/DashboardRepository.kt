package com.valrevel.app.repositories

import com.valrevel.app.core.network.APIClient
import com.valrevel.app.core.network.APIEndpoint
import com.valrevel.app.core.network.HttpMethod
import com.valrevel.app.models.PermissionsResponse

/**
 * Dashboards, permissions and the module lists.
 */
class DashboardRepository(
    private val apiClient: APIClient,
) {
    suspend fun fetchPermissions(): PermissionsResponse =
        apiClient.send(APIEndpoint(path = "/api/mobile/permissions", method = HttpMethod.GET))
}
