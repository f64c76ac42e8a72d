/*
 * Builds the page ribbon of a notebook editor in Jetpack Compose: a horizontally scrolling row of
 * paper-template chips, a divider, and two action chips whose taps go straight to caller
 * callbacks. The composable keeps no state of its own, so the caller owns the selected template
 * and must pass the new key back in for the highlight to move. Alongside it sit the canvas colour
 * and brush option lists, a stamp enum, and a helper that searches the current activity's view
 * tree for a WebView.
 */
package com.valrevel.app.features.user

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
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
 * Reports the text returned by insertNextNumberedItem through onTextChanged first, and only then
 * switches CANVAS mode to TEXT; in TEXT mode onModeChange is not called.
 */
private fun insertNumberedItemAndSwitchMode(
    onTextChanged: (String) -> Unit,
    text: String,
    mode: EditorMode,
    onModeChange: (EditorMode) -> Unit
) {
    onTextChanged(insertNextNumberedItem(text))
    if (mode == EditorMode.CANVAS) {
        onModeChange(EditorMode.TEXT)
    }
}

@Composable
internal fun PageRibbonBar(
    selectedTemplate: String,
    onTemplateSelected: (String) -> Unit,
    onDangerClick: () -> Unit,
    onCanvasClick: () -> Unit
) {
    // Each pair is a stored key and its display label; selectedTemplate is compared against the
    // key, so a value matching none of them leaves every chip unhighlighted.
    val templates = listOf(
        "ruled" to "Çizgili Defter",
        "grid" to "Kareli Sayfa",
        "dots" to "Noktalı Şablon",
        "plain" to "Düz Beyaz",
        "legal" to "Sarı Notluk",
        "dark" to "Koyu Gece"
    )

    // horizontalScroll lets the chips run wider than the screen, and rememberScrollState keeps the
    // scroll offset across recompositions.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Text(
            text = "Şablon:",
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            color = AppColors.textSecondary
        )
        templates.forEach { (key, label) ->
            val active = selectedTemplate == key
            // clip comes before clickable so the press ripple stays inside the rounded shape. For
            // example, selectedTemplate "grid" gives the second chip a brand fill with bold white
            // text and no border, while the rest get a canvas fill and a hairline border.
            Surface(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .clickable { onTemplateSelected(key) },
                shape = RoundedCornerShape(10.dp),
                color = if (active) AppColors.brand else AppColors.canvas,
                border = if (active) null else BorderStroke(1.dp, AppColors.hairline)
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    PaperIcon()
                    Text(
                        text = label,
                        fontSize = 11.sp,
                        fontWeight = if (active) FontWeight.Bold else FontWeight.Normal,
                        color = if (active) Color.White else AppColors.text
                    )
                }
            }
        }

        VerticalDivider()

        // This chip and the next one hold no selected state; a tap calls its callback directly.
        Surface(
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .clickable(onClick = onDangerClick),
            shape = RoundedCornerShape(10.dp),
            color = AppColors.dangerSurface,
            border = BorderStroke(1.dp, AppColors.danger.copy(alpha = 0.4f))
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text("⚠ Özel Dikkat", fontSize = 11.sp)
            }
        }

        Surface(
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .clickable(onClick = onCanvasClick),
            shape = RoundedCornerShape(10.dp),
            color = AppColors.canvas,
            border = BorderStroke(1.dp, AppColors.hairline)
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text("🖌️ Kroki", fontSize = 11.sp)
            }
        }
    }
}

/**
 * A 1dp by 24dp hairline that separates the template chips from the action chips.
 */
@Composable
private fun VerticalDivider() {
    Box(
        modifier = Modifier
            .height(24.dp)
            .width(1.dp)
            .background(AppColors.hairline)
    )
}

@Composable
private fun PaperIcon() {
    Text(
        text = "📝",
        fontSize = 10.sp
    )
}

/**
 * hex is the colour value, and bg and fg are the swatch fill and label colours.
 */
data class ColorOption(val hex: String, val label: String, val bg: String, val fg: String)

/**
 * In every entry hex equals bg. Only white and light grey use the grey #6B7280 label colour; every
 * other swatch uses a white label.
 */
private val CanvasColors = listOf(
    ColorOption("#ffffff", "Beyaz", "#ffffff", "#6B7280"),
    ColorOption("#e5e7eb", "Gri", "#e5e7eb", "#6B7280"),
    ColorOption("#6b7280", "Koyu Gri", "#6b7280", "#ffffff"),
    ColorOption("#111827", "Siyah", "#111827", "#ffffff"),
    ColorOption("#dc2626", "Kırmızı", "#dc2626", "#ffffff"),
    ColorOption("#f97316", "Turuncu", "#f97316", "#ffffff"),
    ColorOption("#eab308", "Sarı", "#eab308", "#ffffff"),
    ColorOption("#16a34a", "Yeşil", "#16a34a", "#ffffff"),
    ColorOption("#2563eb", "Mavi", "#2563eb", "#ffffff"),
    ColorOption("#7c3aed", "Mor", "#7c3aed", "#ffffff")
)

data class BrushOption(val id: String, val label: String, val lineWidth: Float)

/**
 * Line widths double from thin to thick (2, 4, 8), and marker is 12.
 */
private val CanvasBrushes = listOf(
    BrushOption("thin", "İnce", 2f),
    BrushOption("normal", "Normal", 4f),
    BrushOption("thick", "Kalın", 8f),
    BrushOption("marker", "Marker", 12f)
)

enum class StampMark { CHECK, CROSS, NOPE_CHECK, MARK }

/**
 * Walks the decor view depth-first and returns the first WebView in that order. It returns null
 * when no activity is found, when there is no WebView, or when the walk throws.
 */
private fun findWebViewInstance(context: Context): android.webkit.WebView? {
    // Returns the first WebView found in the current activity's view hierarchy.
    return try {
        val root = context.findActivity()?.window?.decorView ?: return null
        val list = java.util.ArrayList<android.webkit.WebView>()
        // The WebView check must come before the ViewGroup check because WebView is itself a
        // ViewGroup; with the checks reversed, the walk would descend into a WebView's children
        // instead of collecting it.
        fun search(view: android.view.View) {
            if (view is android.webkit.WebView) {
                list.add(view)
            } else if (view is android.view.ViewGroup) {
                for (i in 0 until view.childCount) {
                    search(view.getChildAt(i))
                }
            }
        }
        search(root)
        list.firstOrNull()
    } catch (e: Exception) {
        null
    }
}
