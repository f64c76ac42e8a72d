/*
 * Holds what the module list needs as fields and, when invoked with a LazyListScope, passes all of
 * them together with that scope to buildModuleList. pendingRestoreId is a shared MutableState, so
 * the list and its owner see the same pending value.
 */
package com.valrevel.app.features.shell

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import com.valrevel.app.features.firms.RemovedFirmRestoreGate
import com.valrevel.app.models.ModuleListItem
import com.valrevel.app.repositories.FirmRepository

class ModuleListBody(
    val items: List<ModuleListItem>,
    val destinationKey: String,
    val moduleIcon: ImageVector,
    val firmRepository: FirmRepository,
    val canRestoreRemovedFirm: Function0<Boolean>,
    val restoreGate: RemovedFirmRestoreGate,
    val pendingRestoreId: MutableState<Int?>
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        buildModuleList(items, destinationKey, moduleIcon, firmRepository, canRestoreRemovedFirm, restoreGate, pendingRestoreId, scope)
    }
}
