/*
 * Click handler that starts a coroutine in the given scope and returns at once, without waiting
 * for the store to answer.
 */
package com.valrevel.app.features.notifications

import com.valrevel.app.models.NotificationItemDTO

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Rejects the given notification.
internal class NotificationGateRejectClick internal constructor(
    private val scope: CoroutineScope,
    private val store: NotificationGateStore,
    private val item: NotificationItemDTO,
) : () -> Unit {
    override fun invoke() {
        // Sends the literal decision "rejected" together with the item's id.
        scope.launch { store.respond(item.id, "rejected") }
    }
}
