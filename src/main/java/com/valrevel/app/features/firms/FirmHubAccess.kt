/*
 * Decides which firm screens the current permissions allow. Each route maps to a set of permission
 * keys, and holding any one of them grants access. resolve falls back from a denied route to that
 * firm's detail screen, then to the list. The hub and sheet link lists keep only the routes that
 * are allowed.
 */
package com.valrevel.app.features.firms

import com.valrevel.app.core.session.PermissionStore

internal object FirmHubAccess {
    private val hubTitles = listOf(
        "Düzenle" to FirmRoute::Edit,
        "Evraklar" to FirmRoute::Documents,
        "Ziyaret geçmişi" to FirmRoute::Visits,
        "Ziyaret raporu" to FirmRoute::VisitReport,
        "Konum kaydet" to FirmRoute::Location,
        "Atama geçmişi" to FirmRoute::Assignments,
    )

    /**
     * Holds the same routes as hubTitles, with different labels and order, for use by sheetLinks.
     */
    private val sheetTitles = listOf(
        "Düzenle" to FirmRoute::Edit,
        "Ziyaret Raporu" to FirmRoute::VisitReport,
        "Konum Alma" to FirmRoute::Location,
        "Konum / Ziyaret geçmişi" to FirmRoute::Visits,
        "Evrak geçmişi" to FirmRoute::Documents,
        "Atama geçmişi (IGU/İH/DSP)" to FirmRoute::Assignments,
    )

    /**
     * An empty key list means the route is open to everyone, and List is the only such route.
     */
    fun requiredKeys(route: FirmRoute): List<String> = when (route) {
        FirmRoute.List -> emptyList()
        is FirmRoute.Detail -> listOf(
            "company_firms.view",
            "company_firms.view_own_list",
            "company_firms.view_all_list",
        )
        is FirmRoute.Edit -> listOf("company_firms.update")
        is FirmRoute.Documents -> listOf("company_archive.folder_view", "company_archive.view")
        is FirmRoute.Visits -> listOf(
            "company_visit_history.view_firm",
            "company_visit_history.view",
            "company_visit_history.view_own",
        )
        is FirmRoute.VisitReport -> listOf("company_visit_history.create", "company_visit_history.view")
        is FirmRoute.Location -> listOf("fihrist.update_location")
        is FirmRoute.Assignments -> listOf("company_firms.view_detail")
    }

    fun allows(store: PermissionStore, route: FirmRoute): Boolean {
        val keys = requiredKeys(route)
        return keys.isEmpty() || store.allowsAny(*keys.toTypedArray())
    }

    /**
     * For example, a denied Edit route whose scopedFirmId is 5 becomes Detail(5) if any detail
     * view key is held, otherwise List.
     */
    fun resolve(store: PermissionStore, requested: FirmRoute): FirmRoute {
        if (allows(store, requested)) return requested
        val detail = requested.scopedFirmId?.let(FirmRoute::Detail)
        return if (detail != null && allows(store, detail)) detail else FirmRoute.List
    }

    fun hubLinks(firmId: Int, store: PermissionStore): List<FirmHubLink> = hubTitles
        .labeled(firmId)
        .filter { allows(store, it.route) }

    fun sheetLinks(firmId: Int, store: PermissionStore): List<FirmHubLink> = sheetTitles
        .labeled(firmId)
        .filter { allows(store, it.route) }

    /**
     * Both a context change and a logout send the user back to the list.
     */
    fun afterContextChange(): FirmRoute = FirmRoute.List

    fun afterLogout(): FirmRoute = FirmRoute.List

    /**
     * Builds each route by applying the stored constructor reference to the firm id.
     */
    private fun List<Pair<String, (Int) -> FirmRoute>>.labeled(firmId: Int): List<FirmHubLink> =
        map { (title, route) -> FirmHubLink(title, route(firmId)) }
}
