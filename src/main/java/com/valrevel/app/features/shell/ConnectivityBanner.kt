/*
 * Shows a warning strip while the monitor reports offline, and a success strip for 2.5 seconds
 * after each nonzero restoredSerial value. Both monitor flows are collected as Compose state, and
 * a LaunchedEffect keyed on the serial drives the timed flag.
 */
package com.valrevel.app.features.shell

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valrevel.app.core.network.NetworkMonitor
import com.valrevel.app.designsystem.AppColors

import kotlinx.coroutines.delay

/**
 * Çevrimdışıyken uyarı bandı, bağlantı geri geldiğinde ise 2,5 saniye
 * boyunca bilgi bandı gösterir.
 */
@Composable
fun ConnectivityBanner(monitor: NetworkMonitor) {
    val isOnline by monitor.isOnline.collectAsState()
    val restoredSerial by monitor.restoredSerial.collectAsState()
    var showRestored by remember { mutableStateOf(false) }

    // Keying on the serial restarts the effect for each new value and cancels any pending delay. A
    // second restore 1 s after the first therefore keeps the strip up for 2.5 s after the latest
    // one.
    LaunchedEffect(restoredSerial) {
        // Serial 0 is treated as no restore yet, so the strip does not appear on first
        // composition.
        if (restoredSerial == 0) return@LaunchedEffect
        showRestored = true
        delay(2500)
        showRestored = false
    }

    // Offline is checked first, so a drop during the 2.5 s window replaces the success strip with
    // the warning.
    if (!isOnline) {
        // statusBarsPadding comes before background, so the tint starts below the status bar. The
        // inner padding comes after background, so the tint covers it.
        Text(
            text = "İnternet bağlantısı yok. İstekler başarısız olabilir.",
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .background(AppColors.warning.copy(alpha = 0.16f))
                .semantics {
                    contentDescription = "İnternet bağlantısı yok. İstekler başarısız olabilir."
                    // Polite live region lets screen readers announce the strip when it appears,
                    // without interrupting speech.
                    liveRegion = LiveRegionMode.Polite
                }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            color = AppColors.text,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    } else if (showRestored) {
        Text(
            text = "Bağlantı geri geldi.",
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .background(AppColors.success.copy(alpha = 0.16f))
                .semantics {
                    contentDescription = "Bağlantı geri geldi."
                    liveRegion = LiveRegionMode.Polite
                }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            color = AppColors.text,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
