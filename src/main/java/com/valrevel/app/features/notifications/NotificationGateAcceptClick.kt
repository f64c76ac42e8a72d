/*
 * When invoked, launches a coroutine in the given scope that sends the item's id to the store with
 * the response "accepted". The click itself returns at once, and cancelling the scope cancels the
 * pending response.
 */
package com.valrevel.app.features.notifications

import com.valrevel.app.models.NotificationItemDTO

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Accepts the given notification.
internal class NotificationGateAcceptClick internal constructor(
    private val scope: CoroutineScope,
    private val store: NotificationGateStore,
    private val item: NotificationItemDTO,
) : () -> Unit {
    override fun invoke() {
        scope.launch { store.respond(item.id, "accepted") }
    }
}
