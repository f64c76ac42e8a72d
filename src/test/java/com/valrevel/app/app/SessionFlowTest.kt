package com.valrevel.app.app

import androidx.compose.ui.test.onNodeWithText
import com.valrevel.app.support.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

class SessionFlowTest : AppTest() {
    @Test
    fun splashThenLoginThenRoleHome() {
        compose.onNodeWithText("YÖN İSG").assertExists()
        assertEquals(server.baseUrl, coordinator.container.environment.apiBaseURL)
        signIn("ayse", "admin123")
        waitForText("Firmam")
        assertEquals(AppRoute.Home, coordinator.route)
    }
}
