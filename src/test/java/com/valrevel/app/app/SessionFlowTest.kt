/*
 * Drives the whole app through Compose against a stub server, from splash through login, home,
 * menu, logout and restore. Each test signs in or waits past the splash, then checks on-screen
 * text together with coordinator state and the server's request log. Tests that change the server
 * or network stub reset it within the test.
 */
package com.valrevel.app.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import com.valrevel.app.app.Dependency.AppContainer
import com.valrevel.app.models.AppDestination
import com.valrevel.app.support.AppTest
import com.valrevel.stub.device.Network
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SessionFlowTest : AppTest() {
    @Test
    fun splashThenLoginThenCompanyHome() {
        compose.onNodeWithText("YÖN İSG").assertExists()
        assertEquals(AppRoute.Splash, coordinator.route)
        signIn("ayse", "admin123")
        waitForText("Firmam")
        // The company account lands on Firmam as its selected destination.
        assertEquals(AppDestination.Firmam, coordinator.selectedDestination)
    }

    @Test
    fun fieldUserReachesDashboardAndMenuHoldsOnlyPermittedSections() {
        signIn("mehmet", "saha123")
        waitForText("Dashboard")
        waitForText("Menü")
        compose.onNodeWithText("Menü").performClick()
        waitForText("Araçlar")
        assertTrue(screenTexts().contains("Firmalarım"))
        assertFalse(screenTexts().contains("Fırsatlar"))
        compose.onNodeWithText("Araçlar").performClick()
        waitForText("Yapılacaklar")
        assertEquals("Araçlar", coordinator.currentPageTitle)
    }

    @Test
    fun wrongPasswordShowsServerMessage() {
        signIn("ayse", "yanlis")
        waitForText("Kullanıcı adı veya şifre hatalı.")
        assertEquals(AppRoute.Login(com.valrevel.app.models.PortalKind.USER), coordinator.route)
    }

    @Test
    fun emptyFieldsAskForBoth() {
        passTime(6)
        waitForText("Giriş Yap")
        compose.onNode(hasSetTextAction() and hasText("Şifre")).performImeAction()
        waitForText("Kullanıcı adı ve şifre gerekli")
        // Validation stops the sign-in locally, so no login request reaches the server.
        assertTrue(server.log.none { it.contains("/login") })
    }

    @Test
    fun restartRestoresSessionFromServerThenFromCacheWhenOffline() {
        signIn("ayse", "admin123")
        waitForText("Firmam")
        val app = compose.activity.application
        val online = compose.runOnUiThread { RootCoordinator(AppContainer(app)).also { it.bootstrap() } }
        awaitWithTime { online.route == AppRoute.Home }
        assertTrue(server.log.contains("GET /api/mobile/me"))

        val unreachable = com.valrevel.app.core.environment.AppEnvironment.current.copy(apiBaseURL = "http://127.0.0.1:9")
        val offline = compose.runOnUiThread { RootCoordinator(AppContainer(app, unreachable)).also { it.bootstrap() } }
        awaitWithTime { offline.route == AppRoute.Home }
        // The offline session carries the username that signed in earlier.
        assertEquals("ayse", offline.currentUser?.username)
    }

    @Test
    fun logoutReturnsToLoginWithRememberedUsername() {
        passTime(6)
        waitForText("Giriş Yap")
        compose.onNodeWithText("Beni hatırla").performClick()
        signIn("ayse", "admin123")
        waitForText("Firmam")
        compose.runOnUiThread { coordinator.logout() }
        waitForText("Giriş Yap")
        compose.onNode(hasSetTextAction() and hasText("ayse")).assertExists()
        assertTrue(server.log.contains("POST /api/mobile/logout"))
    }

    @Test
    fun unauthorizedResponseEndsSessionWithMessage() {
        signIn("ayse", "admin123")
        waitForText("Firmam")
        server.tokens.clear()
        compose.runOnUiThread { coordinator.retryPermissions() }
        waitForText("Oturumunuz sona erdi. Yeniden giriş yapın.")
        assertTrue(coordinator.route is AppRoute.Login)
    }

    @Test
    fun deniedDestinationShowsPhaseText() {
        signIn("mehmet", "saha123")
        waitForText("Dashboard")
        compose.waitUntil(5_000) { coordinator.menuSections.isNotEmpty() }
        compose.runOnUiThread { coordinator.openDestination(AppDestination.Users) }
        waitForText("Bu ekran için yetkiniz yok.")
    }

    @Test
    fun permissionFailureOffersRetry() {
        passTime(6)
        server.forcedStatus = 500
        signIn("ayse", "admin123")
        waitForText("Menü")
        awaitWithTime { screenTexts().contains("Tekrar dene") }
        server.forcedStatus = null
        compose.onNodeWithText("Tekrar dene").performClick()
        waitForText("Menü")
        compose.waitUntil(5_000) { coordinator.menuSections.isNotEmpty() }
    }

    @Test
    fun connectivityBannerShowsOfflineThenRestored() {
        assertFalse(screenTexts().contains("Bağlantı geri geldi."))
        passTime(6)
        Network.setOnline(false)
        waitForText("İnternet bağlantısı yok. İstekler başarısız olabilir.")
        Network.setOnline(true)
        waitForText("Bağlantı geri geldi.")
    }
}
