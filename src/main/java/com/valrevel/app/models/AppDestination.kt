/*
 * Names every screen the app can navigate to as a closed set of destinations, each carrying a
 * string route key. Most destinations are singletons; only MenuSection carries data, so one class
 * covers any number of menu sections. Each destination also exposes a display title and whether it
 * is one of the dock's root screens, both computed on access from the subclass. The companion's
 * lookup turns a second, snake_case set of keys into destinations, a key space separate from
 * routeKey, so the two cannot be used interchangeably.
 */
package com.valrevel.app.models

/**
 * routeKey identifies each destination as a route; every fixed key here is distinct and none
 * contains a colon, so no fixed key can collide with a MenuSection key.
 */
sealed class AppDestination(val routeKey: String) {
    /**
     * Data objects give each screen a single instance with value equality and a toString of its
     * own name, so destinations can be compared with == or matched in a when.
     */
    data object UserDashboard : AppDestination("userDashboard")
    data object Firmam : AppDestination("firmam")
    /**
     * MyFirms and FirmList have different route keys but share the title "Firma Listesi";
     * fromMobileKey never returns MyFirms and maps "my_firms" to FirmList instead.
     */
    data object MyFirms : AppDestination("myFirms")
    data object Map : AppDestination("map")
    data object Fihrist : AppDestination("fihrist")
    data object Specialists : AppDestination("specialists")
    data object Users : AppDestination("users")
    data object Roles : AppDestination("roles")
    data object Calendar : AppDestination("calendar")
    data object Todos : AppDestination("todos")
    data object Reminders : AppDestination("reminders")
    data object Notes : AppDestination("notes")
    data object EvrakAutomation : AppDestination("evrakAutomation")
    data object SahaRaporu : AppDestination("sahaRaporu")
    data object TopluEvrak : AppDestination("topluEvrak")
    data object RaporOlusturma : AppDestination("raporOlusturma")
    data object RiskAnalizi : AppDestination("riskAnalizi")
    data object Analytics : AppDestination("analytics")
    data object AiAssistant : AppDestination("aiAssistant")
    data object GsaRecords : AppDestination("gsaRecords")
    data object GsaPlanning : AppDestination("gsaPlanning")
    data object GsaAppointments : AppDestination("gsaAppointments")
    data object GsaPackages : AppDestination("gsaPackages")
    data object RemoteTraining : AppDestination("remoteTraining")
    data object Laws : AppDestination("laws")
    data object Faq : AppDestination("faq")
    data object Profile : AppDestination("profile")
    data object SettingsGeneral : AppDestination("settingsGeneral")
    data object SettingsRemote : AppDestination("settingsRemote")
    data object SettingsFirm : AppDestination("settingsFirm")
    data object TestExcel : AppDestination("testExcel")
    data object AiChatLogs : AppDestination("aiChatLogs")
    data object ActivityLogs : AppDestination("activityLogs")
    data object Prescriptions : AppDestination("prescriptions")
    data object Stock : AppDestination("stock")
    data object Notifications : AppDestination("notifications")
    data object Market : AppDestination("market")
    data object Kurul : AppDestination("kurul")
    data object PeriyodikKontrol : AppDestination("periyodikKontrol")
    data object PlanProgram : AppDestination("planProgram")
    data object Muhasebe : AppDestination("muhasebe")
    data object Teklifler : AppDestination("teklifler")
    data object Subeler : AppDestination("subeler")
    data object Arsiv : AppDestination("arsiv")
    data object Arsivim : AppDestination("arsivim")
    data object Puantaj : AppDestination("puantaj")
    data object OperationHistory : AppDestination("operationHistory")
    data object PersonnelMovements : AppDestination("personnelMovements")
    data object MenuHub : AppDestination("menuHub")
    /**
     * The only destination with state: two instances are equal when their sectionId matches, and
     * the route key embeds the id after a prefix. For example, MenuSection("tools") has routeKey
     * "menuSection:tools" and title "tools", since title returns the id unchanged.
     */
    data class MenuSection(val sectionId: String) : AppDestination("menuSection:$sectionId")
    data object QuickActions : AppDestination("quickActions")
    data object LeaveRequest : AppDestination("leaveRequest")
    /**
     * Settings shares the title "Genel ayarlar" with SettingsGeneral, and the key "settings" in
     * fromMobileKey resolves to SettingsGeneral, not to this object.
     */
    data object Settings : AppDestination("settings")
    data object FirmList : AppDestination("firmList")
    data object VisitHistoryHub : AppDestination("visitHistoryHub")
    data object FirmDistribution : AppDestination("firmDistribution")

    /**
     * Computed on each read from an exhaustive when over the sealed subclasses with no else
     * branch, so adding a destination will not compile until it gets a title here. Titles are
     * fixed Turkish strings except for MenuSection, whose title is its sectionId.
     */
    val title: String
        get() = when (this) {
            is Firmam -> "Firmam"
            is Analytics -> "Analiz"
            is Notifications -> "Bildirimler"
            is Prescriptions -> "Reçete"
            is Stock -> "Stok Yönetimi"
            is UserDashboard -> "Dashboard"
            is MyFirms, is FirmList -> "Firma Listesi"
            is VisitHistoryHub -> "Ziyaret Geçmişi"
            is Map -> "Harita & Günlük Ziyaret"
            is Fihrist -> "Fihrist"
            is Users -> "Kullanıcılar"
            is Roles -> "Roller"
            is Specialists -> "Uzmanlarım"
            is AiChatLogs -> "AI Sohbet Kayıtları"
            is Calendar -> "Takvim"
            is Todos -> "Yapılacaklar"
            is Reminders -> "Hatırlatıcı"
            is Notes -> "Notlarım"
            is EvrakAutomation -> "Evrak otomasyonu"
            is SahaRaporu -> "Saha Raporu"
            is TopluEvrak -> "Toplu evrak çıkarma"
            is RaporOlusturma -> "Rapor oluşturma"
            is RiskAnalizi -> "Risk Analizi (AI)"
            is AiAssistant -> "Yapay Zeka Asistanı"
            is GsaRecords -> "Kayıt ve takip"
            is GsaPlanning -> "Planlama"
            is GsaAppointments -> "Randevu yönetimi"
            is GsaPackages -> "Paketler & fiyatlar"
            is RemoteTraining -> "Uzaktan eğitim"
            is Laws -> "Güncel kanunlar / mevzuat"
            is Faq -> "SSS"
            is ActivityLogs -> "İşlem günlüğü"
            is SettingsGeneral, is Settings -> "Genel ayarlar"
            is Profile -> "Profil"
            is SettingsRemote -> "Uzak erişim"
            is SettingsFirm -> "Firma ayarları"
            is Market -> "Market"
            is TestExcel -> "Excel atama"
            is MenuHub -> "Menü"
            is MenuSection -> sectionId
            is QuickActions -> "Hızlı işlemler"
            is LeaveRequest -> "İzin talebi"
            is Kurul -> "İSG Kurulu"
            is PeriyodikKontrol -> "Periyodik Kontrol"
            is PlanProgram -> "Plan ve Program"
            is Muhasebe -> "Muhasebe"
            is Teklifler -> "Tekliflerim"
            is Subeler -> "Şubeler"
            is Arsiv -> "Arşiv & Çöp Kutusu"
            is Arsivim -> "Arşivim"
            is Puantaj -> "Puantaj & Performans"
            is OperationHistory -> "İşlem Geçmişi"
            is PersonnelMovements -> "Personel Hareketleri"
            is FirmDistribution -> "Firma Dağıtım Haritası"
        }

    /**
     * True for exactly six destinations: Firmam, UserDashboard, MenuHub, QuickActions, AiAssistant
     * and Profile. Every other destination, including any MenuSection, yields false.
     */
    val isDockRoot: Boolean
        get() = this is Firmam || this is UserDashboard ||
            this is MenuHub || this is QuickActions || this is AiAssistant || this is Profile

    companion object {
        /**
         * Resolves an exact, case-sensitive key to a destination and returns null for any key not
         * listed, so callers must handle the miss. Several aliases share a target: "firms",
         * "firm_list" and "my_firms" all give FirmList, and "arsiv", "archive" and "cop_kutusu"
         * all give Arsiv.
         */
        fun fromMobileKey(key: String): AppDestination? {
            // Only some keys coincide with routeKey values, such as "map" and "users"; "firmList"
            // returns null here. Profile, MenuHub, MenuSection, QuickActions, LeaveRequest,
            // Settings and MyFirms have no key in this table, so no input reaches them.
            return when (key) {
                "users" -> Users
                "roles" -> Roles
                "specialists" -> Specialists
                "notes" -> Notes
                "laws" -> Laws
                "calendar" -> Calendar
                "todos" -> Todos
                "faq" -> Faq
                "evrak" -> EvrakAutomation
                "saha_raporu" -> SahaRaporu
                "toplu_evrak" -> TopluEvrak
                "rapor" -> RaporOlusturma
                "fihrist" -> Fihrist
                "firms", "firm_list" -> FirmList
                "ai", "ai_assistant" -> AiAssistant
                "gsa_records" -> GsaRecords
                "gsa_planning" -> GsaPlanning
                "gsa_appointments" -> GsaAppointments
                "gsa_packages" -> GsaPackages
                "remote_training" -> RemoteTraining
                "risk_ai" -> RiskAnalizi
                "analytics" -> Analytics
                "home", "dashboard" -> UserDashboard
                "map", "harita", "visit_map" -> Map
                "visit_history" -> VisitHistoryHub
                "firm_distribution" -> FirmDistribution
                "firmam" -> Firmam
                "my_firms" -> FirmList
                "test_excel" -> TestExcel
                "ai_chat_logs" -> AiChatLogs
                "activity_logs" -> ActivityLogs
                "prescriptions" -> Prescriptions
                "stock" -> Stock
                "notifications" -> Notifications
                "market" -> Market
                "isg_kurul", "kurul" -> Kurul
                "periyodik" -> PeriyodikKontrol
                "periyodik_kontrol" -> PeriyodikKontrol
                "plan_program" -> PlanProgram
                "muhasebe" -> Muhasebe
                "accounting" -> Muhasebe
                "teklifler" -> Teklifler
                "offers" -> Teklifler
                "subeler" -> Subeler
                "branches" -> Subeler
                "arsiv" -> Arsiv
                "archive" -> Arsiv
                "arsivim" -> Arsivim
                "puantaj", "performans" -> Puantaj
                "personnel_movements" -> PersonnelMovements
                "movements" -> PersonnelMovements
                "operations", "operation_history" -> OperationHistory
                "cop_kutusu" -> Arsiv
                "settings_general" -> SettingsGeneral
                "settings_remote" -> SettingsRemote
                "settings_firm" -> SettingsFirm
                "settings" -> SettingsGeneral
                "reminders" -> Reminders
                else -> null
            }
        }
    }
}
