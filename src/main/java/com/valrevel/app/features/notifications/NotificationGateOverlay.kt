/*
 * Draws a dimmed, touch-blocking full-screen layer with one centred card holding a fixed header
 * and a height-capped scrolling list of store.items. For each item it builds click handlers from
 * AcceptNotificationAction, RejectNotificationAction or AcknowledgeNotificationAction, passing the
 * same remembered scope and store plus that item, so all handlers share one store and one scope.
 * The store is only read here: its items and isBusy decide what is drawn.
 */
package com.valrevel.app.features.notifications

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.components.PrimaryButton

/**
 * Full-screen gate that lists store.items. An item that requires a response is answered with
 * Evet/Hayır, any other with "Okudum".
 */
@Composable
fun NotificationGateOverlay(store: NotificationGateStore) {
    // This scope is tied to the overlay's place in composition, so any coroutine launched on it is
    // cancelled when the gate leaves composition.
    val scope = rememberCoroutineScope()

    // Modifier order matters: the dim background and the empty pointerInput come before padding,
    // so both span the whole screen including the 20dp margin, and a tap on the dimmed edge is
    // swallowed rather than reaching the content below.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.65f))
            // Block the background — pointers must not reach the content
            // behind the gate.
            .pointerInput(Unit) {}
            .padding(20.dp),
        contentAlignment = Alignment.Center
    ) {
        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = AppColors.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
            border = BorderStroke(1.dp, AppColors.border),
            modifier = Modifier.fillMaxWidth()
        ) {
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .clip(CircleShape)
                            .background(AppColors.brandSurface),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Filled.NotificationsActive, contentDescription = null,
                            modifier = Modifier.size(22.dp), tint = AppColors.brand)
                    }
                    Column {
                        Text("Zorunlu Bildirim", color = AppColors.text,
                            fontSize = 17.sp, fontWeight = FontWeight.Bold)
                        Text("Devam etmek için lütfen yanıtlayın.",
                            color = AppColors.secondaryText, fontSize = 12.sp)
                    }
                }

                // Capped at 340dp so a long list scrolls inside the card while the header stays
                // visible; with few items the list is only as tall as its rows, and an empty list
                // leaves just the header.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().heightIn(max = 340.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Keys must be unique, because LazyColumn throws when two items share an id;
                    // keying by id keeps each row's state with its item when items are removed or
                    // reordered.
                    items(store.items, key = { it.id }) { item ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(12.dp))
                                .background(AppColors.appBackground)
                                .border(1.dp, AppColors.border, RoundedCornerShape(12.dp))
                                .padding(14.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            Text(item.title, color = AppColors.text, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                            Text(item.body, color = AppColors.secondaryText, fontSize = 13.sp)
                            // requiresResponse is compared with true, so both false and null take
                            // the Okudum branch; for example, an item with requiresResponse = null
                            // shows a single acknowledge button.
                            if (item.requiresResponse == true) {
                                Row {
                                    // Each action is called during composition with this row's
                                    // item, and its result is used as the click handler, so each
                                    // handler is bound to the item it was built for.
                                    TextButton(onClick = AcceptNotificationAction(scope, store, item)) {
                                        Text("Evet", color = AppColors.brand)
                                    }
                                    TextButton(onClick = RejectNotificationAction(scope, store, item)) {
                                        Text("Hayır", color = AppColors.brand)
                                    }
                                }
                            } else {
                                // loading follows the single store.isBusy flag, so while that flag
                                // is set, every Okudum button in the list shows the loading state
                                // at once, not only the one tapped.
                                PrimaryButton(
                                    "Okudum",
                                    onClick = AcknowledgeNotificationAction(scope, store, item),
                                    loading = store.isBusy,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
