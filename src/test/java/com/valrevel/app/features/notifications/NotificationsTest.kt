/*
 * Compose UI tests of notifications against the stub server. They cover the mandatory gate at
 * sign-in, replies, read and pin state, leave approval, bulk delete and its per-item fallback,
 * polling for new items, sending, and device-token upload. arrive writes a record straight into
 * the stub's notifications list as if another sender had sent it, and record and mine read the
 * stored state back. The seed gives the admin four notifications, three of them unread.
 */
package com.valrevel.app.features.notifications

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.google.firebase.messaging.FirebaseMessaging
import com.valrevel.app.support.AppTest
import com.valrevel.stub.int
import com.valrevel.stub.json
import com.valrevel.stub.list
import com.valrevel.stub.nextId
import com.valrevel.stub.saveList
import com.valrevel.stub.str
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class NotificationsTest : AppTest() {
    /**
     * A getter, so the coordinator's current store is read on every access.
     */
    private val store get() = coordinator.notificationGateStore

    /** A notification that reaches [userId] on the server, as another sender's would. */
    private fun arrive(userId: Int, title: String, vararg extra: Pair<String, JsonElement>) {
        // The new record takes the stub's next id and fixed body and timestamp fields, and extra
        // adds flags such as is_mandatory.
        server.saveList("notifications", server.list("notifications") + json(
            "id" to json(server.nextId("notifications")), "user_id" to json(userId), "title" to json(title),
            "body" to json("Ayrıntılar"), "created_at" to json("2026-12-10T09:00:00Z"), *extra,
        ))
    }

    /**
     * Returns the first record with that title, so titles used in a test must be unique.
     */
    private fun record(title: String): JsonObject = server.list("notifications").first { it.str("title") == title }

    private fun mine(userId: Int) = server.list("notifications").filter { it.int("user_id") == userId }

    /**
     * Polls for up to 10 s until no node shows the text.
     */
    private fun waitGone(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    /**
     * "Firmam" shows that the home screen is up, and the inbox is opened from the bell labelled
     * "Bildirimler".
     */
    private fun openInboxAsAyse() {
        signIn("ayse", "admin123")
        waitForText("Firmam")
        compose.onNodeWithContentDescription("Bildirimler").performClick()
        waitForText("Evrak süresi doluyor")
    }

    /** Ticks the two newest notifications (4 and 3) and deletes them together. */
    private fun deleteTwoSelected() {
        openInboxAsAyse()
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.onAllNodes(isToggleable())[1].performClick()
        compose.onNodeWithText("Seçilenleri sil (2)").performClick()
        waitGone("Evrak süresi doluyor")
        waitGone("Hekim ziyareti onayı")
        // Only ids 2 and 1 remain for user 1. Sorting makes the check independent of the stub's
        // list order.
        assertEquals(listOf(2, 1), mine(1).mapNotNull { it.int("id") }.sortedDescending())
    }

    @Test
    fun mandatoryGateBlocksUntilAcknowledged() {
        // Added before sign-in, so the gate finds it on the field user's first load.
        arrive(2, "Tahliye tatbikatı", "is_mandatory" to json(true))
        signIn("mehmet", "saha123")
        waitForText("Zorunlu Bildirim")
        waitForText("Tahliye tatbikatı")
        compose.onNodeWithText("Okudum").performClick()
        waitGone("Zorunlu Bildirim")
        assertNotNull(record("Tahliye tatbikatı").str("acknowledged_at"))
    }

    @Test
    fun gateItemsNeedingAnAnswerAreAcceptedAndRejected() {
        arrive(2, "Eğitime katılacak mısınız?", "is_mandatory" to json(true), "requires_response" to json(true))
        arrive(2, "Vardiya değişikliği", "is_mandatory" to json(true), "requires_response" to json(true))
        signIn("mehmet", "saha123")
        waitForText("Vardiya değişikliği")
        // The first "Evet" belongs to the training question. Once it is gone, the only "Hayır"
        // left belongs to the shift item.
        compose.onAllNodesWithText("Evet")[0].performClick()
        waitGone("Eğitime katılacak mısınız?")
        compose.onNodeWithText("Hayır").performClick()
        waitGone("Zorunlu Bildirim")
        assertEquals("accepted", record("Eğitime katılacak mısınız?").str("response_status"))
        assertEquals("rejected", record("Vardiya değişikliği").str("response_status"))
    }

    @Test
    fun readingOneLowersTheUnreadCount() {
        openInboxAsAyse()
        // Waits for the store's count to reach 3 and then for the badge text.
        compose.waitUntil(10_000) { store.unreadCount == 3 }
        waitForText("3")
        // The first "Okundu" button belongs to the newest item, which is the one whose read_at is
        // checked below.
        compose.onAllNodesWithText("Okundu")[0].performClick()
        compose.waitUntil(10_000) { store.unreadCount == 2 }
        waitForText("2")
        assertNotNull(record("Evrak süresi doluyor").str("read_at"))
    }

    @Test
    fun aPinnedNotificationStaysPinned() {
        openInboxAsAyse()
        compose.onAllNodesWithText("Sabitle")[0].performClick()
        waitForText("Sabitlemeyi kaldır")
        assertEquals("true", record("Evrak süresi doluyor").str("is_pinned"))
    }

    @Test
    fun theAdminDecidesALeaveRequestFromTheInbox() {
        openInboxAsAyse()
        // The pending filter hides ordinary items, which leaves the leave request.
        compose.onNodeWithText("Onay Bekleyen").performClick()
        waitGone("Evrak süresi doluyor")
        compose.onNodeWithText("İzni onayla").performClick()
        waitForText("İzin onaylandı.")
        waitGone("İzni onayla")
        assertEquals("approved", record("İzin talebi").str("leave_status"))
    }

    @Test
    fun selectedNotificationsAreDeletedTogether() {
        deleteTwoSelected()
        assertTrue(server.log.contains("POST /api/mobile/notifications/delete-bulk"))
    }

    @Test
    fun withoutTheBulkRouteEachSelectedOneIsDeleted() {
        // This stub data flag turns off the bulk route, so the client deletes the two items one by
        // one.
        server.data["delete_bulk_off"] = json(true)
        deleteTwoSelected()
        assertTrue(server.log.containsAll(listOf("POST /api/mobile/notifications/4/delete", "POST /api/mobile/notifications/3/delete")))
    }

    @Test
    fun aPollThatFindsANewNotificationShowsTheToast() {
        signIn("ayse", "admin123")
        waitForText("Firmam")
        // Waits for the first load, so the item added next counts as new.
        compose.waitUntil(10_000) { store.unreadCount == 3 }
        arrive(1, "Yeni görev atandı")
        // The loop's 15 s wait starts once sign-in work settles, so a poll runs within 20 s from here.
        repeat(4) {
            // Each round moves the clock by 5 and waits up to 2 s, and runCatching swallows the
            // timeout so the loop goes on. The last waitForText fails the test if the toast never
            // showed.
            if ("Yeni görev atandı" !in screenTexts()) {
                passTime(5)
                runCatching { waitForText("Yeni görev atandı", timeoutMs = 2_000) }
            }
        }
        waitForText("Yeni görev atandı")
    }

    @Test
    fun adminSendsANotificationToTheChosenUser() {
        openInboxAsAyse()
        compose.onNodeWithText("Bildirim gönder").performClick()
        compose.onNode(hasSetTextAction() and hasText("Başlık")).performTextInput("Toplantı yarın")
        // The first toggle picks the recipient whose user_id is 2.
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.onNodeWithText("Gönder").performClick()
        waitForText("Bildirim gönderildi.")
        assertEquals(2, record("Toplantı yarın").int("user_id"))
    }

    @Test
    fun theDeviceTokenIsUploaded() {
        signIn("ayse", "admin123")
        waitForText("Firmam")
        // Waits until the stub holds FirebaseMessaging.TOKEN stored for user 1.
        awaitWithTime {
            server.list("push_tokens").any { it.str("token") == FirebaseMessaging.TOKEN && it.int("user_id") == 1 }
        }
    }
}
