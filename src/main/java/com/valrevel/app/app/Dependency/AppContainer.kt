/*
 * Builds the app's long-lived objects once from a Context and an environment, in declaration
 * order, since Kotlin runs property initializers top to bottom. The token store, session store and
 * database come first because the session-expiry controller's cleanup lambda captures them. The
 * API client then reads the access token from the token store on each request and sends HTTP
 * unauthorized responses to that controller. The auth flow, the shared repositories and the
 * notification gate store all sit on this one client, so they share the same token and the same
 * expiry handling.
 */
package com.valrevel.app.app.Dependency

import android.content.Context

import androidx.room.Room

import com.valrevel.app.core.environment.AppEnvironment
import com.valrevel.app.core.location.LocationSampler
import com.valrevel.app.core.network.APIClient
import com.valrevel.app.core.network.NetworkMonitor
import com.valrevel.app.core.push.PushNotificationService
import com.valrevel.app.core.security.EncryptedPrefsTokenStore
import com.valrevel.app.core.security.TokenStore
import com.valrevel.app.core.session.PermissionStore
import com.valrevel.app.core.session.SessionExpiryController
import com.valrevel.app.core.session.SessionStore
import com.valrevel.app.core.telemetry.TelemetryBootstrap
import com.valrevel.app.features.notifications.NotificationGateStore
import com.valrevel.app.models.AppDatabase
import com.valrevel.app.repositories.AiAssistantRepository
import com.valrevel.app.repositories.AuthRepository
import com.valrevel.app.repositories.DashboardRepository
import com.valrevel.app.repositories.FirmRepository
import com.valrevel.app.repositories.NotificationRepository
import com.valrevel.app.usecases.LoginUseCase
import com.valrevel.app.usecases.LogoutUseCase
import com.valrevel.app.usecases.RestoreSessionUseCase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

/**
 * Dependency Container.
 *
 * Creates and holds all app dependencies:
 * - Database (Room)
 * - Token Store (Encrypted Prefs)
 * - Session Store
 * - Network Monitor
 * - API Client
 * - Repositories
 * - Use Cases
 *
 * Uses manual DI.
 */
class AppContainer(
    context: Context,
    val environment: AppEnvironment = AppEnvironment.current,
) {
    /** App-lifetime scope. */
    val applicationScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    // Database
    val database: AppDatabase = Room.databaseBuilder(
        context.applicationContext,
        AppDatabase::class.java,
        "valrevel.db",
    ).fallbackToDestructiveMigration().build()

    // Security
    val tokenStore: TokenStore = EncryptedPrefsTokenStore(
        context = context,
        serviceName = environment.tokenStoreName,
    )

    // Session & Permissions
    val sessionStore = SessionStore()
    /**
     * Only constructed here; it is not handed to any other member of this container, and the
     * expiry cleanup does not clear it.
     */
    val permissionStore = PermissionStore()

    // Network
    val networkMonitor = NetworkMonitor(context)

    // Location
    val locationSampler = LocationSampler(context)

    /** Oturum düştüğünde token, oturum ve önbellekteki kullanıcıyı temizleyen denetleyici. */
    val sessionExpiry = SessionExpiryController(
        clearProtectedState = {
            runCatching { tokenStore.clear() }
            sessionStore.clear()
            withContext(Dispatchers.IO) {
                // The delete runs on Dispatchers.IO because Room rejects queries on the main
                // thread by default. runCatching keeps a failed delete from throwing out of the
                // cleanup, just as a failing token clear above does not stop the session store
                // from being cleared.
                runCatching { database.cachedUserDao().deleteAll() }
            }
        },
    )

    // API Client
    private val apiClient = APIClient(
        configuration = APIClient.Configuration(
            baseURL = environment.apiBaseURL,
            timeoutSeconds = environment.requestTimeoutSeconds,
            uploadTimeoutSeconds = environment.uploadTimeoutSeconds,
            appVersion = environment.appVersion,
            apiCompatVersion = environment.apiCompatVersion,
        ),
        tokenProvider = { tokenStore.readAccessToken() },
        unauthorizedHandler = { sessionExpiry.onHttpUnauthorized() },
    )

    // Repositories
    val authRepository = AuthRepository(
        apiClient = apiClient,
        tokenStore = tokenStore,
        sessionStore = sessionStore,
        database = database,
    )

    // Use Cases
    val loginUseCase = LoginUseCase(authRepository)
    /**
     * Login, logout and restore all share one AuthRepository, so they act on the same token store,
     * session store and database.
     */
    val logoutUseCase = LogoutUseCase(authRepository)
    val restoreSessionUseCase = RestoreSessionUseCase(authRepository)

    // Shared repos (single instance across the app, all on the same API client).
    val dashboardRepository = DashboardRepository(apiClient)
    /**
     * Each request from these repositories carries the token from tokenStore, and a 401 reply
     * triggers the same session-expiry cleanup as auth calls.
     */
    val firmRepository = FirmRepository(apiClient)
    val notificationRepository = NotificationRepository(apiClient)
    val aiAssistantRepository = AiAssistantRepository(apiClient)

    // Push bildirim servisi (uygulama genelinde tek örnek).
    val pushService = PushNotificationService()

    /** Bildirimler için uygulama genelinde tek kaynak. */
    val notificationGateStore = NotificationGateStore(notificationRepository)

    /**
     * This block sits after every property, so telemetry starts only once the whole container is
     * built. If start throws, constructing the container fails.
     */
    init {
        TelemetryBootstrap.start(environment)
    }
}
