/*
 * Refresh icon button that asks the load gate to retry and bumps reloadToken only when the gate
 * allows it. For the archive destination, the page is first reset to the first page.
 */
package com.valrevel.app.features.shell

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import com.valrevel.app.features.firms.RemovedFirmsQuery

@Composable
fun ModuleListRetryButton(destinationKey: String, page: MutableIntState, gate: ModuleListLoadGate, reloadToken: MutableIntState) {
    // The click lambda is rebuilt only when destinationKey, page or gate change.
    val onRetryClick = remember(destinationKey, page, gate) {
        {
            // The archive list restarts from its first page on retry.
            if (destinationKey == "archive" && page.intValue != RemovedFirmsQuery.firstPage()) {
                page.intValue = RemovedFirmsQuery.firstPage()
            }
            // Retry returning true moves the token, for example from 3 to 4; false leaves the
            // token untouched, so no reload is triggered.
            if (gate.retry()) {
                reloadToken.intValue = reloadToken.intValue + 1
            }
        }
    }
    IconButtonSimple(onRetryClick) {
        Icon(Icons.Filled.Refresh, contentDescription = null)
    }
}
