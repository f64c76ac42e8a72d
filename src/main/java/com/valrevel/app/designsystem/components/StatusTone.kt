/*
 * Enum of five status kinds: loading, empty, error, offline and forbidden.
 */
package com.valrevel.app.designsystem.components

enum class StatusTone {
    Loading,
    Empty,
    Error,
    Offline,
    Forbidden,
}
