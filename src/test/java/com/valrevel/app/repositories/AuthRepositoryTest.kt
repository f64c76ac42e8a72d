/*
 * Tests AuthRepository outside the UI. It uses a real APIClient, an in-memory Room database, and
 * an EncryptedPrefsTokenStore backed by the software keystore, all sharing one SessionStore. The
 * tests check that a token rejected by the server clears the local session. They also check that
 * logout removes the cached user, so a later offline restore fails instead of signing the user
 * back in.
 */
package com.valrevel.app.repositories

import androidx.room.Room
import com.valrevel.app.core.network.APIClient
import com.valrevel.app.core.network.APIError
import com.valrevel.app.core.security.EncryptedPrefsTokenStore
import com.valrevel.app.core.session.SessionStore
import com.valrevel.app.models.AppDatabase
import com.valrevel.app.models.PortalKind
import com.valrevel.stub.StubServer
import com.valrevel.stub.device.SoftwareAndroidKeyStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    private val server = StubServer.start()
    private val context = RuntimeEnvironment.getApplication()
    private val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    /**
     * The software keystore is installed before the token store is created.
     */
    private val tokenStore = SoftwareAndroidKeyStore.install().let { EncryptedPrefsTokenStore(context, "test") }
    private val sessionStore = SessionStore()

    private fun repository(baseURL: String) = AuthRepository(
        apiClient = APIClient(
            configuration = APIClient.Configuration(baseURL = baseURL, timeoutSeconds = 5, appVersion = "1", apiCompatVersion = "3.1.0"),
            tokenProvider = { tokenStore.readAccessToken() },
            unauthorizedHandler = {},
        ),
        tokenStore = tokenStore,
        sessionStore = sessionStore,
        database = database,
    )

    @After
    fun stop() = server.stop()

    @Test
    fun rejectedTokenClearsTheLocalSession() = runBlocking {
        val auth = repository(server.baseUrl)
        val session = auth.login("ayse", "admin123", PortalKind.USER, rememberMe = true)
        assertEquals("ayse", auth.rememberedUsername())
        assertEquals(session.accessToken, tokenStore.readAccessToken())

        // Emptying the server's token map makes it reject the stored token. restoreSession must
        // then return null and clear both the token and the current user.
        server.tokens.clear()
        assertNull(auth.restoreSession())
        assertNull(tokenStore.readAccessToken())
        assertNull(sessionStore.currentUser)
    }

    @Test
    fun logoutDropsTheCachedUserSoNoOfflineRestore() = runBlocking {
        repository(server.baseUrl).login("mehmet", "saha123", PortalKind.USER, rememberMe = false)
        // Points at a local port the test expects to be unreachable, so every call from this
        // repository fails as offline.
        val offline = repository("http://127.0.0.1:9")
        // With the server unreachable, the cached user from the earlier login is restored, even
        // though rememberMe was false.
        assertEquals("mehmet", offline.restoreSession()?.user?.username)

        repository(server.baseUrl).logout()
        // A token is saved again so that only the removed cached user can explain the failure
        // below.
        tokenStore.saveAccessToken("eski")
        val error = runCatching { offline.restoreSession() }.exceptionOrNull()
        assertEquals(APIError.Offline, error)
    }
}
