/*
 * Three composables share one rounded, brand-tinted look: a full-width action button with disabled
 * and loading states, a surface card that wraps any content, and a gradient header with an
 * optional subtitle. Each builds its Modifier chain in the same order, with shadow before clip and
 * background after it, so the shadow draws outside the rounded shape while the fill stays inside
 * it.
 */
package com.valrevel.app.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.AppSpacing
import com.valrevel.app.designsystem.AppTypography

@Composable
fun PrimaryButton(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false
) {
    val shape = RoundedCornerShape(AppSpacing.radiusMD)
    // One condition, enabled && !loading, drives the fill, the shadow and clickability, so a
    // loading button looks and acts disabled even when enabled is true. The disabled fill is a
    // two-stop gradient of a single color, a flat translucent brand tone, which keeps bg a Brush
    // in both branches.
    val bg = if (enabled && !loading) {
        AppColors.brandGradient
    } else {
        Brush.linearGradient(listOf(AppColors.brand.copy(alpha = 0.45f), AppColors.brand.copy(alpha = 0.45f)))
    }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp)
            .shadow(
                elevation = if (enabled && !loading) 8.dp else 0.dp,
                shape = shape,
                spotColor = AppColors.brand.copy(alpha = 0.28f)
            )
            .clip(shape)
            .background(bg)
            .clickable(enabled = enabled && !loading, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The spinner takes the title's place while loading, and the box keeps its fixed 50dp
        // height.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.height(22.dp),
                color = Color.White,
                strokeWidth = 2.5.dp
            )
        } else {
            Text(text = title, color = Color.White, style = AppTypography.button)
        }
    }
}

@Composable
fun AppCard(
    modifier: Modifier = Modifier,
    padding: Dp = AppSpacing.md,
    content: @Composable () -> Unit
) {
    val shape = RoundedCornerShape(AppSpacing.radiusMD)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = 8.dp,
                shape = shape,
                spotColor = AppColors.brand.copy(alpha = 0.08f)
            )
            .clip(shape)
            .background(AppColors.surface)
            .border(1.dp, AppColors.brand.copy(alpha = 0.08f), shape)
            .padding(padding)
    ) {
        content()
    }
}

@Composable
fun GradientHeroHeader(
    title: String,
    subtitle: String? = null,
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(AppSpacing.radiusLG)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(AppColors.brandGradient)
            .padding(AppSpacing.lg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(title, color = Color.White, style = AppTypography.title)
        // isNullOrEmpty drops both null and an empty subtitle along with its 6dp spacer, so no gap
        // is left under the title.
        if (!subtitle.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(6.dp))
            Text(subtitle, color = Color.White.copy(alpha = 0.88f), style = AppTypography.caption)
        }
    }
}
