package com.valrevel.app.features.shell

/**
 * Routes every generic module-list destination to its availability and to the
 * user-facing explanation.
 */
object ModuleListCatalog {
    /** Destinations whose list can be fetched. */
    private val supported: Set<String> = setOf(
        "users", "roles", "specialists",
        "aiChatLogs",
        "calendar", "todos", "reminders", "notes",
        "gsaRecords", "gsaPlanning", "gsaAppointments",
        "gsaPackages", "faq", "laws", "remoteTraining",
        "activityLogs", "operations", "market",
        "evrakAutomation", "sahaRaporu", "topluEvrak", "raporOlusturma",
        "riskAnalizi",
        "settingsFirm", "archive",
    )

    /**
     * Any unknown key, including an empty string, maps to NotInThisVersion; ClientNotWired is
     * never returned here.
     */
    fun availability(destinationKey: String): ModuleListAvailability =
        if (supported.contains(destinationKey)) ModuleListAvailability.Supported
        else ModuleListAvailability.NotInThisVersion

    /** The explanation shown in place of a list, or null when a list is shown. */
    fun explanation(destinationKey: String): String? = when (availability(destinationKey)) {
        // The when is exhaustive over the enum, so adding an availability value forces a message
        // to be chosen here.
        ModuleListAvailability.Supported -> null
        ModuleListAvailability.ClientNotWired -> "İşlem geçmişinin servisi duruyor. Bu sürüm listeyi henüz bağlamıyor."
        ModuleListAvailability.NotInThisVersion -> "Bu modül bu sürümde mobil uygulamada yok. Kayıt listesi istenmedi."
    }

    /**
     * The one rule for painting a list screen, extracted pure.
     *
     *  - Unsupported never shows Loading.
     *  - Empty is reserved for "the server answered: nothing here".
     */
    fun displayMode(
        destinationKey: String,
        loading: Boolean,
        error: String?,
        itemCount: Int,
        offline: Boolean = false,
    ): ModuleListMode = when {
        // Availability is checked first, so an unsupported module is Unavailable even while
        // loading is true.
        availability(destinationKey) != ModuleListAvailability.Supported -> ModuleListMode.Unavailable
        loading && itemCount == 0 -> ModuleListMode.Loading
        // Unlike the dashboard, offline or error wins over existing items once loading ends, so
        // stale rows are hidden by the failure layout.
        !loading && offline -> ModuleListMode.Offline
        !loading && error != null -> ModuleListMode.Failed
        // Reached only when not loading and with no error, so Empty means a successful answer with
        // zero rows.
        !loading && itemCount == 0 -> ModuleListMode.Empty
        else -> ModuleListMode.Ready
    }
}
