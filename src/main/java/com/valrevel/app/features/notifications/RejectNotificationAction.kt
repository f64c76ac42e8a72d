/*
 * Callable that sends a "rejected" response for one notification item to the gate store, mirroring
 * the accept action.
 */
package com.valrevel.app.features.notifications

import com.valrevel.app.models.NotificationItemDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RejectNotificationAction(
    private val scope: CoroutineScope,
    private val store: NotificationGateStore,
    private val item: NotificationItemDTO
) : () -> Unit {
    override fun invoke() {
        // Each invocation launches a separate coroutine, so repeated invocations send repeated
        // responses.
        scope.launch { store.respond(item.id, "rejected") }
    }
}
