/*
 * Shows a title with a message on the line below it, centered in a padded box that fills the
 * screen; when the caller gives no message, a default one is used.
 */
package com.valrevel.app.features.shell

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.AppSpacing

/** Placeholder for sections not yet ported. */
@Composable
fun PlaceholderFeatureView(title: String, message: String = "Bu özellik yakında.") {
    Box(
        Modifier.fillMaxSize().padding(AppSpacing.xl),
        contentAlignment = Alignment.Center,
    ) {
        // Title and message share one Text, so both use the same secondary color.
        Text("$title\n$message", color = AppColors.textSecondary)
    }
}
