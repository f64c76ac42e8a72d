/*
 * UI tests of GPS pin capture and the visit report, signed in as the field user.
 * ShadowLocationServices and Location supply set coordinates and accuracies. Location.set decides
 * what the next measurement sees, and passTime moves the clock past the measurement window. The
 * tests cover choosing the best sample, the phone's distance and accuracy gates, the server's
 * stricter accuracy refusal, the need to pick a doctor, and the records the stub server stores.
 */
package com.valrevel.app.features.firms

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.valrevel.app.app.AppRoute
import com.valrevel.app.designsystem.theme.ValreVelTheme
import com.valrevel.app.support.AppTest
import com.valrevel.stub.device.Location
import com.valrevel.stub.device.ShadowLocationServices
import com.valrevel.stub.double
import com.valrevel.stub.int
import com.valrevel.stub.list
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** Firm 101 has its pin at 39.9691, 32.5840 in the seed; firm 102 has none. */
@Config(shadows = [ShadowLocationServices::class])
class FirmVisitTest : AppTest() {
    /**
     * Waits for Home so the session and coordinator are ready, then swaps the app UI for content
     * alone.
     */
    private fun show(content: @Composable () -> Unit) {
        signIn("mehmet", "saha123")
        compose.waitUntil(10_000) { coordinator.route == AppRoute.Home }
        compose.runOnUiThread { compose.activity.setContent { ValreVelTheme { content() } } }
    }

    private fun tap(text: String, substring: Boolean = false, scroll: Boolean = false) {
        // Screens show their controls once their first load answers; wait for it.
        waitForText(text, substring)
        // With scroll set, the node is scrolled into view before the click, for controls below the
        // fold.
        compose.onNodeWithText(text, substring = substring).apply { if (scroll) performScrollTo() }.performClick()
        compose.waitForIdle()
    }

    /** Opens the report for firm 101 at this position, with location already allowed. */
    private fun measureAt(lat: Double, lng: Double, accuracy: Float) {
        Location.set(lat, lng, accuracy)
        Location.grantPermission(compose.activity)
        show { FirmVisitReportView(firmId = 101, coordinator = coordinator, onBack = {}) }
        // Lets the measurement window run out before the test reads the result.
        passTime(6)
    }

    @Test
    fun pinCaptureSavesTheBestSampleOfTheWindow() {
        // Sampled with 35 m accuracy. Permission is granted only after the tap, which starts the
        // 10-second window.
        Location.set(41.0, 28.0, 35f)
        show { FirmLocationCaptureView(firmId = 102, coordinator = coordinator, onBack = {}) }
        tap("KONUM AL (10 SN)")
        Location.grantPermission(compose.activity)
        passTime(3)
        // The 6 m fix is the most accurate of the three samples, so it becomes the saved pin even
        // though a 20 m fix follows it.
        Location.set(41.0002, 28.0001, 6f)
        passTime(3)
        Location.set(41.0004, 28.0002, 20f)
        // In all, 3 + 3 + 5 = 11 passes the 10-second window, so capture ends and saves.
        passTime(5)
        waitForText("GPS PİNİ ZATEN VAR")
        val firm = server.list("firms").first { it.int("id") == 102 }
        assertEquals(41.0002, firm.double("location_lat")!!, 1e-9)
        assertEquals(28.0001, firm.double("location_lng")!!, 1e-9)
        tap("Ziyaret raporu oluştur")
        waitForText("Ziyaret Raporu")
    }

    @Test
    fun reportWithinTheGeofenceSubmits() {
        // 0.0001° of latitude north of the pin is about 11 m, well inside the allowed radius.
        measureAt(39.9692, 32.5840, 12f)
        waitForText("Konum Doğrulandı ✓")
        compose.onNode(hasSetTextAction() and hasText("Ziyaret Notu ve Tespitler")).performTextInput("Eğitim verildi")
        tap("Ziyaretin firmada yapıldığını", substring = true, scroll = true)
        waitForText("Ziyaret Onaylandı")
        // The approval text is not a GPS failure: the location card stays verified.
        assertTrue(screenTexts().contains("Konum Doğrulandı ✓"))
        assertFalse(screenTexts().contains("Konum Doğrulanamadı"))
        val visit = server.list("visits").last()
        assertEquals(101, visit.int("firm_id"))
        // The note is stored as a JSON string, so toString keeps the quotes.
        assertEquals("\"Eğitim verildi\"", visit["note"].toString())
    }

    @Test
    fun aVisitWithTheDoctorNeedsOneChosenAndAwaitsTheirApproval() {
        measureAt(39.9692, 32.5840, 12f)
        waitForText("Doktor ile ziyaret")
        // The doctor switch is the only toggleable node, and turning it on makes a doctor choice
        // required.
        compose.onNode(isToggleable()).performClick()
        tap("Ziyaretin firmada yapıldığını", substring = true, scroll = true)
        // Submitting with the switch on but no doctor chosen is refused with this message.
        waitForText("İş yeri hekimi seçin.")
        tap("5 Sn Yeniden Ölç", scroll = true)
        passTime(6)
        // The radio buttons read Başarılı, Başarısız, then one per doctor: Dr. Elif Kaya is the third.
        compose.onAllNodes(isSelectable())[2].performScrollTo().performClick()
        tap("Ziyaretin firmada yapıldığını", substring = true, scroll = true)
        waitForText("Ziyaret kaydedildi, hekim onayı bekleniyor.")
        // 31 is the doctor_specialist_id that the stub seed gives the chosen doctor.
        assertEquals(31, server.list("visits").last().int("doctor_specialist_id"))
    }

    @Test
    fun aPositionTooFarAwayBlocksTheForm() {
        // 0.0030° north of the pin is about 330 m, far beyond the 55 m in the message, so the
        // result section is hidden and only re-measuring is offered.
        measureAt(39.9721, 32.5840, 10f)
        waitForText("uzaktasınız (izin: 50 m, GPS payı +5 m - toplam 55 m)", substring = true)
        assertFalse(screenTexts().contains("2. Ziyaret Sonucu"))
        assertTrue(screenTexts().contains("5 Sn Yeniden Ölç"))
    }

    @Test
    fun anInaccurateFixBlocksTheForm() {
        // The fix sits exactly on the pin, so only the 95 m accuracy, above the 80 m limit, blocks
        // the form.
        measureAt(39.9691, 32.5840, 95f)
        waitForText("Telefon konum doğruluğu yetersiz (±95 m; üst sınır 80 m)", substring = true)
        assertFalse(screenTexts().contains("2. Ziyaret Sonucu"))
    }

    @Test
    fun aRefusedSubmitKeepsTheFormAndShowsTheMessage() {
        // ±60 m passes the phone's soft limit (80 m) but not the server's (45 m).
        measureAt(39.9692, 32.5840, 60f)
        waitForText("Konum Doğrulandı ✓")
        compose.onNode(hasSetTextAction() and hasText("Ziyaret Notu ve Tespitler")).performTextInput("Yetkili görüşüldü")
        val visitsBefore = server.list("visits").size
        tap("Ziyaretin firmada yapıldığını", substring = true, scroll = true)
        waitForText("Konum doğruluğu yetersiz (±60 m; sınır 45 m)", substring = true)
        // The refused submit adds no visit to the stub server.
        assertEquals(visitsBefore, server.list("visits").size)
        tap("5 Sn Yeniden Ölç", scroll = true)
        passTime(6)
        waitForText("2. Ziyaret Sonucu")
        // The note typed before the refusal is still there after re-measuring.
        assertTrue(screenTexts().contains("Yetkili görüşüldü"))
    }
}
