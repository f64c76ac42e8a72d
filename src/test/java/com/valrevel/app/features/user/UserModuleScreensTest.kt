/*
 * Opens the field user's modules (firm directory, assistant, profile, leave request) and the
 * admin's settings pages in the running app, then checks the results on screen. open waits for the
 * given home text and for PermissionPhase READY before switching destinations through the
 * coordinator. type finds an input by the label text it shows and replaces the input's content.
 * Because of that, a second search or message overwrites the first rather than adding to it.
 */
package com.valrevel.app.features.user

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.valrevel.app.core.session.PermissionPhase
import com.valrevel.app.models.AppDestination
import com.valrevel.app.support.AppTest
import com.valrevel.stub.list
import com.valrevel.stub.str
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class UserModuleScreensTest : AppTest() {
    /**
     * A getter, so it reads the server's firm list again on each use.
     */
    private val firmNames get() = server.list("firms").mapNotNull { it.str("name") }

    private fun open(user: String, pass: String, home: String, destination: AppDestination) {
        signIn(user, pass)
        waitForText(home)
        compose.waitUntil(10_000) { coordinator.permissionPhase == PermissionPhase.READY }
        compose.runOnUiThread { coordinator.openDestination(destination) }
    }

    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(text)

    @Test
    fun fihristSearchFiltersFirms() {
        open("mehmet", "saha123", "Ana Sayfa", AppDestination.Fihrist)
        waitForText("Anadolu Metal Sanayi")
        type("Ara", "konya")
        compose.onNodeWithText("Uygula").performClick()
        waitForText("Konya · Az Tehlikeli")
        assertFalse(screenTexts().contains("Anadolu Metal Sanayi"))
        // A lower-case search finds the dotted capital İ.
        type("Ara", "izmir")
        compose.onNodeWithText("Uygula").performClick()
        waitForText("Deniz Lojistik")
        // Screen texts are kept only when they are firm names, so this checks both which firms
        // remain and their order in the tree.
        assertEquals(listOf("Deniz Lojistik", "Ege İnşaat"), screenTexts().filter { it in firmNames })
    }

    @Test
    fun assistantAnswersTwiceInOneConversation() {
        open("mehmet", "saha123", "Ana Sayfa", AppDestination.AiAssistant)
        waitForText("Asistan (stub)")
        type("Mesaj", "Ankara firmaları")
        compose.onNodeWithText("Gönder").performClick()
        waitForText("Anadolu Metal Sanayi (Ankara", substring = true)
        type("Mesaj", "Konya")
        compose.onNodeWithText("Gönder").performClick()
        waitForText("Bu konuşmada 2. mesajınız", substring = true)
        // From each answer line that starts with the quoted query, the firm name between ": " and
        // " (" is taken. Only Çınar Gıda may match "Konya".
        assertEquals(listOf("Çınar Gıda"), screenTexts().filter { it.startsWith("\"Konya\"") }.map { it.substringAfter(": ").substringBefore(" (") })
    }

    @Test
    fun renameShowsAfterReload() {
        open("mehmet", "saha123", "Ana Sayfa", AppDestination.Profile)
        waitForText("Mehmet Demir")
        type("Ad Soyad", "Mehmet Yıldız")
        compose.onNodeWithText("Kaydet").performClick()
        waitForText("Profil güncellendi.")
        // Leaving for the dashboard and then returning makes the profile load again from the
        // server. The new name must therefore come from the stored data, and the save message must
        // not survive the return.
        compose.runOnUiThread { coordinator.openDestination(AppDestination.UserDashboard) }
        compose.waitForIdle()
        compose.runOnUiThread { coordinator.openDestination(AppDestination.Profile) }
        waitForText("Mehmet Yıldız")
        assertFalse(screenTexts().contains("Profil güncellendi."))
    }

    @Test
    fun leaveRequestIsSentAndCountsInBalance() {
        open("mehmet", "saha123", "Ana Sayfa", AppDestination.LeaveRequest)
        waitForText("Başlangıç (YYYY-MM-DD)")
        type("Başlangıç (YYYY-MM-DD)", "2026-12-21")
        type("Bitiş (YYYY-MM-DD)", "2026-12-25")
        compose.onNodeWithText("Gönder").performClick()
        waitForText("İstek iletildi")
        compose.runOnUiThread { coordinator.openDestination(AppDestination.Profile) }
        // 21 to 25 December counts as 5 days, both ends included, and the balance of 14 drops to
        // 9.0.
        waitForText("İzin kalan: 9.0")
    }

    @Test
    fun leaveRequestOverBalanceIsRefused() {
        open("mehmet", "saha123", "Ana Sayfa", AppDestination.LeaveRequest)
        waitForText("Başlangıç (YYYY-MM-DD)")
        type("Başlangıç (YYYY-MM-DD)", "2026-12-01")
        type("Bitiş (YYYY-MM-DD)", "2026-12-31")
        compose.onNodeWithText("Gönder").performClick()
        // 1 to 31 December is 31 days, more than the 14 left, so the request is refused with the
        // remaining balance named.
        waitForText("Yıllık izin bakiyesi yetersiz (kalan 14 gün).")
    }

    @Test
    fun settingsPagesThenLogout() {
        signIn("ayse", "admin123")
        waitForText("Firmam")
        listOf("Menü", "Ayarlar", "Genel ayarlar").forEach {
            // Each entry appears only after the previous tap, so it is awaited before it is
            // clicked.
            waitForText(it)
            compose.onNodeWithText(it).performClick()
        }
        waitForText("Sürüm: 1.0.0")
        compose.onNodeWithText("Uzak erişim").performClick()
        waitForText("Sunucu: ${server.baseUrl}")
        // Going back from the remote-access page must return to general settings, where "Çıkış"
        // then leads to the login screen.
        compose.runOnUiThread { coordinator.navigateBack() }
        waitForText("Sürüm: 1.0.0")
        compose.onNodeWithText("Çıkış").performClick()
        waitForText("Giriş Yap")
    }
}
