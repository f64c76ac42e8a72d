/*
 * Builds a private Compose alert dialog for choosing a colour by hue, saturation and brightness.
 * The incoming ARGB int is split into HSV once, and three remembered float states hold the slider
 * positions. Each recomposition rebuilds the colour from those states and feeds it to the hex code
 * in the title, the preview swatch and the confirm callback. The dialog reports its outcome only
 * through the two callbacks.
 */
package com.valrevel.app.features.user

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.designsystem.AppColors

// Dialog that lets the user pick a colour by hue, saturation and brightness
// and shows the resulting hex value.
@SuppressLint("UseKtx")
@Composable
private fun CustomColorDialog(
    initialColor: Int,
    onDismiss: () -> Unit,
    onPick: (Int) -> Unit
) {
    // colorToHSV fills hue in degrees and saturation and value as fractions from 0 to 1, which
    // matches the slider ranges below; the alpha of initialColor is dropped here.
    val hsv = FloatArray(3)
    android.graphics.Color.colorToHSV(initialColor, hsv)

    // remember has no key, so only the first initialColor seeds these states; if a different
    // initialColor arrives later, the sliders stay where the user left them.
    var hue by remember { mutableFloatStateOf(hsv[0]) }
    var sat by remember { mutableFloatStateOf(hsv[1]) }
    var bright by remember { mutableFloatStateOf(hsv[2]) }

    // Recomputed on every recomposition from the three states; HSVToColor without an alpha
    // argument always yields a fully opaque colour.
    val computedColor = android.graphics.Color.HSVToColor(floatArrayOf(hue, sat, bright))
    // Masking with 0xFFFFFF strips the alpha byte and %06X zero-pads to six uppercase digits, so
    // opaque blue 0xFF0000FF becomes "#0000FF".
    val hexCode = String.format("#%06X", 0xFFFFFF and computedColor)

    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("Özel Renk Seçimi", fontSize = 16.sp, fontWeight = FontWeight.Bold)
                // Because hexCode is derived from the slider states, this label changes as soon as
                // any slider moves.
                Text(hexCode, color = AppColors.brand, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Preview swatch box
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color(computedColor))
                        .border(1.5.dp, AppColors.hairline, RoundedCornerShape(10.dp))
                )

                Spacer(Modifier.height(4.dp))

                // toInt truncates rather than rounds, so a hue of 359.7 is shown as 359°.
                Text("Renk Tonu (Hue): ${hue.toInt()}°", color = AppColors.textSecondary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                Slider(
                    value = hue,
                    onValueChange = { hue = it },
                    valueRange = 0f..360f,
                    colors = SliderDefaults.colors(
                        thumbColor = AppColors.brand,
                        activeTrackColor = AppColors.brand
                    )
                )

                // The fraction is shown as a truncated whole percentage, so a saturation of 0.456
                // is shown as 45%.
                Text("Doygunluk (Saturation): ${(sat * 100).toInt()}%", color = AppColors.textSecondary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                Slider(
                    value = sat,
                    onValueChange = { sat = it },
                    valueRange = 0f..1f,
                    colors = SliderDefaults.colors(
                        thumbColor = AppColors.brand,
                        activeTrackColor = AppColors.brand
                    )
                )

                Text("Parlaklık (Brightness): ${(bright * 100).toInt()}%", color = AppColors.textSecondary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                Slider(
                    value = bright,
                    onValueChange = { bright = it },
                    valueRange = 0f..1f,
                    colors = SliderDefaults.colors(
                        thumbColor = AppColors.brand,
                        activeTrackColor = AppColors.brand
                    )
                )
            }
        },
        confirmButton = {
            TextButton(onClick = { onPick(computedColor) }) {
                // The confirm button passes the currently previewed opaque colour to onPick but
                // does not call onDismiss, so the caller must close the dialog after a pick.
                Text("Kullan", color = AppColors.brand)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                // Cancel behaves like tapping outside: it only calls onDismiss, and the slider
                // changes are not passed on.
                Text("İptal", color = AppColors.textSecondary)
            }
        }
    )
}
