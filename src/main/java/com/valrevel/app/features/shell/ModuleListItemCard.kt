/*
 * Draws one module list entry as a full-width, rounded, bordered card and leaves its inner layout
 * to ModuleListItemCardContent. The entry is picked from items by index. The firm repository, the
 * restore predicate, the restore gate and the shared pendingRestoreId state are passed through
 * unchanged for that content to use.
 */
package com.valrevel.app.features.shell

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.features.firms.RemovedFirmRestoreGate
import com.valrevel.app.models.ModuleListItem
import com.valrevel.app.repositories.FirmRepository

/**
 * Card for one entry of the module list. Entries of the operations and
 * activity-log destinations are flagged for the card content.
 */
@Composable
internal fun LazyItemScope.ModuleListItemCard(index: Int, items: List<ModuleListItem>, destinationKey: String, moduleIcon: ImageVector, firmRepository: FirmRepository, canRestoreRemovedFirm: Function0<Boolean>, restoreGate: RemovedFirmRestoreGate, pendingRestoreId: MutableState<Int?>) {
    // The entry is looked up by position, so index must lie within items; an out-of-range index
    // throws.
    val item = items[index]
    // The match is exact and case-sensitive: "activityLogs" gives true, while "archive" gives
    // false.
    val isActivity = destinationKey == "operations" || destinationKey == "activityLogs"
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = BorderStroke(1.dp, AppColors.border)
    ) {
        ModuleListItemCardContent(destinationKey, moduleIcon, item, firmRepository, canRestoreRemovedFirm, restoreGate, pendingRestoreId, isActivity)
    }
}
