/*
 * Callable that asks the gate store to acknowledge one notification item by its id, instead of
 * accepting or rejecting it.
 */
package com.valrevel.app.features.notifications

import com.valrevel.app.models.NotificationItemDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AcknowledgeNotificationAction(
    private val scope: CoroutineScope,
    private val store: NotificationGateStore,
    private val item: NotificationItemDTO
) : () -> Unit {
    override fun invoke() {
        // Fire-and-forget: nothing from acknowledge is returned to the caller.
        scope.launch { store.acknowledge(item.id) }
    }
}
