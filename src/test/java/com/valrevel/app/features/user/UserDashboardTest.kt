/*
 * Signs in as field user "mehmet" and checks the home screen against server data. The
 * assigned-firm KPI must equal the count of active firms listing user 2. "Arabamı Bul" must start
 * an intent whose geo URI carries the car's coordinates.
 */
package com.valrevel.app.features.user

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.valrevel.app.support.AppTest
import com.valrevel.stub.bool
import com.valrevel.stub.ints
import com.valrevel.stub.list
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class UserDashboardTest : AppTest() {
    @Test
    fun fieldUserHomeFilledAndFindsCar() {
        signIn("mehmet", "saha123")
        waitForText("Son eklenen firmalar")
        val texts = screenTexts()
        val assigned = server.list("firms").count { it.bool("is_active") == true && 2 in it.ints("assigned_user_ids") }
        // The KPI value is read as the text that directly follows its label in tree order.
        assertEquals(assigned.toString(), texts[texts.indexOf("Atanan firma") + 1])
        assertTrue(texts.contains("Ege İnşaat"))
        compose.onNodeWithText("Arabamı Bul").performClick()
        // The intent starts asynchronously, so the test polls with peek, which does not consume
        // it, before taking it.
        compose.waitUntil(5_000) { shadowOf(compose.activity).peekNextStartedActivity() != null }
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertTrue(intent.data.toString(), intent.data.toString().startsWith("geo:39.9334,32.8597"))
    }
}
