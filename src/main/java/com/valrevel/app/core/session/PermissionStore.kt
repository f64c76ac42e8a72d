/*
 * Holds the signed-in user's permissions in memory and answers access checks for single keys,
 * modules, navigation destinations and menu sections. A load moves the phase from IDLE to LOADING
 * through beginLoad, then to READY through apply or to FAILED through fail, and clear returns it
 * to IDLE. Each of these steps rewrites granted and elevatedBypass together. Every check returns
 * false unless the phase is READY, except for destinations that need no key. When elevatedBypass
 * is set, every key check passes, and a destination passes when any one of its listed keys passes.
 */
package com.valrevel.app.core.session

import com.valrevel.app.models.AppDestination
import com.valrevel.app.models.AppMenuSection
import com.valrevel.app.models.PermissionsResponse

/**
 * Bellekte tutulan izin kümesi; [PermissionsResponse] ile dolar, [clear] ile temizlenir.
 */
class PermissionStore {
    /**
     * Starts as IDLE; only the methods below change it, so callers can read the phase but cannot
     * set it.
     */
    var phase: PermissionPhase = PermissionPhase.IDLE
        private set

    /**
     * True only in READY; LOADING, FAILED and IDLE all read as not loaded.
     */
    val loaded: Boolean get() = phase == PermissionPhase.READY
    var granted: Set<String> = emptySet()
        private set
    var elevatedBypass: Boolean = false
        private set

    /**
     * Wipes the previous grants as soon as a load starts, so nothing from an earlier response
     * stays usable while the new one is pending.
     */
    fun beginLoad() {
        phase = PermissionPhase.LOADING
        granted = emptySet()
        elevatedBypass = false
    }

    fun apply(response: PermissionsResponse) {
        // Keeps only the keys mapped to true: {"a.view" to true, "b.view" to false} gives granted
        // = {"a.view"}.
        granted = response.permissions.filterValues { it }.keys
        // A null meta or a null flag both leave the bypass off.
        elevatedBypass = response.meta?.elevatedBypass == true
        phase = PermissionPhase.READY
    }

    fun fail() {
        phase = PermissionPhase.FAILED
        granted = emptySet()
        elevatedBypass = false
    }

    fun clear() {
        phase = PermissionPhase.IDLE
        granted = emptySet()
        elevatedBypass = false
    }

    fun allows(key: String): Boolean {
        // Denies in every phase but READY, so the bypass is only honoured after a successful
        // apply.
        if (phase != PermissionPhase.READY) return false
        if (elevatedBypass) return true
        return key in granted
    }

    /**
     * Returns false when no keys are passed.
     */
    fun allowsAny(vararg keys: String): Boolean = keys.any { allows(it) }

    /** Kaba modül .view kontrolü; bazı modüller ek anahtarları da kabul eder. */
    fun allowsModule(module: String): Boolean {
        // For module "company_firms" this is "company_firms.view"; modules not listed below are
        // checked on this key alone.
        val viewKey = "$module.view"
        return when (module) {
            "company_visit_history" -> allowsAny(
                viewKey,
                "company_visit_history.view_own",
                "company_visit_history.view_all",
                "company_visit_history.view_firm",
            )
            "company_firms" -> allowsAny(
                viewKey,
                "company_firms.view_own_list",
                "company_firms.view_all_list",
            )
            "company_archive" -> allowsAny(viewKey, "company_archive.folder_view")
            else -> allows(viewKey)
        }
    }

    /** Gerekli anahtarı olmayan hedef her zaman görünür; aksi halde anahtarlardan biri yeterlidir. */
    fun allowsDestination(destination: AppDestination): Boolean {
        val keys = destination.requiredPermissionKeys()
        // Key-free destinations pass before the phase check, so they stay visible while
        // permissions are loading, failed or cleared.
        if (keys.isEmpty()) return true
        if (phase != PermissionPhase.READY) return false
        if (elevatedBypass) return true
        return allowsAny(*keys.toTypedArray())
    }

    fun filterSections(sections: List<AppMenuSection>): List<AppMenuSection> =
        sections.mapNotNull { section ->
            val items = section.items.filter { allowsDestination(it.destination) }
            // Sections left with no visible items are dropped entirely; kept sections and their
            // items stay in their original order.
            if (items.isEmpty()) null else section.copy(items = items)
        }

    /**
     * Hedef başına gerekli izin anahtarları; boş liste izin gerektirmez.
     */
    private fun AppDestination.requiredPermissionKeys(): List<String> = when (this) {
        // This when is used as a value and has no else branch, so a new AppDestination case will
        // not compile until it gets a key list here.
        AppDestination.Firmam,
        AppDestination.UserDashboard,
        AppDestination.MenuHub,
        AppDestination.QuickActions,
        AppDestination.Profile,
        AppDestination.LeaveRequest,
        -> emptyList()

        AppDestination.Analytics -> listOf(
            "company_dashboard.view_analytics",
            "company_dashboard.view",
        )
        AppDestination.Notifications -> listOf("company_notifications.view")
        AppDestination.Prescriptions -> listOf("prescriptions.view")

        AppDestination.Stock -> listOf("company_stock.view")

        // Either destination is shown if any one of these three firm list keys is granted.
        AppDestination.MyFirms,
        AppDestination.FirmList,
        -> listOf(
            "company_firms.view",
            "company_firms.view_own_list",
            "company_firms.view_all_list",
        )
        AppDestination.VisitHistoryHub -> listOf(
            "company_visit_history.view",
            "company_visit_history.view_own",
            "company_visit_history.view_all",
            "company_visit_history.view_firm",
        )
        AppDestination.Map -> listOf("fihrist_map.view")
        AppDestination.Fihrist -> listOf("fihrist.view")

        AppDestination.Users -> listOf("company_users.view")
        AppDestination.Roles -> listOf("company_roles.view")
        AppDestination.Specialists -> listOf("company_specialists.view")
        AppDestination.AiChatLogs -> listOf("ai_chatbot.view")
        AppDestination.Calendar -> listOf(
            "calendar_notes.view",
            "user_plan_program.view",
        )
        AppDestination.Todos,
        AppDestination.Reminders,
        -> listOf("user_todos.view")
        AppDestination.Notes -> listOf("user_notes.view")
        AppDestination.AiAssistant -> listOf("ai_chatbot.view")
        AppDestination.EvrakAutomation -> listOf("evrak.view")
        AppDestination.TopluEvrak -> listOf("evrak.view")
        AppDestination.SahaRaporu -> listOf("company_saha.view")
        AppDestination.RaporOlusturma -> listOf("rapor.view")
        AppDestination.RiskAnalizi -> listOf("risk_analiz.view")

        AppDestination.GsaRecords -> listOf("company_mobile_health.view")
        AppDestination.GsaPlanning -> listOf("company_mobile_health.view")
        AppDestination.GsaAppointments -> listOf("company_mobile_health.view")
        AppDestination.GsaPackages -> listOf("company_mobile_health.view")

        AppDestination.RemoteTraining -> listOf("resources_remote_training.view")
        AppDestination.Laws -> listOf("resources_laws.view")
        AppDestination.Faq -> listOf("resources_faq.view")

        AppDestination.ActivityLogs -> listOf("company_settings.view")
        AppDestination.SettingsGeneral -> listOf("company_settings.view")
        AppDestination.SettingsRemote -> listOf("company_settings.view")
        AppDestination.SettingsFirm -> listOf("company_settings.view")
        AppDestination.Settings -> listOf("company_settings.view")
        AppDestination.Market -> listOf("market.view")

        // Multi-key lists like this one are alternatives, not joint requirements: with granted =
        // {"company_firms.view"} alone, TestExcel is still allowed.
        AppDestination.TestExcel -> listOf("company_firms.import_excel", "company_firms.view")
        AppDestination.Kurul -> listOf("company_kurul.view", "company_firms.view")
        AppDestination.PeriyodikKontrol -> listOf("company_periyodik.view", "company_firms.view")
        AppDestination.PlanProgram -> listOf("user_plan_program.view")
        AppDestination.Muhasebe -> listOf("company_accounting.view")
        AppDestination.Teklifler -> listOf(
            "company_sales_marketing.view_offers",
            "company_sales_marketing.view",
        )

        AppDestination.Subeler -> listOf("company_firms.branches_view", "company_firms.view")
        AppDestination.Arsiv -> listOf("company_firms_removed.view")
        AppDestination.Arsivim -> listOf("company_archive.view")
        AppDestination.Puantaj -> listOf("company_puantaj.view", "company_hr.view")
        AppDestination.OperationHistory,
        AppDestination.PersonnelMovements,
        -> listOf("company_settings.view_operation_history", "company_settings.view")
        AppDestination.FirmDistribution -> listOf("fihrist_map.view")
        is AppDestination.MenuSection -> emptyList()
    }
}
