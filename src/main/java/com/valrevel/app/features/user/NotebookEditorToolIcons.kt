/*
 * Draws five small tool icons as filled vector shapes whose coordinates are fractions of the
 * canvas width and height, so each shape keeps its proportions within the fixed square. Each
 * function takes a selected flag that swaps one or two fills to another shade. The ballpoint,
 * fountain and highlighter icons also take an ARGB int tint for their nib or tip. The functions
 * share no state, and within each one later shapes paint over earlier ones.
 */
package com.valrevel.app.features.user

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.dp

// Pen and eraser tool icons, each drawn on a 20 dp canvas.
@Composable
private fun BallpointPenIcon(tint: Int, selected: Boolean) {
    // Points scale with the canvas, so on a 60 px canvas the corner (0.7, 0.15) lands at (42, 9).
    Canvas(modifier = Modifier.size(20.dp)) {
        val w = size.width; val h = size.height
        val body = Path().apply {
            moveTo(w * 0.7f, h * 0.15f)
            lineTo(w * 0.85f, h * 0.3f)
            lineTo(w * 0.4f, h * 0.75f)
            lineTo(w * 0.25f, h * 0.6f)
            close()
        }
        // The body is drawn before the tip triangle, which reuses the body's lower edge from
        // (0.25, 0.6) to (0.4, 0.75) so the two meet without a gap.
        drawPath(body, color = androidx.compose.ui.graphics.Color(if (selected) 0xFF1E3A5F else 0xFF64748B))
        val tip = Path().apply {
            moveTo(w * 0.25f, h * 0.6f)
            lineTo(w * 0.4f, h * 0.75f)
            lineTo(w * 0.15f, h * 0.88f)
            close()
        }
        drawPath(tip, color = androidx.compose.ui.graphics.Color(tint))
        // The dot centred at (0.14, 0.89) covers the tip's lowest corner at (0.15, 0.88), rounding
        // the point.
        drawCircle(androidx.compose.ui.graphics.Color(tint), radius = w * 0.08f, center = Offset(w * 0.14f, h * 0.89f))
    }
}

@Composable
private fun FountainPenIcon(tint: Int, selected: Boolean) {
    Canvas(modifier = Modifier.size(20.dp)) {
        val w = size.width; val h = size.height
        val body = Path().apply {
            moveTo(w * 0.5f, h * 0.1f)
            lineTo(w * 0.8f, h * 0.45f)
            lineTo(w * 0.7f, h * 0.75f)
            lineTo(w * 0.5f, h * 0.9f)
            lineTo(w * 0.3f, h * 0.75f)
            lineTo(w * 0.2f, h * 0.45f)
            close()
        }
        drawPath(body, color = androidx.compose.ui.graphics.Color(if (selected) 0xFF0F172A else 0xFF475569))
        // The tint dot sits at the body's centre, and the line runs from just below it down to the
        // bottom vertex at (0.5, 0.9), drawing the nib slit.
        drawCircle(androidx.compose.ui.graphics.Color(tint), radius = w * 0.08f, center = Offset(w * 0.5f, h * 0.5f))
        drawLine(androidx.compose.ui.graphics.Color(tint), Offset(w * 0.5f, h * 0.55f), Offset(w * 0.5f, h * 0.9f), strokeWidth = 1.8f)
    }
}

@Composable
private fun HighlighterIcon(tint: Int, selected: Boolean) {
    Canvas(modifier = Modifier.size(20.dp)) {
        val w = size.width; val h = size.height
        // The corner radius is a fixed 4 px and does not scale with w, unlike every coordinate
        // here.
        drawRoundRect(color = androidx.compose.ui.graphics.Color(if (selected) 0xFF0284C7 else 0xFF64748B), topLeft = Offset(w * 0.3f, h * 0.35f), size = Size(w * 0.4f, h * 0.55f), cornerRadius = CornerRadius(4f))
        val tip = Path().apply {
            moveTo(w * 0.35f, h * 0.35f)
            lineTo(w * 0.65f, h * 0.35f)
            lineTo(w * 0.6f, h * 0.12f)
            lineTo(w * 0.4f, h * 0.22f)
            close()
        }
        // The tip's base edge runs along y = 0.35, the barrel's top, between x = 0.35 and 0.65,
        // inside the barrel's span of 0.3 to 0.7.
        drawPath(tip, color = androidx.compose.ui.graphics.Color(tint))
    }
}

@Composable
private fun PencilIcon(selected: Boolean) {
    Canvas(modifier = Modifier.size(20.dp)) {
        val w = size.width; val h = size.height
        val body = Path().apply {
            moveTo(w * 0.65f, h * 0.15f)
            lineTo(w * 0.85f, h * 0.35f)
            lineTo(w * 0.42f, h * 0.78f)
            lineTo(w * 0.22f, h * 0.58f)
            close()
        }
        // This icon takes no tint, so selected only swaps the body shade while the tip and lead
        // keep fixed colours.
        drawPath(body, color = androidx.compose.ui.graphics.Color(if (selected) 0xFFD97706 else 0xFFB45309))
        val tip = Path().apply {
            moveTo(w * 0.22f, h * 0.58f)
            lineTo(w * 0.42f, h * 0.78f)
            lineTo(w * 0.15f, h * 0.88f)
            close()
        }
        drawPath(tip, color = androidx.compose.ui.graphics.Color(0xFFFDE68A))
        drawCircle(androidx.compose.ui.graphics.Color(0xFF1E293B), radius = w * 0.08f, center = Offset(w * 0.16f, h * 0.87f))
    }
}

@Composable
private fun EraserIcon(selected: Boolean) {
    Canvas(modifier = Modifier.size(20.dp)) {
        val w = size.width; val h = size.height
        val top = Path().apply {
            moveTo(w * 0.3f, h * 0.2f)
            lineTo(w * 0.75f, h * 0.2f)
            lineTo(w * 0.65f, h * 0.55f)
            lineTo(w * 0.2f, h * 0.55f)
            close()
        }
        // Both halves share the edge at y = 0.55, giving a two-tone block, and each half changes
        // shade with selected.
        drawPath(top, color = androidx.compose.ui.graphics.Color(if (selected) 0xFFF43F5E else 0xFFFB7185))
        val bottom = Path().apply {
            moveTo(w * 0.2f, h * 0.55f)
            lineTo(w * 0.65f, h * 0.55f)
            lineTo(w * 0.58f, h * 0.82f)
            lineTo(w * 0.12f, h * 0.82f)
            close()
        }
        drawPath(bottom, color = androidx.compose.ui.graphics.Color(if (selected) 0xFF0284C7 else 0xFF38BDF8))
    }
}
