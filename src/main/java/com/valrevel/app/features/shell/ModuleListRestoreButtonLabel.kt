/*
 * Restore button text: a sending label while the restore gate reports busy, otherwise the restore
 * label.
 */
package com.valrevel.app.features.shell

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.valrevel.app.features.firms.RemovedFirmRestoreGate

@Composable
internal fun RowScope.ModuleListRestoreButtonLabel(restoreGate: RemovedFirmRestoreGate) {
    Text(if (restoreGate.busy) "Gönderiliyor…" else "Geri getir")
}
