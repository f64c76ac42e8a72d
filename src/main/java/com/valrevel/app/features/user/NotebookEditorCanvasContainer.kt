/*
 * Builds a drawing surface by hosting StylusCanvasView inside a StylusScrollView through
 * AndroidView, plus small Compose pieces for a toolbar: selectable pills, labeled icon buttons and
 * a thin divider. The canvas starts at three times the display height and changes height only when
 * it reports a larger value, which extends the scroll range as drawing goes further down. The
 * caller's configure callback runs inside the factory, after the growth listener is attached and
 * before the scroll view is returned.
 */
package com.valrevel.app.features.user

import android.widget.FrameLayout
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.valrevel.app.designsystem.AppColors

/**
 * Stylus/canvas container. Wraps [StylusCanvasView] with clipping.
 */
@Composable
private fun StylusCanvasContainer(configure: (StylusCanvasView) -> Unit) {
    // With no update lambda, the factory runs only when the view is first created, so a different
    // configure passed on later recompositions is not applied.
    AndroidView(
        factory = { ctx ->
            val scrollView = StylusScrollView(ctx).apply {
                clipChildren = true
                clipToPadding = true
                isVerticalScrollBarEnabled = true
            }
            val canvas = StylusCanvasView(ctx)
            // Start with 3x screen height, grow as user draws
            val initialH = ctx.resources.displayMetrics.heightPixels * 3
            val container = FrameLayout(ctx).apply {
                clipChildren = true
                clipToPadding = true
                // The height is fixed in pixels (a 2400 px display gives 7200 px), and the
                // WRAP_CONTENT container lets the scroll view measure that full height.
                addView(canvas, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    initialH
                ))
            }
            scrollView.addView(container, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
            // Canvas reports dynamic height growth
            canvas.setOnHeightGrowthRequested { newH ->
                val clamped = newH.toInt()
                // The reported height is truncated by toInt, so 7300.9 becomes 7300.
                val cur = canvas.layoutParams
                // Height only grows. With a current height of 7200, a request of 7000 is ignored
                // and one of 7300 is applied.
                if (clamped > cur.height) {
                    cur.height = clamped
                    // Reassigning layoutParams requests a new layout, which is what lets the
                    // scroll view pick up the larger range.
                    canvas.layoutParams = cur
                }
            }
            configure(canvas)
            scrollView
        },
        modifier = Modifier
            .fillMaxSize()
            .clipToBounds()
    )
}

// ─────────────────────────── Küçük yardımcı bileşenler ───────────────────────────

@Composable
private fun ModePill(label: String, selected: Boolean, onClick: () -> Unit) {
    val textColor = if (selected) Color.White else AppColors.text
    // A selected pill gets the brand fill with white bold text, while an unselected one has no
    // fill and normal-weight text.
    Surface(
        modifier = Modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = if (selected) AppColors.brand else Color.Transparent
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
            color = textColor,
            fontSize = 12.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
        )
    }
}

@Composable
private fun ToolIconButton(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    icon: @Composable () -> Unit
) {
    // Clipping before clickable keeps the press feedback inside the rounded 12dp shape. Unselected
    // buttons keep a transparent 1dp border instead of none.
    Surface(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = if (selected) AppColors.brandSoft else AppColors.surface,
        border = if (selected) BorderStroke(1.5.dp, AppColors.brand) else BorderStroke(1.dp, Color.Transparent)
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The fixed 24dp box gives every icon the same footprint, so labels line up whatever
            // the icon's own size.
            Box(Modifier.size(24.dp), contentAlignment = Alignment.Center) { icon() }
            Text(
                label,
                color = if (selected) AppColors.brand else AppColors.textSecondary,
                fontSize = 10.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
            )
        }
    }
}

@Composable
private fun VerticalDivider() {
    // Draws a 1dp by 26dp bar in the hairline color.
    Box(
        Modifier
            .height(26.dp)
            .width(1.dp)
            .background(AppColors.hairline)
    )
}
