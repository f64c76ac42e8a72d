/*
 * Renders one stroke-thickness preset as a small bold number, which invoking the instance draws as
 * a Text composable.
 */
package com.valrevel.app.features.user

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.designsystem.AppColors

class NotebookEditorThicknessLabel(private val preset: Float, private val currentValue: Float) {
    @Composable
    operator fun invoke() {
        // The selected preset is drawn in white, the others in the regular text color.
        Text(
            text = preset.toInt().toString(),
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = if (currentValue.toInt() == preset.toInt()) Color.White else AppColors.Text,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
