/*
 * Renders one notification from a captured list as a full-width card with rounded corners and a
 * border, passing the item, the shared coroutine scope and the store to
 * NotificationGateCardContent for the inner content.
 */
package com.valrevel.app.features.notifications

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.models.NotificationItemDTO
import kotlinx.coroutines.CoroutineScope

/**
 * LazyColumn öğe içeriği: listedeki her bildirim için kenarlıklı bir kart çizer.
 * Liste, scope ve store inşa anında yakalanır.
 */
internal class NotificationGateItemContent(
    private val items: List<NotificationItemDTO>,
    private val scope: CoroutineScope,
    private val store: NotificationGateStore
) {
    /**
     * Called once for each lazy list row with that row's index, which selects the notification to
     * draw.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // index must lie in 0 until items.size, or the list lookup throws
        // IndexOutOfBoundsException.
        val item = items[index]
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = AppColors.canvas
            ),
            border = BorderStroke(1.dp, AppColors.border)
        ) {
            // Every card gets the same scope and store captured at construction, so only the item
            // differs from row to row.
            NotificationGateCardContent(
                item = item,
                scope = scope,
                store = store
            )
        }
    }
}
