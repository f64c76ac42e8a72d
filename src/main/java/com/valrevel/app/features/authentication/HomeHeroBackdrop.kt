/*
 * Paints a full-size decorative backdrop on a Canvas, drawing each layer over the last. It starts
 * with a dark base fill, then two gradient triangles split along the diagonal from top-left to
 * bottom-right, then three translucent circles, and finally a radial vignette on top. All geometry
 * scales with the canvas width w and height h, so the design fits any size.
 */
package com.valrevel.app.features.authentication

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import kotlin.math.max

@Composable
fun HomeHeroBackdrop(modifier: Modifier = Modifier) {
    Canvas(
        modifier = modifier.fillMaxSize()
    ) {
        val w = size.width
        val h = size.height
        drawRect(color = Color(0xFF0B1320))
        // This triangle lies above the diagonal from (0,0) to (w,h). Its gradient runs from the
        // top-right corner toward the bottom-left.
        val upperRightPath = Path().apply {
            moveTo(0f, 0f)
            lineTo(w, 0f)
            lineTo(w, h)
            close()
        }
        drawPath(
            path = upperRightPath,
            brush = Brush.linearGradient(
                colors = listOf(Color(0xFF163526), Color(0xFF1F5536), Color(0xFF0F2418)),
                start = Offset(w, 0f),
                end = Offset(0f, h)
            )
        )
        // This triangle lies below the same diagonal. Its gradient ends at (0.35w, 0.15h), so on a
        // 400 by 800 canvas it runs from (0,800) to (140,120).
        val lowerLeftPath = Path().apply {
            moveTo(0f, 0f)
            lineTo(0f, h)
            lineTo(w, h)
            close()
        }
        drawPath(
            path = lowerLeftPath,
            brush = Brush.linearGradient(
                colors = listOf(Color(0xFF2F7A4C), Color(0xFF143226)),
                start = Offset(0f, h),
                end = Offset(w * 0.35f, h * 0.15f)
            )
        )
        // Radii scale with width only. Some centers sit past the canvas edge, so only part of
        // those circles falls inside the canvas.
        drawCircle(color = Color(0x552F7A4C), radius = w * 0.48f, center = Offset(-w * 0.08f, -h * 0.04f))
        drawCircle(color = Color(0x448FBF9A), radius = w * 0.36f, center = Offset(w * 1.02f, h * 0.82f))
        drawCircle(color = Color(0x33C5E6CF), radius = w * 0.26f, center = Offset(w * 0.9f, h * 0.32f))
        // This layer is drawn last so it tints everything beneath it. Its edge color is more
        // opaque than its center color, so the edges come out darker, with the fade reaching 0.72
        // times the longer side.
        drawRect(
            brush = Brush.radialGradient(
                colors = listOf(Color(0x66101828), Color(0xE60B1320)),
                center = Offset(w * 0.5f, h * 0.38f),
                radius = max(w, h) * 0.72f
            )
        )
    }
}
