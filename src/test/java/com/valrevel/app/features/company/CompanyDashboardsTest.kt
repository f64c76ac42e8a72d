/*
 * Compose UI tests of the company dashboards on AppTest's stub server, signed in as the admin
 * account. Expected values are computed from the stub server's lists rather than written as
 * constants. The tests follow dashboard links into the firm list, prescriptions and analytics,
 * check the retry path after a forced server failure, and read the query strings the analytics
 * screen sends from server.log. Permissions must be READY before any destination opens.
 */
package com.valrevel.app.features.company

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.valrevel.app.core.session.PermissionPhase
import com.valrevel.app.models.AppDestination
import com.valrevel.app.support.AppTest
import com.valrevel.stub.bool
import com.valrevel.stub.int
import com.valrevel.stub.list
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CompanyDashboardsTest : AppTest() {
    /** Signs in the admin and waits for the permissions, which every open below checks. */
    private fun signInAdmin() {
        signIn("ayse", "admin123")
        compose.waitUntil(10_000) { coordinator.permissionPhase == PermissionPhase.READY }
    }

    /**
     * Only the newest log entry is checked, so a later request with other parameters hides an
     * earlier match.
     */
    private fun waitForRequest(fragment: String) = compose.waitUntil(5_000) { server.log.last().contains(fragment) }

    /**
     * Takes the text that comes right after label in screenTexts, so the label must be on screen
     * and its value must be its next text node.
     */
    private fun rowValue(label: String): String = screenTexts().let { it[it.indexOf(label) + 1] }

    @Test
    fun firmamShowsStubCountsAndRiskRowOpensFirmList() {
        signInAdmin()
        waitForText("Uzmanı eksik firmalar")
        // The expected count is the number of stub firms whose is_active is true, so it follows
        // any change to the seed.
        val active = server.list("firms").count { it.bool("is_active") == true }
        assertEquals(active.toString(), rowValue("Firma"))
        assertTrue(screenTexts().contains("Örnek OSGB"))
        compose.onNodeWithText("Uzmanı eksik firmalar").performScrollTo().performClick()
        compose.waitForIdle()
        assertEquals(AppDestination.FirmList, coordinator.selectedDestination)
        // The risk row opens the firm list with the browse context's risk set to
        // "missing_specialist".
        assertEquals("missing_specialist", coordinator.firmsBrowseContext.risk)
    }

    @Test
    fun firmamShortcutOpensPrescriptions() {
        signInAdmin()
        waitForText("Kısayollar")
        compose.onNodeWithText("Reçete").performScrollTo().performClick()
        waitForText("Ali Vural")
        // The row value after the doctor's name reads "2".
        assertEquals("2", rowValue("Dr. Elif Kaya"))
    }

    @Test
    fun stockFailureOffersRetryThenShowsItems() {
        signInAdmin()
        waitForText("Uzmanı eksik firmalar")
        // forcedStatus makes every stub request fail with 500 until it is cleared, and passTime(3)
        // lets the failed load settle before the retry text shows.
        server.forcedStatus = 500
        compose.runOnUiThread { coordinator.openDestination(AppDestination.Stock) }
        passTime(3)
        waitForText("Tekrar dene")
        // Cleared before the tap so that the retried load succeeds.
        server.forcedStatus = null
        compose.onNodeWithText("Tekrar dene").performClick()
        waitForText("Baret")
        // Sums quantity over dashboard_stock and counts a missing quantity as 0.
        val total = server.list("dashboard_stock").sumOf { it.int("quantity") ?: 0 }
        assertEquals(total.toString(), rowValue("Toplam adet"))
    }

    @Test
    fun analyticsOpensOnGivenTabAndSendsFilters() {
        signInAdmin()
        compose.runOnUiThread { coordinator.openAnalytics("win_loss") }
        waitForText("Kazanılan / kaybedilen")
        compose.onAllNodesWithText("Mehmet Demir")[0].performClick()
        // Picking the member sends member_user_id=2.
        waitForRequest("member_user_id=2")
        compose.onNodeWithText("Ziyaret Pastası").performClick()
        compose.onNodeWithText("Haftalık").performClick()
        // Fields left blank were filled from the first answer, so they go along with the new period.
        waitForRequest("visit_period=weekly")
        // win_loss_from is sent even though the test never set it.
        assertTrue(server.log.last(), server.log.last().contains("win_loss_from="))
        compose.onNodeWithText("Sıfırla").performScrollTo().performClick()
        // Resetting returns the period to monthly and drops visit_date_from from the query.
        waitForRequest("visit_period=monthly")
        assertFalse(server.log.last(), server.log.last().contains("visit_date_from"))
        waitForText("Ziyaret edilmeyen")
    }
}
