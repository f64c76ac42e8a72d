/*
 * Six tools: four kinds of pen and two kinds of eraser.
 */
package com.valrevel.app.features.user

enum class PenTool {
    BALLPOINT,
    FOUNTAIN,
    HIGHLIGHTER,
    PENCIL,
    STROKE_ERASER,
    POINT_ERASER
}
