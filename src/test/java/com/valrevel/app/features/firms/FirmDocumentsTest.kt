/*
 * UI tests of FirmDocumentsView for firm 101, shown on its own after the admin signs in, with the
 * stub DocumentPicker and DocumentScanner supplying file bytes. Each test picks or scans a file,
 * chooses document types in the type sheet and uploads. It then checks the status list on screen
 * and the stub server's documents list, or the error text and the absence of a stored record. pdf
 * is non-empty content shaped like a PDF.
 */
package com.valrevel.app.features.firms

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.platform.app.InstrumentationRegistry
import com.valrevel.app.app.AppRoute
import com.valrevel.app.designsystem.theme.ValreVelTheme
import com.valrevel.app.support.AppTest
import com.valrevel.stub.device.DocumentPicker
import com.valrevel.stub.device.DocumentScanner
import com.valrevel.stub.list
import com.valrevel.stub.str
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class FirmDocumentsTest : AppTest() {
    private val pdf = "%PDF-1.4\n1 0 obj << >> endobj\n%%EOF".toByteArray()

    private fun openDocuments() {
        signIn("ayse", "admin123")
        // Waiting for Home first makes sure the session is set before setContent replaces the
        // whole app UI with this one view.
        compose.waitUntil(10_000) { coordinator.route == AppRoute.Home }
        // A user tapping the screen is in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        compose.runOnUiThread {
            compose.activity.setContent { ValreVelTheme { FirmDocumentsView(firmId = 101, repository = coordinator.firmRepository, onBack = {}) } }
        }
        waitForText("Evrak Yükle")
    }

    private fun tap(text: String) {
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    /**
     * The file must be registered with the stub picker before the tap so that pick can return it.
     * Each type is then chosen by tapping its label, and passing no types leaves the sheet with
     * nothing chosen.
     */
    private fun pickAndChoose(name: String, bytes: ByteArray, vararg types: String) {
        DocumentPicker.add(name, bytes)
        tap("Evrak Yükle")
        DocumentPicker.pick(compose.activity, name)
        waitForText("Yüklenen Evrakı Seçin")
        types.forEach(::tap)
    }

    /** The status shown beside [label] once the status list is open. */
    private fun status(label: String) = screenTexts().let { it[it.indexOf(label) + 1] }

    @Test
    fun pickedPdfUploadedAsChosenTypesTurnsThemPresent() {
        openDocuments()
        // Choosing two types checks that a single upload marks both as present while an unchosen
        // type stays absent.
        pickAndChoose("sozlesme_2026.pdf", pdf, "Sözleşmeler", "Yıllık Eğitim")
        tap("Yükle")
        waitForText("Evrak yüklendi.")
        tap("Evrak durumunu göster")
        // "Evrak yüklendi." shows before the status reload answers.
        waitForText("Var")
        // The two chosen types read "Var" and the unchosen one reads "Yok".
        assertEquals(listOf("Var", "Var", "Yok"), listOf("Sözleşmeler", "Yıllık Eğitim", "Tutanak").map(::status))
        // Named by the picked file's display name, not its document URI.
        assertEquals(listOf("sozlesme_2026.pdf"), server.list("documents").map { it.str("name") })
    }

    @Test
    fun scannedPdfNamedAndTypedIsUploaded() {
        openDocuments()
        tap("Belge Tara (Çoklu Sayfa - PDF)")
        DocumentScanner.scan(compose.activity, pdf)
        waitForText("Taranan belgeyi adlandır")
        val name = compose.onNode(hasSetTextAction() and hasText("PDF dosya adı"))
        name.performTextClearance()
        // The typed name has a reserved "/" and an upper-case ".PDF" extension, so the stored name
        // "Tutanak 3_12.pdf" checks both clean-ups.
        name.performTextInput("Tutanak 3/12.PDF")
        tap("Tamam")
        waitForText("Yüklenen Evrakı Seçin")
        // Only one type is chosen, so the other type shown stays "Yok".
        tap("Sözleşmeler")
        tap("Yükle")
        waitForText("Evrak yüklendi.")
        tap("Evrak durumunu göster")
        waitForText("Var")
        assertEquals(listOf("Var", "Yok"), listOf("Sözleşmeler", "Tutanak").map(::status))
        // Reserved characters and the typed extension are cleaned from the name.
        assertEquals(listOf("Tutanak 3_12.pdf"), server.list("documents").map { it.str("name") })
    }

    @Test
    fun serverRefusalShowsItsMessage() {
        openDocuments()
        // Empty bytes make the server refuse the upload. Its message is shown as sent, and no
        // record is stored.
        pickAndChoose("bos.pdf", ByteArray(0), "Sözleşmeler")
        tap("Yükle")
        waitForText("Boş dosya yüklenemez.")
        assertEquals(emptyList<Any>(), server.list("documents"))
    }

    @Test
    fun noTypesChosenKeepsTheScreensOwnPrompt() {
        openDocuments()
        pickAndChoose("rapor.pdf", pdf)
        // The click is tried even though the button is disabled, and the checks below show that
        // the sheet stays open and no document POST was logged.
        compose.onNodeWithText("Yükle").assertIsNotEnabled().performClick()
        waitForText("Yüklenen Evrakı Seçin")
        assertFalse(server.log.any { it.startsWith("POST") && it.contains("/documents") })
    }
}
