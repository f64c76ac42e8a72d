/*
 * Refreshes the notification inbox without forcing it, then the gate, one after the other.
 */
package com.valrevel.app.app

internal suspend fun startNotificationServices(coordinator: RootCoordinator) {
    coordinator.notificationGateStore.refreshInbox(forceRefresh = false)
    coordinator.notificationGateStore.refreshGate()
}
