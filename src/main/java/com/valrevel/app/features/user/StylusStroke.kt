/*
 * A stroke of points with a color, width, tool and alpha; by default it is an opaque ballpoint
 * stroke.
 */
package com.valrevel.app.features.user

data class StylusStroke(
    val points: List<StylusPoint>,
    val color: Int,
    val width: Float,
    val tool: PenTool = PenTool.BALLPOINT,
    val alpha: Float = 1f
)
