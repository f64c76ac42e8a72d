/*
 * Drives the module list screens end to end as the company admin "ayse", checking both what the
 * screen shows and what the StubServer stored or logged. Each test signs in, opens one
 * AppDestination through the coordinator, and changes server state either inside open's before
 * hook (so the first list load already sees it) or partway through the test. The cases cover
 * search filtering, a 500 error followed by retry, a mix of offline and catalog-only modules,
 * paging forward through removed firms, and restoring a firm from the archive.
 */
package com.valrevel.app.features.shell

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.valrevel.app.core.session.PermissionPhase
import com.valrevel.app.models.AppDestination
import com.valrevel.app.support.AppTest
import com.valrevel.stub.bool
import com.valrevel.stub.device.Network
import com.valrevel.stub.int
import com.valrevel.stub.json
import com.valrevel.stub.list
import com.valrevel.stub.saveList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ModuleListScreenTest : AppTest() {
    /** Signs in as the company admin, runs [before] on the home screen, then opens [destination]. */
    private fun open(destination: AppDestination, before: () -> Unit = {}) {
        signIn("ayse", "admin123")
        waitForText("Firmam")
        // signIn also waits for READY, but inside runCatching, so a timeout there is swallowed.
        // This wait fails the test instead, because a page opened before the permissions arrive is
        // refused.
        compose.waitUntil(10_000) { coordinator.permissionPhase == PermissionPhase.READY }
        // Runs after the home screen is up and before the destination opens, so any server change
        // made here applies to the list's first request.
        before()
        compose.runOnUiThread { coordinator.openDestination(destination) }
    }

    @Test
    fun menuOpensALawListAndSearchFiltersIt() {
        signIn("ayse", "admin123")
        waitForText("Firmam")
        compose.onNodeWithText("Menü").performClick()
        compose.onNodeWithText("Bilgi Eğitim").performClick()
        compose.onNodeWithText("Güncel kanunlar / mevzuat").performClick()
        waitForText("İş Kanunu")
        waitForText("5 kayıt listelendi")
        // The search box is found as the only node that accepts text input.
        compose.onNode(hasSetTextAction()).performTextInput("yönetmelik")
        waitForText("Acil Durumlar Hakkında Yönetmelik")
        assertFalse("İş Kanunu" in screenTexts())
    }

    @Test
    fun serverErrorShowsTheFailureAndRetryLoadsTheList() {
        open(AppDestination.Todos) { server.forcedStatus = 500 }
        // Advances three seconds of looper and Compose clock, so that delayed work in the failing
        // load runs before the error text is awaited.
        passTime(3)
        waitForText("Sunucu hatası (stub).")
        // Cleared before tapping retry so that the second request succeeds.
        server.forcedStatus = null
        compose.onNodeWithText("Tekrar dene").performClick()
        waitForText("Kurul tutanağını imzalat")
    }

    @Test
    fun rowsWithoutAnIdMayShareATitle() {
        open(AppDestination.Todos) {
            // Appends two module_items rows that carry a title but no "id". The list must then
            // count 4 rows, and the two rows must not be merged into one.
            server.saveList("module_items", server.list("module_items") + List(2) { json("module" to json("todos"), "title" to json("Yangın tatbikatı")) })
        }
        waitForText("4 kayıt listelendi")
        assertEquals(2, screenTexts().count { it == "Yangın tatbikatı" })
    }

    @Test
    fun offlineShowsTheOfflineState() {
        open(AppDestination.Notes) {
            Network.setOnline(false)
            // Both the device network flag and the server are switched off, so the app sees no
            // connection from either side.
            server.offline = true
        }
        passTime(3)
        waitForText("İnternet bağlantısı yok. Kayıtlar yüklenemedi.")
    }

    @Test
    fun unsupportedModuleShowsTheCatalogTextWithoutARequest() {
        open(AppDestination.Kurul)
        waitForText(ModuleListCatalog.explanation("kurul")!!)
        // The server log must hold no entry mentioning "kurul" in any case, which shows the
        // explanation was drawn without a request.
        assertTrue(server.log.none { it.contains("kurul", ignoreCase = true) })
    }

    @Test
    fun removedFirmsPageForward() {
        open(AppDestination.Arsiv)
        waitForText("Fırat Enerji")
        waitForText("Sayfa 1 · 5 pasif firma")
        compose.onNodeWithText("Daha Fazla Yükle").performClick()
        waitForText("Lale Otel")
        waitForText("Sayfa 2 · 5 pasif firma")
        // "Daha Fazla Yükle" replaces page 1 rather than appending to it, so the first page's firm
        // must be gone.
        assertFalse("Fırat Enerji" in screenTexts())
    }

    @Test
    fun restoreRemovesTheRowAndShowsTheServerMessage() {
        open(AppDestination.Arsiv)
        waitForText("Gökkuşağı Kreş")
        // Taps the second "Geri getir" button, then confirms with "Geri Al". The later checks tie
        // that row to Gökkuşağı Kreş and firm id 107.
        compose.onAllNodesWithText("Geri getir")[1].performClick()
        compose.onNodeWithText("Geri Al").performClick()
        waitForText("Gökkuşağı Kreş aktif listeye alındı.")
        waitForText("4 kayıt listelendi")
        assertFalse("Gökkuşağı Kreş" in screenTexts())
        // Checks the server side as well: the stored firm 107 must now have is_active true.
        assertTrue(server.list("firms").first { it.int("id") == 107 }.bool("is_active") == true)
    }
}
