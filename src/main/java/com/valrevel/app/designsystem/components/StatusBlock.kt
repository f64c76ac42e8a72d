/*
 * Draws a full-width rounded card that tells the user about one StatusTone state: a spinner or a
 * tinted round icon, a centered title, an optional subtitle and an optional outlined action
 * button. StatusBlock only forwards its arguments to AppStatusView. There, the tone decides the
 * icon, its tint and its circle background, the title color, and whether a spinner replaces the
 * icon and the button is hidden.
 */
package com.valrevel.app.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Inbox
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.AppSpacing
import com.valrevel.app.designsystem.AppTypography

/** Loading · Empty · Error · Offline · Forbidden bloklari. */
@Composable
fun StatusBlock(tone: StatusTone, message: String, modifier: Modifier = Modifier, subtitle: String? = null, onAction: (() -> Unit)? = null) {
    // The message becomes the title. StatusBlock has no actionLabel parameter, so its button
    // always shows the default label "Tekrar dene".
    AppStatusView(
        tone = tone,
        title = message,
        subtitle = subtitle,
        onAction = onAction,
        modifier = modifier,
    )
}

/**
 * The button appears only when onAction is non-null and the tone is not Loading. A null
 * actionLabel still leaves a clickable button, just with empty text.
 */
@Composable
fun AppStatusView(
    tone: StatusTone,
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    actionLabel: String? = "Tekrar dene",
    onAction: (() -> Unit)? = null,
) {
    val shape = RoundedCornerShape(16.dp)
    // The when has no else branch, so every new StatusTone value needs its own branch here.
    // Loading gets a null icon because a spinner is drawn instead. Empty and Forbidden share the
    // same tint and background and differ only in icon.
    val (icon, accent, iconBg) = when (tone) {
        StatusTone.Loading -> Triple(null, AppColors.brand, AppColors.brandSoft)
        StatusTone.Empty -> Triple(Icons.Filled.Inbox, Color(0xFF64748B), Color(0xFFF1F5F9))
        StatusTone.Error -> Triple(Icons.Filled.ErrorOutline, AppColors.danger, AppColors.dangerSurface)
        StatusTone.Offline -> Triple(Icons.Filled.CloudOff, AppColors.warning, AppColors.warningSurface)
        StatusTone.Forbidden -> Triple(Icons.Filled.Lock, Color(0xFF64748B), Color(0xFFF1F5F9))
    }
    // Order matters in this modifier chain: clip comes before background so the fill follows the
    // 16dp corners, and padding comes after border so the content sits 24dp inside the outline.
    // The semantics block gives the whole card the title as its description.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(AppColors.surface)
            .border(1.dp, AppColors.border, shape)
            .padding(24.dp)
            .semantics(mergeDescendants = false) { contentDescription = title },
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (tone == StatusTone.Loading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(36.dp),
                    color = AppColors.brand,
                    strokeWidth = 3.dp,
                )
                Spacer(Modifier.height(16.dp))
            } else if (icon != null) {
                Box(
                    modifier = Modifier.size(52.dp).clip(CircleShape).background(iconBg),
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon has no description of its own, because the card's semantics already
                    // announce the title.
                    Icon(icon, contentDescription = null, modifier = Modifier.size(26.dp), tint = accent)
                }
                Spacer(Modifier.height(14.dp))
            }
            Text(
                text = title,
                style = AppTypography.headline.copy(fontSize = 16.sp),
                color = when (tone) {
                    StatusTone.Error -> AppColors.danger
                    StatusTone.Offline -> Color(0xFF9A3412)
                    else -> AppColors.text
                },
                textAlign = TextAlign.Center,
            )
            // A null, empty or whitespace-only subtitle skips both the text and its 6dp spacer.
            if (!subtitle.isNullOrBlank()) {
                Spacer(Modifier.height(6.dp))
                Text(
                    text = subtitle,
                    style = AppTypography.caption,
                    color = AppColors.textSecondary,
                    textAlign = TextAlign.Center,
                )
            }
            if (onAction != null && tone != StatusTone.Loading) {
                Spacer(Modifier.height(16.dp))
                OutlinedButton(
                    onClick = onAction,
                    modifier = Modifier.heightIn(min = AppSpacing.minTouch),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = AppColors.brand),
                    border = androidx.compose.material3.ButtonDefaults.outlinedButtonBorder.copy(
                        brush = androidx.compose.ui.graphics.SolidColor(AppColors.brand.copy(alpha = 0.5f)),
                    ),
                ) { Text(actionLabel.orEmpty(), color = AppColors.brand) }
            }
        }
    }
}
