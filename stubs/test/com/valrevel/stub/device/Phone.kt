// Stand-in for the phone itself: runs the real app (ValreVelApplication, MainActivity) in Robolectric
// against the stub API server and plays the user's and the device's part from standard input,
// one command a line, printing the texts on screen after each, with the toasts it showed and the apps it
// asked to open. See README "Start".
package com.valrevel.stub.device

import android.graphics.Bitmap
import android.os.Looper
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.valrevel.app.MainActivity
import com.valrevel.stub.StubServer
import java.io.File
import java.time.Duration
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import kotlin.math.abs
import kotlin.system.exitProcess

fun main() {
    val server = StubServer.start()
    System.setProperty("valrevel.apiBaseURL", server.baseUrl)
    val result = JUnitCore.runClasses(PhoneSession::class.java)
    result.failures.forEach { println("Hata: ${it.message}\n${it.trace}") }
    server.stop()
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowLocationServices::class])
class PhoneSession {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = SoftwareAndroidKeyStore.install()
    }

    @Test
    fun session() {
        settle()
        printScreen("start")
        val input = System.`in`.bufferedReader()
        while (true) {
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            val verb = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "").trim()
            try {
                when (verb) {
                    "tap" -> tap(rest)
                    "check" -> check(rest)
                    "done" -> field(rest).performImeAction()
                    "type" -> type(rest.substringBefore(':').trim(), rest.substringAfter(':').trimStart())
                    "clear" -> field(rest).performTextClearance()
                    "back" -> compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
                    "wait" -> passTime((rest.toDouble() * 1000).toLong())
                    "screenshot" -> screenshot(File(rest))
                    "gps" -> rest.split(' ').map { it.toDouble() }.let { Location.set(it[0], it[1], it.getOrElse(2) { 5.0 }.toFloat()) }
                    "allow-location" -> Location.grantPermission(compose.activity)
                    "file" -> File(rest).let { DocumentPicker.add(it.name, it.readBytes()) }
                    "pick" -> DocumentPicker.pick(compose.activity, *rest.split(',').map { it.trim() }.toTypedArray())
                    "scan" -> DocumentScanner.scan(compose.activity, File(rest).readBytes())
                    "online" -> Network.setOnline(true)
                    "offline" -> Network.setOnline(false)
                    "quit" -> return
                    else -> println("Bilinmeyen komut: $verb")
                }
            } catch (e: Throwable) {
                println("Komut başarısız: ${e.message?.lineSequence()?.firstOrNull()}")
            }
            settle()
            printScreen(line)
        }
    }

    private var toastsSeen = 0

    /** The toasts shown and the apps the app asked to open since the last command. */
    private fun printToastsAndOpenedApps() {
        val application = shadowOf(RuntimeEnvironment.getApplication())
        application.shownToasts.drop(toastsSeen).forEach {
            println("Toast: ${ReflectionHelpers.getField<String>(Shadow.extract<ShadowToast>(it), "text")}")
        }
        toastsSeen = application.shownToasts.size
        generateSequence { application.nextStartedActivity }.toList().asReversed().forEach {
            println("Açılan uygulama: " + listOfNotNull(it.action, it.dataString, it.`package` ?: it.component?.packageName).joinToString(" "))
        }
    }

    private fun tap(text: String) {
        val exact = compose.onAllNodes(hasText(text))
        val clickable = compose.onAllNodes(hasText(text, substring = true) and hasClickAction())
        val nodes = when {
            exact.fetchSemanticsNodes().isNotEmpty() -> exact
            clickable.fetchSemanticsNodes().isNotEmpty() -> clickable
            else -> compose.onAllNodes(hasText(text, substring = true))
        }
        val node = nodes[0]
        runCatching { node.performScrollTo() }
        // The first matching node gets the click even when several match, whereas a finger would
        // hit only the one under it.
        node.performClick()
    }

    /** Taps the checkbox or radio button in the same row as [label], as a finger on it would. */
    private fun check(label: String) {
        val text = compose.onAllNodes(hasText(label))[0].also { runCatching { it.performScrollTo() } }.fetchSemanticsNode().boundsInRoot
        val boxes = compose.onAllNodes(isToggleable() or isSelectable())
        val row = boxes.fetchSemanticsNodes().withIndex().filter { it.value.boundsInRoot.center.y in text.top..text.bottom }
        boxes[row.minByOrNull { abs(it.value.boundsInRoot.center.x - text.center.x) }?.index ?: error("No checkbox or radio button beside $label")].performClick()
    }

    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label, substring = true))

    private fun type(label: String, text: String) {
        val node = field(label)
        runCatching { node.performScrollTo() }
        node.performTextInput(text)
    }

    private fun screenshot(file: File) {
        file.absoluteFile.parentFile?.mkdirs()
        val bitmap = compose.onRoot().captureToImage().asAndroidBitmap()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Ekran görüntüsü: ${file.absolutePath}")
    }

    /** Moves the phone's clock: the main looper and Compose's frame clock. */
    private fun passTime(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        compose.mainClock.advanceTimeBy(ms)
    }

    /** Lets network answers arrive until the screen stops changing (at most 15 s), without moving the clock. */
    private fun settle() {
        var last = emptyList<String>()
        var stable = 0
        // Unlike a real phone, where time runs on its own, this loop only runs main-looper tasks
        // already due and sleeps real time so background network answers can arrive; work posted
        // with a delay stays pending until a "wait" command moves the clock.
        repeat(75) {
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            val now = compose.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { root -> texts(root) }
            stable = if (now == last) stable + 1 else 0
            last = now
            if (stable >= 4) return
        }
    }

    private fun printScreen(after: String) {
        val texts = compose.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { root -> texts(root) }
        printToastsAndOpenedApps()
        println("--- ekran ($after) ---")
        texts.forEach { println("  $it") }
        System.out.flush()
    }

    private fun texts(node: SemanticsNode): List<String> {
        val own = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            if (node.config.getOrNull(SemanticsProperties.Text) == null) {
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" }
            } else {
                emptyList()
            }
        return own.filter { it.isNotBlank() } + node.children.flatMap(::texts)
    }
}

