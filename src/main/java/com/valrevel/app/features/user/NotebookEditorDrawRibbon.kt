/*
 * Draws the notebook editor's drawing toolbar in one horizontally scrolling row: pen buttons, an
 * eraser toggle, a cleanup toggle, a thickness chip, a fixed colour palette and a custom colour
 * button. It keeps no state of its own. Every value it shows comes from the parameters, and every
 * tap is passed to a callback, so the caller has to send back the new tool, colour or thickness
 * before the bar changes. While an eraser is active, the palette shows no selection and the
 * thickness dot is grey.
 */
package com.valrevel.app.features.user

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.designsystem.AppColors

/**
 * activeColor is an ARGB Int. The palette compares it with == against its own entries, so it must
 * use that same packed form.
 */
@Composable
fun DrawRibbonBar(
    activeTool: PenTool,
    onToolSelect: (PenTool) -> Unit,
    handwritingCleanup: Boolean,
    onCleanupClick: () -> Unit,
    currentThickness: Float,
    onThicknessClick: () -> Unit,
    activeColor: Int,
    onColorSelect: (Int) -> Unit,
    onCustomColorClick: () -> Unit,
) {
    // These hex literals are Longs, and toInt keeps their low 32 bits. With alpha FF that gives a
    // negative Int, which is the same packed value Color(Int) reads.
    val colors = listOf(0xFF1E3A5F.toInt(), 0xFF111827.toInt(), 0xFF2F7A4C.toInt(), 0xFFEF4444.toInt(), 0xFF2563EB.toInt(), 0xFFF97316.toInt(), 0xFF8B5CF6.toInt(), 0xFFEAB308.toInt(), 0xFF06B6D4.toInt(), 0xFF64748B.toInt())
    val isEraser = activeTool == PenTool.STROKE_ERASER || activeTool == PenTool.POINT_ERASER

    // horizontalScroll lets the row grow wider than the screen rather than squeezing the buttons.
    Row(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 8.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        ToolIconButton("Tükenmez", activeTool == PenTool.BALLPOINT, { onToolSelect(PenTool.BALLPOINT) }) { BallpointPenIcon(activeColor, activeTool == PenTool.BALLPOINT) }
        ToolIconButton("Dolma", activeTool == PenTool.FOUNTAIN, { onToolSelect(PenTool.FOUNTAIN) }) { FountainPenIcon(activeColor, activeTool == PenTool.FOUNTAIN) }
        ToolIconButton("Fosforlu", activeTool == PenTool.HIGHLIGHTER, { onToolSelect(PenTool.HIGHLIGHTER) }) { HighlighterIcon(activeColor, activeTool == PenTool.HIGHLIGHTER) }
        ToolIconButton("Kurşun", activeTool == PenTool.PENCIL, { onToolSelect(PenTool.PENCIL) }) { PencilIcon(activeTool == PenTool.PENCIL) }

        // Tapping the eraser switches between stroke and point erasing.
        val eraserLabel = if (activeTool == PenTool.STROKE_ERASER) "Çizgi Silgi" else if (activeTool == PenTool.POINT_ERASER) "Nokta Silgi" else "Silgi"
        // The tap cycles the tool. Any tool other than STROKE_ERASER, including POINT_ERASER, goes
        // to STROKE_ERASER, and STROKE_ERASER goes to POINT_ERASER. For example, BALLPOINT →
        // STROKE_ERASER → POINT_ERASER → STROKE_ERASER.
        ToolIconButton(eraserLabel, isEraser, {
            if (activeTool == PenTool.STROKE_ERASER) onToolSelect(PenTool.POINT_ERASER) else onToolSelect(PenTool.STROKE_ERASER)
        }) { EraserIcon(activeTool == PenTool.STROKE_ERASER || activeTool == PenTool.POINT_ERASER) }
        // The tint and selected state follow handwritingCleanup only. The tap just calls
        // onCleanupClick, so the caller must flip the flag.
        ToolIconButton("Düzelt", handwritingCleanup, onCleanupClick) { Icon(Icons.Default.AutoFixHigh, "Yazı Düzeltme", Modifier.size(20.dp), if (handwritingCleanup) AppColors.brand else AppColors.textSecondary) }

        VerticalDivider()
        Surface(modifier = Modifier.clip(RoundedCornerShape(12.dp)).clickable { onThicknessClick() }, shape = RoundedCornerShape(12.dp), color = AppColors.brandSoft, border = BorderStroke(1.2.dp, AppColors.brand.copy(alpha = 0.35f))) {
            Row(modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.size(20.dp), contentAlignment = Alignment.Center) {
                    // The dot's diameter is the thickness clamped to 3–18 dp so it fits the 20 dp
                    // box. A thickness of 1.5 draws 3 dp and 40 draws 18 dp, but the label below
                    // still shows the real value.
                    Box(modifier = Modifier.size(currentThickness.coerceIn(3f, 18f).dp).clip(CircleShape).background(if (isEraser) Color(0xFF64748B) else Color(activeColor)))
                }
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text("Kalınlık", color = AppColors.brand, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    // toInt truncates, so a thickness of 2.7 reads "2 px".
                    Text("${currentThickness.toInt()} px", color = AppColors.brandDeep, fontSize = 12.sp, fontWeight = FontWeight.Black)
                }
                Icon(Icons.Default.Tune, "Kalınlığı Değiştir", Modifier.size(16.dp), AppColors.brand)
            }
        }

        VerticalDivider()
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            colors.forEach { colorInt ->
                val selected = activeColor == colorInt && !isEraser
                // A swatch is marked only when activeColor matches it exactly and no eraser is
                // active. A custom colour outside this list marks none of them.
                Box(modifier = Modifier.size(26.dp).clip(CircleShape).background(Color(colorInt)).clickable { onColorSelect(colorInt) }.border(if (selected) 3.dp else 1.dp, if (selected) AppColors.brand else Color(0x33000000), CircleShape))
            }
        }
        // This only reports the tap. Picking the colour and passing it back through activeColor is
        // left to the caller.
        Surface(modifier = Modifier.clip(RoundedCornerShape(12.dp)).clickable { onCustomColorClick() }, shape = RoundedCornerShape(12.dp), color = AppColors.canvas, border = BorderStroke(1.dp, AppColors.hairline)) {
            Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.CenterVertically) {
                // The preview dot shows activeColor even while erasing, unlike the palette and the
                // thickness dot.
                Box(modifier = Modifier.size(18.dp).clip(CircleShape).background(Color(activeColor)).border(1.dp, Color.White, CircleShape))
                Icon(Icons.Default.Palette, "Özel Renk", Modifier.size(16.dp), AppColors.brand)
                Text("Özel Renk", color = AppColors.text, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
