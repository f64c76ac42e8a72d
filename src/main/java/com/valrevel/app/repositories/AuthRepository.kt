/*
 * Handles sign-in, session restore and sign-out by coordinating the network client, a token store,
 * an in-memory session store and a local cache of users. A successful login saves the access
 * token, the remembered-username choice, the cached user and the current session. restoreSession
 * starts from a stored token, shows the cached user at once, then checks the token with the
 * server. Sign-out clears local state and the cache even when the server call fails.
 */
package com.valrevel.app.repositories

import com.valrevel.app.core.logging.AppLogger
import com.valrevel.app.core.network.APIClient
import com.valrevel.app.core.network.APIError
import com.valrevel.app.core.network.AuthAPI
import com.valrevel.app.core.security.TokenStore
import com.valrevel.app.core.session.SessionStore
import com.valrevel.app.models.AppDatabase
import com.valrevel.app.models.AuthSession
import com.valrevel.app.models.AuthUser
import com.valrevel.app.models.CachedUser
import com.valrevel.app.models.LoginRequest
import com.valrevel.app.models.LoginResponse
import com.valrevel.app.models.MeResponse
import com.valrevel.app.models.MessageDTO
import com.valrevel.app.models.PortalKind
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString

class AuthRepository(
    private val apiClient: APIClient,
    private val tokenStore: TokenStore,
    private val sessionStore: SessionStore,
    private val database: AppDatabase,
) {
    /**
     * This is a getter, so each use asks the database for the DAO again.
     */
    internal val dao get() = database.cachedUserDao()

    suspend fun login(
        username: String,
        password: String,
        portal: PortalKind,
        rememberMe: Boolean,
    ): AuthSession {
        val request = LoginRequest(
            login = username.trim(),
            password = password,
            deviceName = "Android",
        )
        val body = withContext(Dispatchers.Default) {
            apiClient.json.encodeToString(request).toByteArray()
        }
        val data = apiClient.sendRaw(AuthAPI.login(body))
        val response = data.decodeJson<LoginResponse>(apiClient.json)
        // A blank token counts as missing, so a reply with an empty token and a user still throws
        // Unauthorized with the server's message.
        val token = response.token?.takeIf { it.isNotBlank() }
        val user = response.user
        if (token == null || user == null) {
            throw APIError.Unauthorized(response.message)
        }

        tokenStore.saveAccessToken(token)
        if (rememberMe) {
            // This stores the trimmed login, so " user1 " is remembered as "user1".
            tokenStore.saveRememberedUsername(request.login)
        } else {
            tokenStore.clearRememberedUsername()
        }
        upsertCachedUser(user)
        sessionStore.set(user)
        return AuthSession(accessToken = token, user = user)
    }

    suspend fun restoreSession(): AuthSession? {
        val token = tokenStore.readAccessToken()?.takeIf { it.isNotBlank() } ?: return null
        // The cached user is published before the network check, so the session has a user while
        // the call below runs or if it fails.
        dao.latest()?.toAuthUser()?.let { sessionStore.set(it) }

        return try {
            val data = apiClient.sendRaw(AuthAPI.me)
            val response = data.decodeJson<MeResponse>(apiClient.json)
            val user = response.user
            if (user == null) {
                clearLocalSession()
                null
            } else {
                upsertCachedUser(user)
                sessionStore.set(user)
                AuthSession(accessToken = token, user = user)
            }
        } catch (error: APIError) {
            // A rejected token clears local state and yields null. A Timeout with no cached user
            // is rethrown as Offline. Any other error is passed to the caller.
            if (error is APIError.Unauthorized || error is APIError.Forbidden) {
                clearLocalSession()
                null
            } else if (error is APIError.Offline || error is APIError.Timeout) {
                // Server unreachable: fall back to the cached user
                val cachedUser = dao.latest()?.toAuthUser() ?: throw APIError.Offline
                sessionStore.set(cachedUser)
                AuthSession(accessToken = token, user = cachedUser)
            } else {
                throw error
            }
        }
    }

    suspend fun logout() {
        try {
            val data = apiClient.sendRaw(AuthAPI.logout)
            data.decodeJson<MessageDTO>(apiClient.json)
        } catch (error: Exception) {
            // A failed remote logout is only logged, so the local clearing below always runs.
            AppLogger.auth.e("Remote logout failed", error)
        }
        clearLocalSession()
        withContext(Dispatchers.IO) {
            // This removes every cached user, so a later offline restore has no user to fall back
            // on.
            dao.deleteAll()
        }
    }

    fun rememberedUsername(): String? = tokenStore.readRememberedUsername()

    /**
     * This clears the token and the in-memory session but leaves the cached user rows.
     */
    private suspend fun clearLocalSession() {
        tokenStore.clear()
        sessionStore.clear()
    }

    private suspend fun upsertCachedUser(user: AuthUser) {
        withContext(Dispatchers.IO) {
            dao.upsert(CachedUser.from(user))
        }
    }
}
