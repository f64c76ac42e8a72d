/*
 * Holds the app's top-level navigation state for Compose. This covers the shown route (splash,
 * login for a portal, or home), the root destination with a stack of pages pushed over it, and the
 * menu filtered by the permission store. Startup restores a session, keeps the splash up for at
 * least five seconds, then enters home or login. Login success, logout and session expiry all end
 * in the same reset and routing helpers. Entering home sets the route before it starts
 * notification services and a permission fetch, because the fetch result and the polling loop both
 * stop acting once the route is no longer Home.
 */
package com.valrevel.app.app

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.valrevel.app.app.Dependency.AppContainer
import com.valrevel.app.core.logging.AppLogger
import com.valrevel.app.core.network.NetworkMonitor
import com.valrevel.app.core.push.PushNotificationService
import com.valrevel.app.core.session.PermissionLoadGate
import com.valrevel.app.core.session.PermissionPhase
import com.valrevel.app.core.session.PermissionStore
import com.valrevel.app.features.authentication.LoginViewModel
import com.valrevel.app.features.notifications.NotificationGateStore
import com.valrevel.app.models.AppDestination
import com.valrevel.app.models.AppMenuFactory
import com.valrevel.app.models.AppMenuSection
import com.valrevel.app.models.AppUserRole
import com.valrevel.app.models.AuthUser
import com.valrevel.app.models.FirmsBrowseContext
import com.valrevel.app.models.PortalKind
import com.valrevel.app.repositories.AiAssistantRepository
import com.valrevel.app.repositories.DashboardRepository
import com.valrevel.app.repositories.FirmRepository
import com.valrevel.app.repositories.NotificationRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RootCoordinator(val container: AppContainer) {
    /**
     * Changed only by showUnifiedLogin, selectPortal and applyHome. The async permission fetch and
     * notification polling read it to stop once the user leaves Home.
     */
    var route by mutableStateOf<AppRoute>(AppRoute.Splash)
        private set
    val currentUser: AuthUser? get() = container.sessionStore.currentUser
    var presentedError by mutableStateOf<String?>(null)
    var selectedDestination by mutableStateOf<AppDestination?>(null)
    /**
     * Pages pushed over selectedDestination. An empty stack means the root destination itself is
     * shown, and navigateBack pops from the end.
     */
    val navigationPath: SnapshotStateList<AppDestination> = mutableStateListOf<AppDestination>()
    var firmsBrowseContext by mutableStateOf(FirmsBrowseContext())
    /**
     * Set only by openFirmDetail, together with switching the root to FirmList with a fresh browse
     * context.
     */
    var pendingFirmDetailId by mutableStateOf<Int?>(null)
    var initialAnalyticsTab by mutableStateOf("overview")
    var notesEditorOpen by mutableStateOf(false)
    /**
     * Written by publishPermissions and cleared by the logout and expiry resets.
     */
    var menuSections by mutableStateOf<List<AppMenuSection>>(emptyList())
        private set
    var permissionPhase by mutableStateOf(PermissionPhase.IDLE)
        private set
    var permissionError by mutableStateOf<String?>(null)
        private set
    var activePortal by mutableStateOf<PortalKind?>(null)
        private set

    /**
     * refreshPermissions takes a generation from this gate and publishes a result only when the
     * gate accepts that generation. Logout and expiry call invalidate before clearing local state.
     */
    private val permissionGate = PermissionLoadGate(container.permissionStore)
    val firmRepository: FirmRepository get() = container.firmRepository
    val dashboardRepository: DashboardRepository get() = container.dashboardRepository
    val notificationRepository: NotificationRepository get() = container.notificationRepository
    val aiAssistantRepository: AiAssistantRepository get() = container.aiAssistantRepository
    val notificationGateStore: NotificationGateStore get() = container.notificationGateStore
    val pushService: PushNotificationService get() = container.pushService
    val permissionStore: PermissionStore get() = container.permissionStore
    val networkMonitor: NetworkMonitor get() = container.networkMonitor

    // Title of the top stacked page, else of the selected destination.
    val currentPageTitle: String
        get() {
            val last = navigationPath.lastOrNull()
            if (last != null) {
                if (last is AppDestination.MenuSection) {
                    // A section's title from the loaded menu wins. If permissions have not loaded
                    // or have filtered the section out, the destination's own title is used.
                    return menuSections.firstOrNull { it.id == last.sectionId }?.title ?: last.title
                }
                return last.title
            }
            return selectedDestination?.title ?: "YÖN"
        }

    val canNavigateBack: Boolean
        get() = navigationPath.isNotEmpty()

    init {
        // Session expiry raised anywhere ends here, so an unauthorized response clears navigation
        // and permissions before login is shown with a message.
        container.sessionExpiry.onNavigate = { showLoginAfterUnauthorized() }
    }

    fun bootstrap() {
        container.applicationScope.launch {
            val started = System.currentTimeMillis()
            try {
                val session = container.restoreSessionUseCase.execute()
                // Both the success and failure paths wait for the minimum splash, so the splash
                // lasts the same whether restore is fast or fails fast.
                ensureMinSplash(started)
                if (session != null) applyHome(session.user) else showUnifiedLogin()
            } catch (error: Exception) {
                AppLogger.auth.e("Session restore failed", error)
                ensureMinSplash(started)
                showUnifiedLogin()
            }
        }
    }

    private suspend fun ensureMinSplash(started: Long) {
        val elapsed = System.currentTimeMillis() - started
        // Pads the splash to 5000 ms from start. A restore taking 1200 ms waits 3800 ms more, and
        // one taking 6000 ms does not wait.
        val remaining = 5000L - elapsed
        if (remaining > 0L) delay(remaining)
    }

    private fun showUnifiedLogin() {
        activePortal = null
        route = AppRoute.Login(PortalKind.USER)
    }

    fun selectPortal(portal: PortalKind) {
        activePortal = null
        route = AppRoute.Login(portal)
    }

    fun backToPortalChoice() { showUnifiedLogin() }

    fun makeLoginViewModel(portal: PortalKind) = LoginViewModel(
        portal = portal,
        loginUseCase = container.loginUseCase,
        rememberedUsername = container.authRepository.rememberedUsername(),
        onSuccess = { currentUser?.let(::applyHome) ?: Unit }
    )

    /**
     * Same reset as logout, but it runs synchronously, skips the logout use case and adds an
     * expiry message.
     */
    private fun showLoginAfterUnauthorized() {
        permissionGate.invalidate()
        permissionPhase = PermissionPhase.IDLE
        permissionError = null
        menuSections = emptyList()
        selectedDestination = null
        navigationPath.clear()
        firmsBrowseContext = FirmsBrowseContext()
        notesEditorOpen = false
        notificationGateStore.reset()
        pushService.clearToast()
        presentedError = "Oturumunuz sona erdi. Yeniden giriş yapın."
        showUnifiedLogin()
    }

    fun logout() {
        permissionGate.invalidate()
        permissionPhase = PermissionPhase.IDLE
        permissionError = null
        menuSections = emptyList()
        selectedDestination = null
        navigationPath.clear()
        firmsBrowseContext = FirmsBrowseContext()
        notesEditorOpen = false
        // Local state is cleared at once, while the gate reset, toast clearing and the switch to
        // login wait for the logout use case. A failing logout is logged and the user still lands
        // on login.
        container.applicationScope.launch {
            try {
                container.logoutUseCase.execute()
            } catch (error: Exception) {
                AppLogger.auth.e("Logout failed", error)
            }
            notificationGateStore.reset()
            pushService.clearToast()
            showUnifiedLogin()
        }
    }

    fun openDestination(destination: AppDestination) {
        // MyFirms is treated as FirmList, so the permission check and the fresh browse context
        // apply to it too.
        val resolved = if (destination == AppDestination.MyFirms) AppDestination.FirmList else destination
        if (!permissionStore.allowsDestination(resolved)) {
            presentedError = permissionDeniedMessage()
            return
        }
        if (resolved == AppDestination.FirmList) firmsBrowseContext = FirmsBrowseContext()
        if (resolved == AppDestination.Analytics) initialAnalyticsTab = "overview"
        // Dock roots replace the root and drop any stacked pages.
        if (resolved.isDockRoot) {
            selectedDestination = resolved
            navigationPath.clear()
            return
        }
        // For example, opening Analytics from MenuHub with an empty stack pushes it over the hub,
        // while from UserDashboard with an empty stack it replaces the root.
        val hubContext =
            selectedDestination == AppDestination.MenuHub ||
                selectedDestination == AppDestination.QuickActions ||
                selectedDestination == AppDestination.Profile ||
                navigationPath.isNotEmpty()
        if (!hubContext) {
            selectedDestination = resolved
            navigationPath.clear()
        } else {
            navigationPath.add(resolved)
        }
    }

    /**
     * Follows the same placement rule as openDestination but keeps the requested tab instead of
     * resetting it to overview.
     */
    fun openAnalytics(tab: String = "overview") {
        if (!permissionStore.allowsDestination(AppDestination.Analytics)) {
            presentedError = permissionDeniedMessage()
            return
        }
        initialAnalyticsTab = tab
        val hubContext =
            selectedDestination == AppDestination.MenuHub ||
                selectedDestination == AppDestination.QuickActions ||
                selectedDestination == AppDestination.Profile ||
                navigationPath.isNotEmpty()
        if (!hubContext) {
            selectedDestination = AppDestination.Analytics
            navigationPath.clear()
        } else {
            navigationPath.add(AppDestination.Analytics)
        }
    }

    /**
     * Has no permission check. The section becomes the only stacked page over MenuHub, so back
     * returns to the hub.
     */
    fun openMenuSection(sectionId: String) {
        selectedDestination = AppDestination.MenuHub
        navigationPath.clear()
        navigationPath.add(AppDestination.MenuSection(sectionId))
    }

    fun navigateBack() {
        if (navigationPath.isNotEmpty()) {
            navigationPath.removeAt(navigationPath.lastIndex)
        } else if (selectedDestination != null &&
            selectedDestination != AppDestination.Firmam &&
            selectedDestination != AppDestination.UserDashboard
        ) {
            // With no stacked pages, back from any non-home root goes to the role's home, and on
            // the home root it does nothing. A missing role is parsed from an empty string.
            val role = AppUserRole.fromRaw(currentUser?.role ?: "")
            selectedDestination = if (role.isCompanyPortal) AppDestination.Firmam else AppDestination.UserDashboard
        }
    }

    fun goHome() {
        navigationPath.clear()
        val role = AppUserRole.fromRaw(currentUser?.role ?: "")
        selectedDestination = if (role.isCompanyPortal) AppDestination.Firmam else AppDestination.UserDashboard
    }

    /**
     * Unlike openDestination, this always replaces the root with FirmList, filtered by the given
     * risk and status.
     */
    fun openFirms(risk: String? = null, status: String = "active") {
        if (!permissionStore.allowsDestination(AppDestination.FirmList)) {
            presentedError = permissionDeniedMessage()
            return
        }
        firmsBrowseContext = FirmsBrowseContext(risk = risk, status = status)
        selectedDestination = AppDestination.FirmList
        navigationPath.clear()
    }

    fun openFirmDetail(firmId: Int) {
        // Non-positive ids are ignored without showing an error.
        if (firmId <= 0) return
        if (!permissionStore.allowsDestination(AppDestination.FirmList)) {
            presentedError = permissionDeniedMessage()
            return
        }
        pendingFirmDetailId = firmId
        firmsBrowseContext = FirmsBrowseContext()
        selectedDestination = AppDestination.FirmList
        navigationPath.clear()
    }

    fun present(error: Throwable) {
        presentedError = error.message ?: "Bir hata oluştu"
    }

    fun updateCurrentUser(user: AuthUser) {
        container.sessionStore.set(user)
    }

    /**
     * Order matters here. The route becomes Home before notifications and permissions start, since
     * the polling loop and the permission result both bail out when the route is not Home.
     */
    private fun applyHome(user: AuthUser) {
        val role = AppUserRole.fromRaw(user.role)
        activePortal = if (role.isCompanyPortal) PortalKind.COMPANY else PortalKind.USER
        selectedDestination = if (role.isCompanyPortal) AppDestination.Firmam else AppDestination.UserDashboard
        route = AppRoute.Home
        container.sessionExpiry.resetAfterLogin()
        startNotificationServices()
        refreshPermissions(role)
    }

    fun retryPermissions() {
        val user = currentUser ?: return
        refreshPermissions(AppUserRole.fromRaw(user.role))
    }

    private fun refreshPermissions(role: AppUserRole) {
        // The menu is rebuilt right away from the store's current phase, then again when the fetch
        // answers for this generation.
        val generation = permissionGate.begin()
        publishPermissions(role, error = null)
        container.applicationScope.launch {
            try {
                val response = dashboardRepository.fetchPermissions()
                // A response that arrives after logout or expiry is dropped.
                if (route !is AppRoute.Home) return@launch
                if (permissionGate.complete(generation, response)) {
                    publishPermissions(role, error = null)
                }
            } catch (cancel: CancellationException) {
                throw cancel
            } catch (error: Exception) {
                if (route !is AppRoute.Home) return@launch
                // When fail returns false, this fetch is not the accepted generation, so its error
                // is neither logged nor shown.
                if (!permissionGate.fail(generation)) return@launch
                AppLogger.auth.e("Permissions fetch failed", error)
                publishPermissions(role, error.message ?: "İzinler yüklenemedi.")
            }
        }
    }

    private fun publishPermissions(role: AppUserRole, error: String?) {
        permissionPhase = permissionStore.phase
        permissionError = error
        // The menu starts from the role's full section list and keeps only what the permission
        // store allows.
        menuSections = permissionStore.filterSections(AppMenuFactory.sections(role))
    }

    /**
     * The refusal message depends on the permission phase, separating still loading, failed load,
     * not yet loaded and loaded without the right.
     */
    private fun permissionDeniedMessage(): String =
        when (permissionStore.phase) {
            PermissionPhase.LOADING -> "İzinler yükleniyor. Lütfen bekleyin."
            PermissionPhase.FAILED -> "İzinler yüklenemedi. Yeniden deneyin."
            PermissionPhase.IDLE -> "İzinler henüz hazır değil."
            PermissionPhase.READY -> "Bu ekran için yetkiniz yok."
        }

    fun startNotificationServices() {
        notificationGateStore.onAnnounceNew = { item ->
            pushService.announceIncoming(item.id, item.title, item.body, item.type)
        }
        // Each callback from the push service triggers a full refresh of the notification gate
        // store on the application scope.
        pushService.configure(notificationRepository) {
            container.applicationScope.launch { notificationGateStore.refreshAll() }
        }
        pushService.requestPermissionAndRegister()
        container.applicationScope.launch {
            notificationGateStore.refreshAll()
            // The token upload follows the first full refresh. The loop after it returns only once
            // the route leaves Home.
            pushService.uploadTokenIfPossible("Android", container.environment.appVersion)
            // Uygulama açıkken istemci taraflı yoklama; yalnız Home rotasındayken.
            pollNotificationsLoop()
        }
    }

    /**
     * Waits 15 s before the first poll, since startNotificationServices has just refreshed, then
     * refreshes inbox and gate every 15 s while on Home. The route is checked again after
     * refreshing so the loop does not sleep another 15 s after logout.
     */
    private suspend fun pollNotificationsLoop() {
        if (route !is AppRoute.Home) return
        delay(15_000L)
        while (route is AppRoute.Home) {
            notificationGateStore.refreshInbox(true)
            notificationGateStore.refreshGate()
            if (route !is AppRoute.Home) return
            delay(15_000L)
        }
    }
}
