/*
 * One sampled input point; pressure is 0.5 unless it is given.
 */
package com.valrevel.app.features.user

data class StylusPoint(
    val x: Float,
    val y: Float,
    val pressure: Float = 0.5f
)
