/*
 * Builds the side-menu tree for the app, choosing a fixed set of sections and entries from the
 * signed-in user's role. The public sections call is the only entry point; it dispatches on the
 * role to one of three private builders, and each builder returns a hand-written list of sections.
 * Each entry comes from the item helper, and each group of entries is wrapped by the section
 * helper. Nothing is cached or shared between calls: every call builds fresh lists and item
 * objects, so callers may hold the result without it changing under them. List order is the order
 * callers receive sections and items.
 */
package com.valrevel.app.models

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Apartment
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.EventNote
import androidx.compose.material.icons.filled.FactCheck
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.HealthAndSafety
import androidx.compose.material.icons.filled.Help
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.ListAlt
import androidx.compose.material.icons.filled.LocalHospital
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonPin
import androidx.compose.material.icons.filled.PieChart
import androidx.compose.material.icons.filled.PinDrop
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Psychology
import androidx.compose.material.icons.filled.RequestQuote
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.TableChart
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material.icons.filled.TransferWithinAStation
import androidx.compose.material.icons.filled.Warning
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Stateless singleton, so any thread or screen may call it at any time with no setup. Any change
 * to a menu means editing the literal lists below. The same entry (same id, icon and destination)
 * is repeated by hand in each role's list, so changing one entry for every role means editing up
 * to three places.
 */
object AppMenuFactory {

    /**
     * Thin wrapper around the AppMenuItem constructor that keeps the argument order id, title,
     * icon, destination, which shortens the long literal lists below. The id is a plain string
     * chosen per entry and is not derived from the destination, so two entries may share a
     * destination under different ids or titles. For example, FirmList appears as "Firma Listesi"
     * for admins and managers and as "Atanmış firmalar" in the user portal.
     */
    private fun item(
        id: String,
        title: String,
        icon: ImageVector,
        dest: AppDestination
    ) = AppMenuItem(id, title, icon, dest)

    /**
     * Wraps the AppMenuSection constructor and always passes true as the fifth argument, so no
     * section built here can set that flag any other way. If a section ever needs false, this
     * helper must gain a parameter, or that section must call the constructor directly. Section
     * ids are unique within each role's list, but an item id is not unique across sections. In the
     * admin and manager lists "saha" appears both under "isg" and under "evrak", so a lookup by
     * item id alone across all sections finds two matches.
     */
    private fun section(
        id: String,
        title: String,
        icon: ImageVector,
        items: List<AppMenuItem>
    ) = AppMenuSection(id, title, icon, items, true)

    /**
     * Picks the menu for a role. The result depends only on the role, so two calls with the same
     * role give equal content but separate list instances.
     */
    fun sections(forRole: AppUserRole): List<AppMenuSection> = when (forRole) {
        // SUPER_ADMIN and COMPANY_ADMIN share one builder and see exactly the same menu. Nothing
        // here separates the two, so any menu difference between them would need its own branch.
        AppUserRole.SUPER_ADMIN, AppUserRole.COMPANY_ADMIN -> companyAdminSections()
        // Only MANAGER reaches the middle tier. The else branch sends every other value, including
        // any value added to AppUserRole later, to the user portal menu rather than failing to
        // compile.
        AppUserRole.MANAGER -> managerSections()
        else -> userPortalSections()
    }

    /**
     * Largest menu: 13 sections holding 48 items in all, counting the repeated "saha" entry twice.
     * It is the only builder with the "Firmam" item, the "firm_distribution" item, the "calisan"
     * staff section, the "log" history section, the "settings_firm" item and the "test" section,
     * and the only one whose "gsa" section keeps all four entries. As a worked count, operasyon 5
     * + firma 8 + isg 4 + satis 2 + calisan 5 + araclar 4 + evrak 5 + gsa 4 + bilgi 3 + log 3 +
     * ayarlar 3 + firsatlar 1 + test 1 = 48.
     */
    private fun companyAdminSections(): List<AppMenuSection> = listOf(
        section("operasyon", "Operasyon", Icons.Filled.Dashboard, listOf(
            item("firmam", "Firmam", Icons.Filled.Home, AppDestination.Firmam),
            item("analiz", "Analiz", Icons.Filled.PieChart, AppDestination.Analytics),
            item("bildirim", "Bildirimler", Icons.Filled.Notifications, AppDestination.Notifications),
            item("recete", "Reçete", Icons.Filled.HealthAndSafety, AppDestination.Prescriptions),
            item("stok", "Stok Yönetimi", Icons.Filled.Inventory, AppDestination.Stock)
        )),
        section("firma", "Firma Yönetimi", Icons.Filled.Home, listOf(
            item("firm_list", "Firma Listesi", Icons.Filled.ListAlt, AppDestination.FirmList),
            item("subeler", "Şubeler", Icons.Filled.Apartment, AppDestination.Subeler),
            item("arsivim", "Arşivim", Icons.Filled.Folder, AppDestination.Arsivim),
            item("arsiv", "Arşiv & Çöp Kutusu", Icons.Filled.Archive, AppDestination.Arsiv),
            item("visit_history", "Ziyaret Geçmişi", Icons.Filled.Place, AppDestination.VisitHistoryHub),
            item("map", "Harita & Günlük Ziyaret", Icons.Filled.Map, AppDestination.Map),
            item("firm_distribution", "Firma Dağıtımı", Icons.Filled.PinDrop, AppDestination.FirmDistribution),
            item("fihrist", "Fihrist", Icons.Filled.PersonPin, AppDestination.Fihrist)
        )),
        section("isg", "İSG Faaliyetleri", Icons.Filled.HealthAndSafety, listOf(
            item("kurul", "İSG Kurulu", Icons.Filled.Groups, AppDestination.Kurul),
            item("periyodik", "Periyodik Kontrol", Icons.Filled.FactCheck, AppDestination.PeriyodikKontrol),
            item("saha", "Saha Raporu", Icons.Filled.Description, AppDestination.SahaRaporu),
            item("plan_program", "Plan ve Program", Icons.Filled.EventNote, AppDestination.PlanProgram)
        )),
        section("satis", "Muhasebe ve Satış", Icons.Filled.AccountBalanceWallet, listOf(
            item("accounting", "Muhasebe", Icons.Filled.AccountBalanceWallet, AppDestination.Muhasebe),
            item("offers", "Tekliflerim", Icons.Filled.RequestQuote, AppDestination.Teklifler)
        )),
        section("calisan", "Çalışan & İK", Icons.Filled.Group, listOf(
            item("users", "Kullanıcılar", Icons.Filled.Group, AppDestination.Users),
            item("roles", "Roller", Icons.Filled.Person, AppDestination.Roles),
            item("specialists", "Uzmanlarım", Icons.Filled.LocalHospital, AppDestination.Specialists),
            item("puantaj", "Puantaj & Performans", Icons.Filled.Timer, AppDestination.Puantaj),
            item("ai_logs", "AI Sohbet Kayıtları", Icons.Filled.Psychology, AppDestination.AiChatLogs)
        )),
        section("araclar", "Araçlar", Icons.Filled.Build, listOf(
            item("todos", "Yapılacaklar", Icons.Filled.DoneAll, AppDestination.Todos),
            item("reminders", "Hatırlatıcı", Icons.Filled.Notifications, AppDestination.Reminders),
            item("calendar", "Takvim", Icons.Filled.CalendarMonth, AppDestination.Calendar),
            item("notes", "Notlarım", Icons.Filled.Description, AppDestination.Notes)
        )),
        section("evrak", "Evrak Otomasyonu", Icons.Filled.Folder, listOf(
            item("evrak", "Evrak otomasyonu", Icons.Filled.Folder, AppDestination.EvrakAutomation),
            item("saha", "Saha Raporu", Icons.Filled.Description, AppDestination.SahaRaporu),
            item("toplu", "Toplu evrak çıkarma", Icons.Filled.Folder, AppDestination.TopluEvrak),
            item("rapor", "Rapor oluşturma", Icons.Filled.Description, AppDestination.RaporOlusturma),
            item("risk", "Risk Analizi (AI)", Icons.Filled.Warning, AppDestination.RiskAnalizi)
        )),
        section("gsa", "Gezici Sağlık Aracı", Icons.Filled.LocalHospital, listOf(
            item("gsa_records", "Kayıt ve takip", Icons.Filled.ListAlt, AppDestination.GsaRecords),
            item("gsa_planning", "Planlama", Icons.Filled.CalendarToday, AppDestination.GsaPlanning),
            item("gsa_appt", "Randevu yönetimi", Icons.Filled.CalendarMonth, AppDestination.GsaAppointments),
            item("gsa_packages", "Paketler & fiyatlar", Icons.Filled.ShoppingCart, AppDestination.GsaPackages)
        )),
        section("bilgi", "Bilgi Eğitim", Icons.Filled.School, listOf(
            item("training", "Uzaktan eğitim", Icons.Filled.School, AppDestination.RemoteTraining),
            item("laws", "Güncel kanunlar / mevzuat", Icons.Filled.MenuBook, AppDestination.Laws),
            item("faq", "SSS", Icons.Filled.Help, AppDestination.Faq)
        )),
        section("log", "Log & İşlem Geçmişi", Icons.Filled.ListAlt, listOf(
            item("activity", "İşlem günlüğü", Icons.Filled.ListAlt, AppDestination.ActivityLogs),
            item("operations", "İşlem geçmişi", Icons.Filled.History, AppDestination.OperationHistory),
            item("movements", "Personel hareketleri", Icons.Filled.TransferWithinAStation, AppDestination.PersonnelMovements)
        )),
        section("ayarlar", "Ayarlar", Icons.Filled.Settings, listOf(
            item("settings_general", "Genel ayarlar", Icons.Filled.Settings, AppDestination.SettingsGeneral),
            item("settings_remote", "Uzak erişim", Icons.Filled.Settings, AppDestination.SettingsRemote),
            item("settings_firm", "Firma ayarları", Icons.Filled.Home, AppDestination.SettingsFirm)
        )),
        section("firsatlar", "Fırsatlar", Icons.Filled.ShoppingCart, listOf(
            item("market", "Market", Icons.Filled.ShoppingCart, AppDestination.Market)
        )),
        // Test sekmesi — Excel atama
        section("test", "Test", Icons.Filled.TableChart, listOf(
            item("test_excel", "Excel atama (kaşe + uzman)", Icons.Filled.TableChart, AppDestination.TestExcel)
        ))
    )

    /**
     * Manager menu: 10 sections and 33 items, built from the admin list with entries left out
     * rather than from any shared base list. Compared with the admin menu, it lacks the "firmam"
     * and "firm_distribution" items and the "calisan", "log" and "test" sections. Its "gsa"
     * section shrinks to "gsa_planning" alone, and "ayarlar" loses "settings_firm". Section order
     * and ids match the admin list wherever a section survives, so code keyed on ids such as "isg"
     * or "evrak" finds them under both roles.
     */
    private fun managerSections(): List<AppMenuSection> = listOf(
        section("operasyon", "Operasyon", Icons.Filled.Dashboard, listOf(
            item("analiz", "Analiz", Icons.Filled.PieChart, AppDestination.Analytics),
            item("bildirim", "Bildirimler", Icons.Filled.Notifications, AppDestination.Notifications),
            item("recete", "Reçete", Icons.Filled.HealthAndSafety, AppDestination.Prescriptions),
            item("stok", "Stok Yönetimi", Icons.Filled.Inventory, AppDestination.Stock)
        )),
        section("firma", "Firma Yönetimi", Icons.Filled.Home, listOf(
            item("firm_list", "Firma Listesi", Icons.Filled.ListAlt, AppDestination.FirmList),
            item("subeler", "Şubeler", Icons.Filled.Apartment, AppDestination.Subeler),
            item("arsivim", "Arşivim", Icons.Filled.Folder, AppDestination.Arsivim),
            item("arsiv", "Arşiv & Çöp Kutusu", Icons.Filled.Archive, AppDestination.Arsiv),
            item("visit_history", "Ziyaret Geçmişi", Icons.Filled.Place, AppDestination.VisitHistoryHub),
            item("map", "Harita & Günlük Ziyaret", Icons.Filled.Map, AppDestination.Map),
            item("fihrist", "Fihrist", Icons.Filled.PersonPin, AppDestination.Fihrist)
        )),
        section("isg", "İSG Faaliyetleri", Icons.Filled.HealthAndSafety, listOf(
            item("kurul", "İSG Kurulu", Icons.Filled.Groups, AppDestination.Kurul),
            item("periyodik", "Periyodik Kontrol", Icons.Filled.FactCheck, AppDestination.PeriyodikKontrol),
            item("saha", "Saha Raporu", Icons.Filled.Description, AppDestination.SahaRaporu),
            item("plan_program", "Plan ve Program", Icons.Filled.EventNote, AppDestination.PlanProgram)
        )),
        section("satis", "Muhasebe ve Satış", Icons.Filled.AccountBalanceWallet, listOf(
            item("accounting", "Muhasebe", Icons.Filled.AccountBalanceWallet, AppDestination.Muhasebe),
            item("offers", "Tekliflerim", Icons.Filled.RequestQuote, AppDestination.Teklifler)
        )),
        section("araclar", "Araçlar", Icons.Filled.Build, listOf(
            item("todos", "Yapılacaklar", Icons.Filled.DoneAll, AppDestination.Todos),
            item("reminders", "Hatırlatıcı", Icons.Filled.Notifications, AppDestination.Reminders),
            item("calendar", "Takvim", Icons.Filled.CalendarMonth, AppDestination.Calendar),
            item("notes", "Notlarım", Icons.Filled.Description, AppDestination.Notes)
        )),
        section("evrak", "Evrak Otomasyonu", Icons.Filled.Folder, listOf(
            item("evrak", "Evrak otomasyonu", Icons.Filled.Folder, AppDestination.EvrakAutomation),
            item("saha", "Saha Raporu", Icons.Filled.Description, AppDestination.SahaRaporu),
            item("toplu", "Toplu evrak çıkarma", Icons.Filled.Folder, AppDestination.TopluEvrak),
            item("rapor", "Rapor oluşturma", Icons.Filled.Description, AppDestination.RaporOlusturma),
            item("risk", "Risk Analizi (AI)", Icons.Filled.Warning, AppDestination.RiskAnalizi)
        )),
        section("gsa", "Gezici Sağlık Aracı", Icons.Filled.LocalHospital, listOf(
            item("gsa_planning", "Planlama", Icons.Filled.CalendarToday, AppDestination.GsaPlanning)
        )),
        section("bilgi", "Bilgi Eğitim", Icons.Filled.School, listOf(
            item("training", "Uzaktan eğitim", Icons.Filled.School, AppDestination.RemoteTraining),
            item("laws", "Güncel kanunlar / mevzuat", Icons.Filled.MenuBook, AppDestination.Laws),
            item("faq", "SSS", Icons.Filled.Help, AppDestination.Faq)
        )),
        section("ayarlar", "Ayarlar", Icons.Filled.Settings, listOf(
            item("settings_general", "Genel ayarlar", Icons.Filled.Settings, AppDestination.SettingsGeneral),
            item("settings_remote", "Uzak erişim", Icons.Filled.Settings, AppDestination.SettingsRemote)
        )),
        section("firsatlar", "Fırsatlar", Icons.Filled.ShoppingCart, listOf(
            item("market", "Market", Icons.Filled.ShoppingCart, AppDestination.Market)
        ))
    )

    /**
     * User portal menu: 9 sections and 27 items (2 + 5 + 4 + 4 + 5 + 1 + 3 + 1 + 2). Unlike the
     * other two builders, it starts with "genel", pointing at UserDashboard, and its firm section
     * has the id "firmalarim" instead of "firma", so code that looks up "firma" finds nothing
     * here. Several titles differ for the same destination: "Bildirimlerim", "Atanmış firmalar",
     * "Evrak & Rapor", "Bilgi & eğitim". In its "evrak" section "rapor" comes first, and
     * "firsatlar" comes before "ayarlar", the reverse of the other two lists.
     */
    private fun userPortalSections(): List<AppMenuSection> = listOf(
        section("genel", "Genel", Icons.Filled.GridView, listOf(
            item("dashboard", "Dashboard", Icons.Filled.GridView, AppDestination.UserDashboard),
            item("bildirim", "Bildirimlerim", Icons.Filled.Notifications, AppDestination.Notifications)
        )),
        section("firmalarim", "Firmalarım", Icons.Filled.Home, listOf(
            item("firm_list", "Atanmış firmalar", Icons.Filled.ListAlt, AppDestination.FirmList),
            item("arsivim", "Arşivim", Icons.Filled.Folder, AppDestination.Arsivim),
            item("visit_history", "Ziyaret Geçmişi", Icons.Filled.Place, AppDestination.VisitHistoryHub),
            item("map", "Harita & Günlük Ziyaret", Icons.Filled.Map, AppDestination.Map),
            item("fihrist", "Fihrist", Icons.Filled.PersonPin, AppDestination.Fihrist)
        )),
        section("isg", "İSG Faaliyetleri", Icons.Filled.HealthAndSafety, listOf(
            item("kurul", "İSG Kurulu", Icons.Filled.Groups, AppDestination.Kurul),
            item("periyodik", "Periyodik Kontrol", Icons.Filled.FactCheck, AppDestination.PeriyodikKontrol),
            item("saha", "Saha Raporu", Icons.Filled.Description, AppDestination.SahaRaporu),
            item("plan_program", "Plan ve Program", Icons.Filled.EventNote, AppDestination.PlanProgram)
        )),
        section("araclar", "Araçlar", Icons.Filled.Build, listOf(
            item("todos", "Yapılacaklar", Icons.Filled.DoneAll, AppDestination.Todos),
            item("reminders", "Hatırlatıcı", Icons.Filled.Notifications, AppDestination.Reminders),
            item("calendar", "Takvim", Icons.Filled.CalendarMonth, AppDestination.Calendar),
            item("notes", "Notlarım", Icons.Filled.Description, AppDestination.Notes)
        )),
        section("evrak", "Evrak & Rapor", Icons.Filled.Folder, listOf(
            item("rapor", "Rapor oluşturma", Icons.Filled.Description, AppDestination.RaporOlusturma),
            item("evrak", "Evrak otomasyonu", Icons.Filled.Folder, AppDestination.EvrakAutomation),
            item("saha", "Saha Raporu", Icons.Filled.Description, AppDestination.SahaRaporu),
            item("toplu", "Toplu evrak çıkarma", Icons.Filled.Folder, AppDestination.TopluEvrak),
            item("risk", "Risk Analizi (AI)", Icons.Filled.Warning, AppDestination.RiskAnalizi)
        )),
        section("gsa", "Gezici sağlık aracı", Icons.Filled.LocalHospital, listOf(
            item("gsa_planning", "Planlama", Icons.Filled.CalendarToday, AppDestination.GsaPlanning)
        )),
        section("bilgi", "Bilgi & eğitim", Icons.Filled.School, listOf(
            item("training", "Uzaktan eğitim", Icons.Filled.School, AppDestination.RemoteTraining),
            item("laws", "Güncel kanunlar / mevzuat", Icons.Filled.MenuBook, AppDestination.Laws),
            item("faq", "SSS", Icons.Filled.Help, AppDestination.Faq)
        )),
        section("firsatlar", "Fırsatlar", Icons.Filled.ShoppingCart, listOf(
            item("market", "Market", Icons.Filled.ShoppingCart, AppDestination.Market)
        )),
        section("ayarlar", "Ayarlar", Icons.Filled.Settings, listOf(
            item("settings_general", "Genel ayarlar", Icons.Filled.Settings, AppDestination.SettingsGeneral),
            item("settings_remote", "Uzak erişim", Icons.Filled.Settings, AppDestination.SettingsRemote)
        ))
    )
}
