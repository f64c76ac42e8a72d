/*
 * Collects fixed endpoint descriptors for dashboard, analysis, prescription, stock and fleet data,
 * all using GET, so RequestBuilder attaches no body to them.
 */
package com.valrevel.app.core.network

/**
 * Each path starts with a slash because RequestBuilder trims trailing slashes from the base URL
 * and appends the path directly.
 */
object DashboardAPI {
    val home: APIEndpoint = APIEndpoint(path = "/api/mobile/dashboard/home", method = HttpMethod.GET)

    val firmam: APIEndpoint = APIEndpoint(path = "/api/mobile/dashboard/firmam", method = HttpMethod.GET)

    val analysisSummary: APIEndpoint = APIEndpoint(path = "/api/mobile/analysis/summary", method = HttpMethod.GET)

    val prescriptions: APIEndpoint = APIEndpoint(path = "/api/mobile/prescriptions", method = HttpMethod.GET)

    val stockSummary: APIEndpoint = APIEndpoint(path = "/api/mobile/stock/summary", method = HttpMethod.GET)

    val myCar: APIEndpoint = APIEndpoint(path = "/api/mobile/fleet/my-car", method = HttpMethod.GET)
}
