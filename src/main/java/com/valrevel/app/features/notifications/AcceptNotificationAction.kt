/*
 * Callable that sends an "accepted" response for one notification item to the gate store.
 */
package com.valrevel.app.features.notifications

import com.valrevel.app.models.NotificationItemDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AcceptNotificationAction(
    private val scope: CoroutineScope,
    private val store: NotificationGateStore,
    private val item: NotificationItemDTO
) : () -> Unit {
    override fun invoke() {
        // Returns immediately; the store call runs asynchronously in a coroutine of the given
        // scope.
        scope.launch { store.respond(item.id, "accepted") }
    }
}
