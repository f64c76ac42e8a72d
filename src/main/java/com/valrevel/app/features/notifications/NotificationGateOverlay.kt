package com.valrevel.app.features.notifications

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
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
import kotlinx.coroutines.launch

import com.valrevel.app.designsystem.AppColors

/**
 * Full-screen gate that lists store.items. Each item type has its own way to answer it: an
 * acknowledgment checkbox, a buddy action or a validation button.
 */
@Composable
fun NotificationGateOverlay(store: NotificationGateStore) {
    // Store calls are suspend functions launched in this scope, which is cancelled when the
    // overlay leaves composition.
    val scope = rememberCoroutineScope()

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

                // Capped at 340dp so that a long list scrolls inside the card instead of pushing
                // it off screen.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().heightIn(max = 340.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Keying by id keeps each row's state tied to its item as items are
                    // acknowledged and leave the list; ids must be unique or LazyColumn throws.
                    items(store.items, key = { it.id }) { item ->
                        val attachment = item.attachment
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
                            // An attachment preview replaces the body only when it is non-empty; a
                            // null attachment, null preview or "" preview all fall back to
                            // item.body.
                            val bodyPreview = attachment?.previewText?.takeIf { it.isNotEmpty() } ?: item.body
                            // When both the preview and the body are empty, no body text is drawn,
                            // so the card shows only the title and any action.
                            if (bodyPreview.isNotEmpty()) {
                                Text(bodyPreview, color = AppColors.secondaryText, fontSize = 13.sp)
                            }
                            if (item.type == "blocking_announcement") {
                                // The whole row is clickable, so tapping the label acknowledges
                                // just as the checkbox does.
                                Row(
                                    modifier = Modifier.fillMaxWidth().clickable {
                                        scope.launch { store.acknowledge(item.id) }
                                    },
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The box is always drawn unchecked: ticking it does not flip
                                    // local state but launches acknowledge, and the row stays
                                    // unchecked until the store changes.
                                    Checkbox(checked = false, onCheckedChange = {
                                        scope.launch { store.acknowledge(item.id) }
                                    })
                                    Text("Okudum, anladım.", color = AppColors.text, fontSize = 13.sp)
                                }
                            }
                            // A buddy action needs a non-empty target uid; without one the button
                            // is hidden, so runPrimaryAction never gets a null or empty uid from
                            // here.
                            val isBuddy = item.type == "buddy_approved" &&
                                    !attachment?.targetUser?.uid.isNullOrEmpty()
                            // A validation item gets a button only when its attachment carries a
                            // non-empty url.
                            val isViewVal = item.type == "view_validation" && !attachment?.url.isNullOrEmpty()
                            if (isBuddy || isViewVal) {
                                Button(
                                    onClick = {
                                        scope.launch {
                                            // isBuddy and isViewVal are captured at composition,
                                            // so the click runs the branch matching what the
                                            // button showed.
                                            if (isBuddy) {
                                                store.runPrimaryAction(item.id, attachment?.targetUser?.uid, null)
                                            } else {
                                                store.acknowledge(item.id)
                                            }
                                        }
                                    },
                                    colors = ButtonDefaults.buttonColors(containerColor = AppColors.brand),
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    // An empty or missing ctaLabel falls back to a fixed label for
                                    // each kind of action.
                                    Text(
                                        if (isBuddy) attachment?.ctaLabel.orEmpty().ifEmpty { "Yakalama" }
                                        else attachment?.ctaLabel.orEmpty()
                                            .ifEmpty { "URL aç / doğrulama gönder" },
                                        color = Color.White, fontSize = 14.sp
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
