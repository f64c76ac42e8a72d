package com.valrevel.app.support

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import com.valrevel.app.MainActivity
import com.valrevel.app.ValreVelApplication
import com.valrevel.app.app.RootCoordinator
import com.valrevel.app.core.session.PermissionPhase
import com.valrevel.stub.StubServer
import com.valrevel.stub.device.SoftwareAndroidKeyStore
import java.time.Duration
import org.junit.After
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Runs the real app (ValreVelApplication, MainActivity) against the stub server, with the device
 * stand-ins installed as the host would have them.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A single stub server serves every test class and is reset after each test.
     */
    val server: StubServer get() = stub

    val coordinator: RootCoordinator
        get() = (compose.activity.application as ValreVelApplication).rootCoordinator()

    /** Lets [seconds] of main-looper time pass (coroutine delays follow it). */
    fun passTime(seconds: Long) {
        // The main looper and the compose clock both move, so that coroutine delays and animations
        // advance together.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        compose.mainClock.advanceTimeBy(seconds * 1000)
        compose.waitForIdle()
    }

    /** Waits for [condition] while letting the app's clock run, for flows with delays (splash, retries). */
    fun awaitWithTime(condition: () -> Boolean) {
        // Each round lets up to 40 s of app time pass in total, with about 6 s of real sleep.
        repeat(40) {
            if (condition()) return
            Thread.sleep(150)
            passTime(1)
        }
        throw AssertionError("condition not met; screen shows: ${screenTexts()}")
    }

    fun waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 10_000) {
        try {
            compose.waitUntil(timeoutMs) {
                compose.onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()
            }
        } catch (e: Throwable) {
            // The message includes the screen texts and the server log, so a failure can be read
            // without rerunning.
            throw AssertionError("\"$text\" not on screen; screen shows: ${screenTexts()}; server saw: ${stub.log}", e)
        }
    }

    /** Every text on screen, in tree order. */
    fun screenTexts(): List<String> = compose.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { root ->
        fun walk(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf(it.text) }.orEmpty() +
                node.children.flatMap(::walk)
        walk(root)
    }

    /** Passes the splash and signs in through the login screen. */
    fun signIn(username: String, password: String) {
        // Six seconds of app time get past the splash screen.
        passTime(6)
        waitForText("Giriş Yap")
        compose.onNode(hasSetTextAction() and hasText("Kullanıcı adı")).performTextInput(username)
        compose.onNode(hasSetTextAction() and hasText("Şifre")).performTextInput(password)
        compose.onNodeWithText("Giriş Yap").performClick()
        // Home screens load beside the permissions; pages opened before those arrive are refused.
        runCatching { compose.waitUntil(10_000) { coordinator.permissionPhase == PermissionPhase.READY } }
    }

    @After
    fun resetServer() = stub.reset()

    companion object {
        private lateinit var stub: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The server starts only once per JVM. Later classes reuse it together with its base
            // URL.
            if (!::stub.isInitialized) stub = StubServer.start()
            // This is set in @BeforeClass, before the rule launches MainActivity, so the app reads
            // the stub URL at start.
            System.setProperty("valrevel.apiBaseURL", stub.baseUrl)
            SoftwareAndroidKeyStore.install()
        }
    }
}
