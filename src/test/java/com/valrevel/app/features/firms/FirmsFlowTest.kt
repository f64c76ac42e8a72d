/*
 * Compose UI tests of the firm screens on the stub server. They cover list paging, column and
 * status filters, the 3-letter search minimum, opening the list or a firm from coordinator calls,
 * editing, permission-based links, and the visit history hub. followsTheShownFirm drives a history
 * view through a failed load, a successful load and a load cancelled in flight, to show that the
 * view keeps the newest firm's data. Each test signs in and waits for READY permissions, because
 * the screens and links follow them.
 */
package com.valrevel.app.features.firms

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.valrevel.app.core.session.PermissionPhase
import com.valrevel.app.models.AppDestination
import com.valrevel.app.support.AppTest
import com.valrevel.stub.int
import com.valrevel.stub.list
import com.valrevel.stub.str
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class FirmsFlowTest : AppTest() {
    /**
     * Waits for the text before clicking, since controls appear only after a load answers. There
     * is no waitForIdle, so the next step must wait for its own result.
     */
    private fun tap(text: String, substring: Boolean = false) {
        waitForText(text, substring)
        compose.onNodeWithText(text, substring = substring).performClick()
    }

    /** Signs in and waits for the permissions, which the firm screens and links follow. */
    private fun signedIn(username: String, password: String) {
        signIn(username, password)
        compose.waitUntil(10_000) { coordinator.permissionPhase == PermissionPhase.READY }
    }

    private fun open(destination: AppDestination) = compose.runOnUiThread { coordinator.openDestination(destination) }

    @Test
    fun listPagesFiltersByColumnAndStatusAndSearches() {
        signedIn("ayse", "admin123")
        open(AppDestination.FirmList)
        // The admin sees 6 seed firms over two pages.
        waitForText("Sayfa 1 / 2 · 6 firma")
        tap("Sonraki ›")
        waitForText("Sayfa 2 / 2 · 6 firma")
        waitForText("Hisar Plastik")
        tap("İl ▾")
        // Choosing the city filter leaves 2 firms, and the column label then shows the chosen
        // value.
        tap("İzmir")
        waitForText("Sayfa 1 / 1 · 2 firma")
        assertTrue(screenTexts().containsAll(listOf("İl: İzmir ▾", "Deniz Lojistik", "Ege İnşaat")))
        // Status chips show counts within the current filter, and choosing another chip replaces
        // the previous status.
        tap("Hekimsiz (1)")
        waitForText("Sayfa 1 / 1 · 1 firma")
        assertFalse("Deniz Lojistik" in screenTexts())
        tap("Aktif (2)")
        waitForText("Sayfa 1 / 1 · 2 firma")
        compose.onNode(hasSetTextAction() and hasText("Firma ara")).performTextInput("De")
        // With 2 letters the hint shows instead of a search.
        waitForText("En az 3 harf yazın (2/3)")
        compose.onNode(hasSetTextAction() and hasText("Firma ara")).performTextInput("niz")
        // Gives the debounced search time to send "Deniz".
        passTime(1)
        waitForText("Sayfa 1 / 1 · 1 firma")
        assertTrue("Deniz Lojistik" in screenTexts())
        assertFalse("Ege İnşaat" in screenTexts())
        // The search request carries the city parameter too, so the column filter stays in force
        // while searching.
        assertTrue(server.log.any { it.contains("q=Deniz") && it.contains("il=") })
    }

    @Test
    fun openFirmsAppliesRiskAndOpenFirmDetailOpensTheFirm() {
        signedIn("ayse", "admin123")
        // Applies risk and status before the list opens, which gives 2 firms.
        compose.runOnUiThread { coordinator.openFirms(risk = "Çok Tehlikeli", status = "active") }
        waitForText("Risk: Çok Tehlikeli")
        waitForText("Sayfa 1 / 1 · 2 firma")
        assertFalse("Boğaziçi Tekstil" in screenTexts())
        // Clearing the risk returns the list to 6 firms over two pages.
        tap("Riski temizle")
        waitForText("Sayfa 1 / 2 · 6 firma")
        // Opens the actions menu of the first row.
        compose.onAllNodesWithText("İşlemler")[0].performScrollTo().performClick()
        tap("Atama geçmişi (IGU/İH/DSP)")
        waitForText("IGU: Mehmet Demir")
        compose.runOnUiThread { coordinator.openFirmDetail(104) }
        waitForText("Deniz Lojistik")
        waitForText("Telefon: 0232 555 40 40")
        // Once the detail screen has taken the pending id, it is cleared.
        assertNull(coordinator.pendingFirmDetailId)
    }

    @Test
    fun editSavesAndShowsOnReload() {
        signedIn("ayse", "admin123")
        compose.runOnUiThread { coordinator.openFirmDetail(101) }
        tap("Düzenle")
        waitForText("0312 555 10 10")
        compose.onNode(hasSetTextAction() and hasText("Telefon")).performTextReplacement("0312 000 00 01")
        tap("Kaydet")
        waitForText("Firma güncellendi.")
        tap("← Geri")
        waitForText("Telefon: 0312 000 00 01")
        // The new phone number is written to the stub record, not only shown on screen.
        assertEquals("0312 000 00 01", server.list("firms").first { it.int("id") == 101 }.str("contact_phone"))
        // With the server failing, the edit form's load shows the stub's error text.
        server.forcedStatus = 500
        tap("Düzenle")
        waitForText("Sunucu hatası (stub).")
    }

    /**
     * Shows [view] for firm 101 while the server fails, then for 102; then moves on to 101 and at
     * once to 103 while the server holds the requests, so the load for 101 is cancelled in flight.
     * Neither the old failure nor the cancellation may stand over the next firm's data.
     */
    private fun followsTheShownFirm(second: String, third: String, view: @Composable (Int) -> Unit) {
        // State that is read in setContent, so a change of id recomposes the view for the new
        // firm.
        val firmId = mutableIntStateOf(101)
        server.forcedStatus = 500
        compose.runOnUiThread { compose.activity.setContent { view(firmId.intValue) } }
        waitForText("Sunucu hatası (stub).")
        server.forcedStatus = null
        compose.runOnUiThread { firmId.intValue = 102 }
        waitForText(second)
        // While this lock on the server is held, the view's id moves to 101 and then to 103.
        synchronized(server) {
            compose.runOnUiThread { firmId.intValue = 101 }
            compose.waitForIdle()
            compose.runOnUiThread { firmId.intValue = 103 }
            compose.waitForIdle()
        }
        waitForText(third)
    }

    @Test
    fun historiesFollowTheShownFirm() {
        signedIn("ayse", "admin123")
        // The second and third texts appear only in the histories of firms 102 and 103.
        followsTheShownFirm("Risk analizi güncellendi.", "Acil durum tatbikatı yapıldı.") {
            FirmVisitHistoryView(it, coordinator.firmRepository) {}
        }
        followsTheShownFirm("IH: Dr. Elif Kaya", "IGU: Zeynep Ak") {
            FirmAssignmentHistoryView(it, coordinator.firmRepository) {}
        }
    }

    @Test
    fun fieldUserSeesOwnFirmsAndNoLinkHisPermissionsLack() {
        signedIn("mehmet", "saha123")
        open(AppDestination.MyFirms)
        // The field user sees only the 3 firms that belong to him.
        waitForText("Sayfa 1 / 1 · 3 firma")
        tap("Anadolu Metal Sanayi")
        tap("Ziyaret geçmişi")
        waitForText("Firma yetkilisi yerinde değildi.")
        tap("← Geri")
        waitForText("Ziyaret raporu")
        // Without the matching permissions, the firm screen shows no edit or documents link.
        assertFalse("Düzenle" in screenTexts())
        assertFalse("Evraklar" in screenTexts())
    }

    @Test
    fun visitHistoryHubFiltersByStatusAndPages() {
        signedIn("ayse", "admin123")
        open(AppDestination.VisitHistoryHub)
        // Counts for the whole history: 11 visits across 6 firms.
        waitForText("Toplam: 11 · Firma: 6", substring = true)
        tap("Başarısız")
        waitForText("Şantiye kapalıydı.")
        // The failed visits fit on one page.
        assertFalse("Sonraki Sayfa" in screenTexts())
        // Looks only at texts after the filter chip, so no successful visit is listed while the
        // failure filter is on.
        assertFalse("Başarılı" in screenTexts().drop(screenTexts().indexOf("Başarısız") + 1))
        tap("Başarılı")
        waitForText("Yıllık eğitim planı gözden geçirildi.")
        tap("Sonraki Sayfa")
        waitForText("Kişisel koruyucu donanım kontrolü.")
        assertFalse("Yıllık eğitim planı gözden geçirildi." in screenTexts())
        // The next page keeps the status filter in its query.
        assertTrue(server.log.last().contains("status=success&page=2"))
    }
}
