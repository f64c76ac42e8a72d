/*
 * Six states NotificationInboxGate.mode() chooses among; Ready whenever items exist.
 */
package com.valrevel.app.features.notifications

enum class InboxMode {
    Loading,
    Ready,
    Empty,
    Failed,
    Offline,
    Unavailable
}
