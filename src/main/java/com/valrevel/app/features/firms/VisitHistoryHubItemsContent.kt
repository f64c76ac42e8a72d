/*
 * Renders one entry of a lazy list of visit-history records. invoke takes the item position, looks
 * up the matching DTO in the held list and wraps its card content in a rounded, bordered surface
 * card.
 */
package com.valrevel.app.features.firms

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
import com.valrevel.app.models.CompanyVisitHistoryItemDTO

/** Liste öğesi içeriği: her ziyaret kaydı için bir kart çizer. */
internal class VisitHistoryHubItemsContent(
    private val items: List<CompanyVisitHistoryItemDTO>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws, so the list's item count must
        // come from this same list.
        val dto = items[index]
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = AppColors.surface),
            border = BorderStroke(1.dp, AppColors.border),
        ) {
            // The card body comes from VisitHistoryItemCardContent, which is given only the DTO.
            VisitHistoryItemCardContent(dto = dto)
        }
    }
}
