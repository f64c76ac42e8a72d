/*
 * Renders a pill-shaped button that, on tap, fetches the user's car location through the
 * coordinator's dashboard repository and opens it in an external maps app. The composable holds a
 * busy flag that disables clicks and swaps the label while the fetch runs. openMaps then tries a
 * Google Maps navigation intent, then a generic geo: intent, then the server's maps URL, stopping
 * at the first that applies. Failures and missing positions are shown as long Toasts.
 */
package com.valrevel.app.features.fleet

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.app.RootCoordinator
import com.valrevel.app.designsystem.AppColors
import kotlinx.coroutines.launch

/**
 * "Arabamı Bul" — fetches the user's vehicle location from the dashboard repository
 * and opens it in Google Maps (navigation to the vehicle's coordinates,
 * falling back to a geo: intent, then the server-provided maps URL).
 */
@Composable
fun FindMyCarButton(coordinator: RootCoordinator, color: Color, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Set true before the fetch and reset in finally, so the button re-enables even when the fetch
    // or an intent launch throws.
    var busy by remember { mutableStateOf(false) }
    // A radius far larger than the button's height makes both ends fully rounded.
    val shape = RoundedCornerShape(999.dp)

    Box(
        modifier = modifier
            .shadow(6.dp, shape, spotColor = Color.Black.copy(alpha = 0.04f))
            .clip(shape)
            .background(AppColors.surface)
            .border(1.dp, color.copy(alpha = 0.18f), shape)
            .clickable(enabled = !busy) {
                // The coroutine is bound to this composable's scope, so it is cancelled if the
                // button leaves composition.
                scope.launch {
                    busy = true
                    try {
                        val car = coordinator.dashboardRepository.fetchMyCar()
                        val url = car.mapsUrl
                        val lat = car.vehicle?.lat
                        val lng = car.vehicle?.lng
                        // A non-blank URL takes this branch even without hasPosition, but openMaps
                        // still prefers coordinates when both are present. The URL is used only if
                        // a coordinate is missing.
                        if (!url.isNullOrBlank()) {
                            openMaps(context, url, lat, lng, car.vehicle?.label)
                        } else if (car.hasPosition && lat != null && lng != null) {
                            // Passing a null URL leaves only the navigation and geo: routes.
                            openMaps(context, null, lat, lng, car.vehicle?.label)
                        } else {
                            // The server's message is shown unless it is blank, in which case
                            // fixed text replaces it.
                            Toast.makeText(context, car.message.ifBlank { "Araç konumu bulunamadı." }, Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        // This catches exceptions from the fetch and from startActivity alike,
                        // including a geo: intent that no installed app can handle.
                        Toast.makeText(context, e.message ?: "Araç konumu alınamadı.", Toast.LENGTH_LONG).show()
                    } finally {
                        busy = false
                    }
                }
            }
            .padding(horizontal = 14.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.DirectionsCar, contentDescription = null, modifier = Modifier.size(14.dp), tint = color)
            Text(
                text = if (busy) "Konum alınıyor…" else "Arabamı Bul",
                color = AppColors.text,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

private fun openMaps(context: Context, mapsUrl: String?, lat: Double?, lng: Double?, label: String?) {
    // 1) Driving navigation straight to the vehicle's coordinates in Google Maps.
    val navIntent: Intent? = if (lat != null && lng != null) {
        // For example, lat 41.0 and lng 29.0 give google.navigation:q=41.0,29.0.
        val uri = Uri.parse("google.navigation:q=$lat,$lng")
        Intent(Intent.ACTION_VIEW, uri).setPackage("com.google.android.apps.maps")
    } else null
    // resolveActivity returns null when the Maps package is absent, so control falls through to
    // the geo: intent.
    if (navIntent != null && navIntent.resolveActivity(context.packageManager) != null) {
        context.startActivity(navIntent)
        return
    }
    // 2) Generic geo: intent (Maps app or any map app opens to the point).
    if (lat != null && lng != null) {
        // Without a label the coordinates become the query. For example, "41.0,29.0" encodes to
        // 41.0%2C29.0.
        val q = Uri.encode(label ?: "$lat,$lng")
        // No resolveActivity check here, so a missing handler throws to the caller's catch.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lng?q=$q")))
        return
    }
    // 3) Fallback: open the server-provided maps URL.
    if (!mapsUrl.isNullOrBlank()) {
        // Reached only when a coordinate is missing. If the URL is blank too, nothing opens.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mapsUrl)))
    }
}
