/*
 * A suspend function object taking a CoroutineScope; it keeps a RootCoordinator and, when invoked,
 * works only through that coordinator's notificationGateStore.
 */
package com.valrevel.app.app

import kotlinx.coroutines.CoroutineScope

internal class NotificationServicesRefresh(
    private val coordinator: RootCoordinator,
) : suspend (CoroutineScope) -> Unit {
    // Gelen kutusunu sessizce yeniler, ardından bildirim kapısını günceller.
    override suspend fun invoke(scope: CoroutineScope) {
        coordinator.notificationGateStore.refreshInbox(announceNewCount = false)
        coordinator.notificationGateStore.refreshGate()
    }
}
