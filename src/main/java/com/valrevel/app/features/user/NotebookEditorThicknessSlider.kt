/*
 * Renders a stateless stroke-width panel for the notebook editor. The caller holds the current
 * width and receives every change through onValueChange, whether it comes from a preset chip tap
 * or a slider drag. So the label, chip highlight, slider thumb and preview circle only move once
 * the caller passes the new currentValue back. The mode flags pick the slider range, the preset
 * list and how the preview circle is drawn, with the eraser flag checked before the highlighter
 * flag. Closing is handed to the caller through onClose.
 */
package com.valrevel.app.features.user

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.designsystem.AppColors
import kotlin.ranges.coerceIn

// Thickness slider bar: a surface with a live preview of the chosen stroke width,
// quick size presets and a slider.

@Composable
private fun ThicknessSliderBar(
    isEraser: Boolean,
    isHighlighter: Boolean,
    activeColor: Int,
    currentValue: Float,
    onValueChange: (Float) -> Unit,
    onClose: () -> Unit
) {
    // The slider ranges are eraser 6 to 70, highlighter 1.5 to 50 and pen 1.5 to 28. Because the
    // eraser check comes first, the eraser range wins if both flags are true.
    val minVal = if (isEraser) 6f else 1.5f
    val maxVal = if (isEraser) 70f else if (isHighlighter) 50f else 28f

    Surface(
        modifier = Modifier.fillMaxWidth().shadow(4.dp), color = AppColors.surface
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 8.dp)) {
            // Upper Row: Feedback Title & Preset Chips
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Default.Tune, null, modifier = Modifier.size(18.dp), tint = AppColors.brand)
                    // The label truncates rather than rounds, so a width of 8.9 shows as 8 px. It
                    // also shows the raw currentValue even when that lies outside the slider
                    // range.
                    Text(
                        if (isEraser) "Silgi Kalınlığı: ${currentValue.toInt()} px" else "Kalem Kalınlığı: ${currentValue.toInt()} px",
                        fontWeight = FontWeight.Bold, fontSize = 13.sp, color = AppColors.text
                    )
                }

                // Preset Quick-Select Chips
                val presets = if (isEraser) listOf(12f, 24f, 40f, 60f) else listOf(2f, 4f, 8f, 14f, 20f, 28f)
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically
                ) {
                    // A chip is highlighted when its preset and currentValue share the same
                    // integer part, so a dragged value of 14.6 still marks the 14 chip. Tapping a
                    // chip sends the exact preset value. Eraser presets all lie inside 6..70 and
                    // pen presets inside 1.5..28, so a chip tap never produces a value outside the
                    // slider range.
                    presets.forEach { preVal ->
                        Surface(
                            modifier = Modifier.clickable { onValueChange(preVal) },
                            shape = RoundedCornerShape(8.dp),
                            color = if (currentValue.toInt() == preVal.toInt()) AppColors.brand else AppColors.canvas
                        ) {
                            ThicknessPreviewDot(preVal, currentValue)
                        }
                    }
                    // The close button sits inside the chip row, so it ends the right-hand group
                    // rather than taking a row of its own.
                    IconButton(onClick = onClose, modifier = Modifier.size(28.dp)) {
                        Icon(Icons.Default.Close, null, modifier = Modifier.size(16.dp), tint = AppColors.textSecondary)
                    }
                }
            }

            Spacer(Modifier.height(6.dp))

            // Lower Row: Sliders track
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("İnce", fontSize = 11.sp, color = AppColors.textSecondary)
                // The thumb position is clamped into the current range. A width left over from
                // another mode, such as 60 after switching from eraser to pen, draws the thumb at
                // 28 instead of off the track. The caller's value is not touched until the user
                // drags or taps a chip.
                Slider(
                    value = currentValue.coerceIn(minVal, maxVal),
                    onValueChange = onValueChange,
                    valueRange = minVal..maxVal,
                    modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
                    colors = SliderDefaults.colors(
                        thumbColor = AppColors.brand,
                        activeTrackColor = AppColors.brand,
                        inactiveTrackColor = AppColors.hairline
                    )
                )
                Text("Kalın", fontSize = 11.sp, color = AppColors.textSecondary)

                // Visual preview circle
                Spacer(Modifier.width(14.dp))
                // This fixed 44 dp box bounds the preview, and both circle sizes below are capped
                // at 38 dp so they always fit inside it.
                Box(
                    modifier = Modifier.size(44.dp).clip(RoundedCornerShape(10.dp))
                        .background(AppColors.canvas),
                    contentAlignment = Alignment.Center
                ) {
                    if (isEraser) {
                        // The eraser preview scales the width by 0.65 into 4..38 dp: a width of 40
                        // gives 26 dp, and 70 gives 45.5, which is capped to 38. It is a white
                        // circle with an outline so it stays visible against the canvas
                        // background.
                        Box(
                            modifier = Modifier.size((currentValue * 0.65f).coerceIn(4f, 38f).dp)
                                .clip(CircleShape)
                                .background(Color.White)
                                .border(1.5.dp, Color(0xFF64748B), CircleShape)
                        )
                    } else {
                        // The pen and highlighter preview scales the width by 0.9 into 3..38 dp:
                        // 28 gives 25.2 dp, and 1.5 gives 1.35, which is raised to 3. The
                        // highlighter draws the active color at 35 percent alpha, while the pen
                        // draws it fully opaque.
                        Box(
                            modifier = Modifier.size((currentValue * 0.9f).coerceIn(3f, 38f).dp)
                                .clip(CircleShape)
                                .background(Color(activeColor).copy(alpha = if (isHighlighter) 0.35f else 1f))
                        )
                    }
                }
            }
        }
    }
}
