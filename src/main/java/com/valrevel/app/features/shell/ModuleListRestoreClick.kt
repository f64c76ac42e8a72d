/*
 * Click handler for a restore button that stores firmId in the shared pendingRestoreId state; a
 * null firmId clears that state.
 */
package com.valrevel.app.features.shell

import androidx.compose.runtime.MutableState
import com.valrevel.app.features.firms.RemovedFirmRestoreGate

internal class ModuleListRestoreClick(
    private val restoreGate: RemovedFirmRestoreGate,
    private val firmId: Int?,
    private val pendingRestoreId: MutableState<Int?>
) : Function0<Unit> {
    override fun invoke() {
        // Ignore clicks while a restore is already running.
        if (!restoreGate.busy) {
            pendingRestoreId.value = firmId
        }
    }
}
