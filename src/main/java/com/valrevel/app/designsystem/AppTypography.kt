/*
 * Defines the app's text styles on the system sans-serif family. Each style pairs a font size with
 * a fixed line height and a color taken from AppColors. Because every style carries its own color,
 * a caller that wants a different color has to override it, for example with copy. Otherwise the
 * palette color shown here is used.
 */
package com.valrevel.app.designsystem

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object AppTypography {
    private val family = FontFamily.SansSerif
    val display = TextStyle(
        fontFamily = family,
        fontSize = 34.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 40.sp,
        color = AppColors.text
    )
    val title = TextStyle(
        fontFamily = family,
        fontSize = 22.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 28.sp,
        color = AppColors.text
    )
    val headline = TextStyle(
        fontFamily = family,
        fontSize = 17.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 22.sp,
        color = AppColors.text
    )
    val body = TextStyle(
        fontFamily = family,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 22.sp,
        color = AppColors.text
    )
    /**
     * Caption and micro both use the secondary text color, so they render lighter than body text.
     */
    val caption = TextStyle(
        fontFamily = family,
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 18.sp,
        color = AppColors.textSecondary
    )
    /**
     * The text color is the white surface value, so it stays legible only over a darker fill such
     * as brand.
     */
    val button = TextStyle(
        fontFamily = family,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 20.sp,
        color = AppColors.surface
    )
    val micro = TextStyle(
        fontFamily = family,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 14.sp,
        color = AppColors.textSecondary
    )
}
