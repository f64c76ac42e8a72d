/*
 * Draws one notification in a lazy list from its index, showing the title, the body and the
 * buttons below them. Notifications that require a response get Evet and Hayır buttons. Their
 * click objects are remembered per coroutine scope, store and item and launch the store's respond
 * call. Every other notification gets an Okudum button that launches store.acknowledge with the
 * item's id and takes its loading state from store.isBusy.
 */
package com.valrevel.app.features.notifications

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.components.PrimaryButton
import com.valrevel.app.models.NotificationItemDTO

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NotificationGateItemsContent(
    private val items: List<NotificationItemDTO>,
    private val coroutineScope: CoroutineScope,
    private val store: NotificationGateStore,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if the index is outside items, so the list's item count must be items.size.
        val item = this.items[index]
        Column(modifier = Modifier.padding(vertical = 8.dp)) {
            Text(item.title, fontWeight = FontWeight.SemiBold)
            Text(item.body, color = AppColors.TextSecondary, fontSize = 13.sp)
            Spacer(Modifier.height(8.dp))
            // requiresResponse is nullable and compared with true, so null is treated like false
            // and gets the Okudum button.
            if (item.requiresResponse == true) {
                // Notifications that need an answer get two response buttons
                Row {
                    TextButton(
                        onClick = remember(coroutineScope, store, item) {
                            NotificationGateAcceptClick(coroutineScope, store, item)
                        },
                    ) {
                        Text("Evet")
                    }
                    TextButton(
                        onClick = remember(coroutineScope, store, item) {
                            NotificationGateRejectClick(coroutineScope, store, item)
                        },
                    ) {
                        Text("Hayır")
                    }
                }
            } else {
                // loading reads the single store-wide isBusy value, so every Okudum button on
                // screen shows the same loading state.
                PrimaryButton(
                    "Okudum",
                    onClick = {
                        coroutineScope.launch {
                            store.acknowledge(item.id)
                        }
                    },
                    loading = store.isBusy,
                )
            }
        }
    }
}
