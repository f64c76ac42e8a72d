/*
 * Draws an animated cluster of three gear shapes around an optional circular logo. One infinite
 * transition produces a single 0–360 angle. Each gear's Canvas rebuilds its outline from
 * createGearPath at its own size and rotates it about its centre by its own multiple of that
 * angle, so all gears stay in step. Children of the centred Box stack in declaration order: the
 * glow is at the back, the main gear covers the two accent gears, and the ring and logo sit on
 * top.
 */
package com.valrevel.app.designsystem.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.valrevel.app.R
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.ranges.coerceAtLeast

/**
 * Builds a gear outline centred in a width × height box. Teeth alternate between the root circle
 * (toothRadius) and the outer circle (maxRadius), and then a circle of innerRadius is cut out,
 * which leaves a ring. teeth must be positive for any outline to appear, because with zero the
 * loop never runs.
 */
private fun createGearPath(
    width: Float,
    height: Float,
    teeth: Int,
    innerRadiusRatio: Float,
    toothDepthRatio: Float
): Path {
    val path = Path()
    val cx = width / 2f
    val cy = height / 2f
    // The radius comes from the smaller side, so a box that is not square still gets a round gear
    // that fits inside it.
    val maxRadius = min(width, height) / 2f
    // For example, a toothDepthRatio of 0.18 puts the tooth roots at 0.82 of maxRadius.
    val toothRadius = maxRadius - (maxRadius * toothDepthRatio)
    val innerRadius = maxRadius * innerRadiusRatio
    val angleStep = 2 * PI / teeth
    val toothWidthRadRatio = 0.35

    for (i in 0 until teeth) {
        val startAngle = i * angleStep
        val widthRad = angleStep * toothWidthRadRatio
        // Tooth is centred in its segment: rising flank, flat top, falling flank
        val angle1 = startAngle + (angleStep - widthRad - widthRad) / 2
        val angle2 = angle1 + widthRad / 2
        val angle3 = angle2 + widthRad / 2
        val angle4 = angle3 + widthRad / 2

        val p1 = Offset(cx + (toothRadius * cos(startAngle)).toFloat(), cy + (toothRadius * sin(startAngle)).toFloat())
        val p2 = Offset(cx + (toothRadius * cos(angle1)).toFloat(), cy + (toothRadius * sin(angle1)).toFloat())
        val p3 = Offset(cx + (maxRadius * cos(angle2)).toFloat(), cy + (maxRadius * sin(angle2)).toFloat())
        val p4 = Offset(cx + (maxRadius * cos(angle3)).toFloat(), cy + (maxRadius * sin(angle3)).toFloat())
        val p5 = Offset(cx + (toothRadius * cos(angle4)).toFloat(), cy + (toothRadius * sin(angle4)).toFloat())

        // Only the first point starts the contour; each later tooth joins the previous tooth's
        // last point with a straight chord across the root rather than an arc.
        if (i == 0) path.moveTo(p1.x, p1.y) else path.lineTo(p1.x, p1.y)
        path.lineTo(p2.x, p2.y)
        path.lineTo(p3.x, p3.y)
        path.lineTo(p4.x, p4.y)
        path.lineTo(p5.x, p5.y)
    }
    path.close()
    
    val innerPath = Path()
    innerPath.addOval(Rect(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius))
    // Replaces path in place with the outline minus the inner oval, so the centre becomes a
    // transparent hole.
    path.op(path, innerPath, PathOperation.Difference)
    
    return path
}

@Composable
fun SpinningGears(
    modifier: Modifier = Modifier,
    gearSize: Dp = 130.dp,
    showLogo: Boolean = true,
    speed: Float = 1f,
    backgroundColor: Color = Color.Unspecified
) {
    val infiniteTransition = rememberInfiniteTransition(label = "gears")
    // The angle climbs linearly from 0 to 360 and then restarts, which looks seamless because 360
    // degrees matches 0. The duration is 12000 / speed ms, so speed 1 gives 12 s per turn and
    // speed 2 gives 6 s. Above a speed of 120 the duration would drop under 100 ms and is held at
    // 100. A negative speed also lands on the 100 ms floor rather than reversing the spin.
    val rotationAngle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = (12000 / speed).toInt().coerceAtLeast(100),
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        ),
        label = "rotationAngle"
    )

    // Theme colors
    val vibrantBlue = Color(0xFF0F59B8)
    val deepTeal = Color(0xFF00A6EA)
    val darkSlate = Color(0xFF0A3880)
    val accentOrange = Color(0xFFFA9E26)

    // Leaves room for the accent gears, which are offset beyond the main gear; a gearSize of 130
    // dp gives a 208 dp box.
    val containerSize = gearSize * 1.6f

    Box(
        modifier = modifier.size(containerSize),
        contentAlignment = Alignment.Center
    ) {
        // Background glow
        Canvas(modifier = Modifier.size(containerSize)) {
            // The radial glow reaches the edge of the box and fades to transparent there.
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(
                        vibrantBlue.copy(alpha = 0.2f),
                        deepTeal.copy(alpha = 0.05f),
                        Color.Transparent
                    ),
                    center = center,
                    radius = size.minDimension * 0.5f
                )
            )
        }

        // Accent Gear (Top Right - Orange)
        Box(
            modifier = Modifier
                .offset(x = gearSize * 0.48f, y = -gearSize * 0.42f)
                .size(gearSize * 0.42f),
            contentAlignment = Alignment.TopStart
        ) {
            Canvas(modifier = Modifier.matchParentSize()) {
                withTransform({
                    // The negative sign turns this gear opposite to the main gear, and the 2.2
                    // factor makes this smallest gear spin fastest.
                    rotate(degrees = -rotationAngle * 2.2f, pivot = center)
                }) {
                    // The path is rebuilt on every draw from the current canvas size, so it
                    // follows gearSize.
                    val path = createGearPath(size.width, size.height, teeth = 8, innerRadiusRatio = 0.4f, toothDepthRatio = 0.25f)
                    drawPath(path, brush = Brush.linearGradient(colors = listOf(accentOrange, accentOrange.copy(alpha = 0.7f))))
                }
            }
        }

        // Accent Gear (Bottom Left - Teal/Vibrant Blue)
        Box(
            modifier = Modifier
                .offset(x = -gearSize * 0.46f, y = gearSize * 0.38f)
                .size(gearSize * 0.52f),
            contentAlignment = Alignment.TopStart
        ) {
            Canvas(modifier = Modifier.matchParentSize()) {
                withTransform({
                    // Counter-rotates at 1.5 times the main gear's rate.
                    rotate(degrees = -rotationAngle * 1.5f, pivot = center)
                }) {
                    val path = createGearPath(size.width, size.height, teeth = 10, innerRadiusRatio = 0.45f, toothDepthRatio = 0.22f)
                    drawPath(path, brush = Brush.linearGradient(colors = listOf(deepTeal, vibrantBlue)))
                }
            }
        }

        // Central Main Gear (Deep Slate / Vibrant Blue)
        Box(
            modifier = Modifier
                .size(gearSize)
                .shadow(12.dp, CircleShape, spotColor = vibrantBlue.copy(alpha = 0.35f)),
            contentAlignment = Alignment.TopStart
        ) {
            Canvas(modifier = Modifier.matchParentSize()) {
                withTransform({
                    // The main gear turns by the raw angle, clockwise in Compose, making exactly
                    // one turn per animation cycle.
                    rotate(degrees = rotationAngle, pivot = center)
                }) {
                    // The hole radius is 0.62 × half of gearSize, which is 0.31 × gearSize (40.3
                    // dp at 130 dp). The logo's diameter of 0.62 × gearSize fills this hole
                    // exactly.
                    val path = createGearPath(size.width, size.height, teeth = 12, innerRadiusRatio = 0.62f, toothDepthRatio = 0.18f)
                    drawPath(path, brush = Brush.linearGradient(colors = listOf(vibrantBlue, darkSlate)))
                }
            }
        }

        // Topmost Glowing Ring
        Canvas(modifier = Modifier.size(gearSize * 0.68f)) {
            // drawCircle defaults to a radius of half the canvas's smaller side, so the ring has a
            // radius of 0.34 × gearSize. That places it just outside the main gear's hole at 0.31
            // × gearSize, and the 2 dp stroke is centred on that radius.
            drawCircle(
                brush = Brush.linearGradient(
                    colors = listOf(
                        Color.White.copy(alpha = 0.8f),
                        vibrantBlue.copy(alpha = 0.3f)
                    )
                ),
                style = Stroke(2.dp.toPx())
            )
        }

        // The logo is drawn last, so it covers the hole in the main gear; clipping to CircleShape
        // keeps square artwork inside that round hole.
        if (showLogo) {
            Image(
                painter = painterResource(R.drawable.brand_logo),
                contentDescription = "ValreVel Logo",
                modifier = Modifier
                    .size(gearSize * 0.62f)
                    .shadow(6.dp, CircleShape)
                    .clip(CircleShape)
            )
        }
    }
}
