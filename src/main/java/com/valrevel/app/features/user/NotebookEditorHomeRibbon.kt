/*
 * Draws a horizontally scrolling toolbar for the note editor with three groups: view-mode pills,
 * quick-insert list buttons and a palm-rejection toggle. It holds no state of its own. The mode,
 * the note text and the palm-rejection setting all come from the caller, and every tap is reported
 * back through the callbacks. The insert buttons append a list marker to the text and, when the
 * editor is in canvas mode, also ask to switch to text mode so the new marker can be seen.
 * calculateNextNumber reads the last line of the text to pick the next number for a numbered list.
 */
package com.valrevel.app.features.user

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.FormatListBulleted
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.FormatListNumbered
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valrevel.app.designsystem.AppColors

/**
 * The caller must recompose with new values after onModeChange or onTextChange runs. The ribbon
 * reads text and mode straight from its parameters, so the number label and the insert logic only
 * see an update once the caller passes it back in.
 */
@Composable
fun HomeRibbonBar(
    mode: EditorMode,
    onModeChange: (EditorMode) -> Unit,
    showSplit: Boolean,
    text: String,
    onTextChange: (String) -> Unit,
    palmRejection: PalmRejectionMode,
    onPalmRejectionClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // View Mode Toggle
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(AppColors.canvas)
                .padding(3.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            ModePill("Çizim Modu", mode == EditorMode.CANVAS) { onModeChange(EditorMode.CANVAS) }
            ModePill("Metin Notu", mode == EditorMode.TEXT) { onModeChange(EditorMode.TEXT) }
            // When showSplit is false the split pill is not shown. A mode of SPLIT that arrives
            // anyway leaves both remaining pills unselected.
            if (showSplit) {
                ModePill("Bölünmüş Ekran", mode == EditorMode.SPLIT) { onModeChange(EditorMode.SPLIT) }
            }
        }

        VerticalDivider()

        // Quick-insert buttons
        InsertActionButton(
            "Numaralı (${calculateNextNumber(text)}.)",
            "Sıralı",
            Icons.Default.FormatListNumbered,
        ) {
            // A newline is added only when the text is non-empty and does not already end with
            // one, so each marker starts its own line. For example, "" becomes "1. ", "a" becomes
            // "a\n2. " and "a\n" becomes "a\n1. ". The second case gets 2 because the last line
            // "a" has no leading digits, which still yields 1; the "2" only appears if the last
            // line starts with "1".
            val prefix = if (text.isEmpty()) "" else if (text.endsWith("\n")) "" else "\n"
            // The number is worked out again at click time from the same text, so it matches the
            // label shown on the button.
            onTextChange("$text${prefix}${calculateNextNumber(text)}. ")
            // Only CANVAS triggers a switch. TEXT and SPLIT already show the text, so they are
            // left as they are.
            if (mode == EditorMode.CANVAS) onModeChange(EditorMode.TEXT)
        }
        InsertActionButton("Madde İmi", "• Madde", Icons.AutoMirrored.Filled.FormatListBulleted) {
            val prefix = if (text.isEmpty()) "" else if (text.endsWith("\n")) "" else "\n"
            onTextChange("$text${prefix}• ")
            if (mode == EditorMode.CANVAS) onModeChange(EditorMode.TEXT)
        }
        // The bullet and checkbox buttons use the same newline rule as the numbered button, just
        // with a fixed marker.
        InsertActionButton("Onay Kutusu", "[ ] Yapılacak", Icons.Default.Check) {
            val prefix = if (text.isEmpty()) "" else if (text.endsWith("\n")) "" else "\n"
            onTextChange("$text${prefix}[ ] ")
            if (mode == EditorMode.CANVAS) onModeChange(EditorMode.TEXT)
        }

        VerticalDivider()

        // Palm rejection toggle
        Surface(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .clickable(onClick = onPalmRejectionClick),
            shape = RoundedCornerShape(12.dp),
            color = if (palmRejection == PalmRejectionMode.STYLUS_ONLY) AppColors.brandSoft else AppColors.canvas,
            border = BorderStroke(1.dp, if (palmRejection == PalmRejectionMode.STYLUS_ONLY) AppColors.brand else AppColors.hairline),
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Draws a filled dot when stylus-only is on and a dashed ring otherwise.
                StylusModeIcon(
                    palmRejection == PalmRejectionMode.STYLUS_ONLY,
                    if (palmRejection == PalmRejectionMode.STYLUS_ONLY) AppColors.brand else AppColors.textSecondary,
                )
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(
                        if (palmRejection == PalmRejectionMode.STYLUS_ONLY) "Sadece Kalem" else "Dokunma & Kalem",
                        color = if (palmRejection == PalmRejectionMode.STYLUS_ONLY) AppColors.brand else AppColors.text,
                        fontSize = 11.sp,
                        fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                    )
                    Text(
                        if (palmRejection == PalmRejectionMode.STYLUS_ONLY) {
                            "Avuç engelleme devrede"
                        } else {
                            "Parmakla yazılabilir"
                        },
                        color = AppColors.textSecondary,
                        fontSize = 10.sp,
                    )
                }
            }
        }
    }
}

/**
 * Draws into a fixed 14dp square, sized to match the icons of the insert buttons.
 */
@Composable
private fun StylusModeIcon(selected: Boolean, tint: Color) {
    Canvas(modifier = Modifier.size(14.dp)) {
        if (selected) {
            drawCircle(color = tint, radius = size.minDimension / 2f)
        } else {
            val stroke = Stroke(
                width = 1.4.dp.toPx(),
                join = StrokeJoin.Round,
                pathEffect = PathEffect.dashPathEffect(
                    floatArrayOf(3.dp.toPx(), 2.dp.toPx()),
                    0f,
                ),
            )
            // The stroke is centred on the circle's path, so the radius is pulled in by the stroke
            // width to keep the ring inside the square. At 14dp with a 1.4dp stroke the radius is
            // 7 − 1.4 = 5.6dp, so the ring spans 4.9dp to 6.3dp from the centre.
            drawCircle(
                color = tint,
                radius = (size.minDimension / 2f) - stroke.width,
                style = stroke,
            )
        }
    }
}

/**
 * Shows a bordered, transparent button with an icon, a bold label and a smaller sub-label. The
 * whole surface reports a tap through onClick.
 */
@Composable
internal fun InsertActionButton(
    label: String,
    subLabel: String,
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = Color.Transparent,
        border = BorderStroke(1.dp, AppColors.hairline),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The null content description leaves the icon unnamed, so the text labels next to it
            // are what describe the button.
            Icon(icon, null, tint = AppColors.text, modifier = Modifier.size(14.dp))
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    label,
                    color = AppColors.text,
                    fontSize = 11.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                )
                Text(subLabel, color = AppColors.textSecondary, fontSize = 10.sp)
            }
        }
    }
}


/**
 * Returns one more than the run of digits at the start of the last line after trimming. For
 * example, "1. a\n2. b" gives 3, "  7. x" gives 8 and "12abc" gives 13. If the last line has no
 * leading digits, is empty, or the text ends with a newline, the result is 1. A digit run too
 * large for an Int fails toIntOrNull, is treated as 0, and so also gives 1.
 */
fun calculateNextNumber(text: String): Int {
    val lines = text.split("\n")
    if (lines.isEmpty()) return 1
    val lastLine = lines.last().trim()
    val num = lastLine.takeWhile { it.isDigit() }
    return if (num.isNotEmpty()) (num.toIntOrNull() ?: 0) + 1 else 1
}

/**
 * The selected pill gets the soft brand fill and brand-coloured text. Unselected pills are
 * transparent with secondary text. maxLines = 1 keeps the labels on a single line.
 */
@Composable
private fun ModePill(label: String, selected: Boolean, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.clip(RoundedCornerShape(12.dp)).clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = if (selected) AppColors.brandSoft else Color.Transparent,
        contentColor = if (selected) AppColors.brand else AppColors.textSecondary,
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 7.dp),
            fontSize = 11.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
            maxLines = 1,
        )
    }
}

/**
 * Draws a 1dp × 28dp hairline that separates the ribbon's groups.
 */
@Composable
private fun VerticalDivider() {
    Box(modifier = Modifier.height(28.dp).width(1.dp).background(AppColors.hairline))
}
