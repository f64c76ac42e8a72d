/*
 * Shows a firm's location-pin screen: it checks whether the firm already has a stored GPS pin and,
 * if not, samples the device location for ten seconds and saves the best fix as that pin. On entry
 * a LaunchedEffect fetches the firm and sets existingPin. While it is null a checking text shows;
 * true shows a notice with a button that switches to FirmVisitReportView; false shows the capture
 * form. The capture button bumps captureKey directly or after a permission grant, and the keyed
 * effect then samples, saves through updateLocation and sets existingPin to true, swapping the
 * form for the notice.
 */
package com.valrevel.app.features.firms

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.app.RootCoordinator
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.AppSpacing
import com.valrevel.app.designsystem.components.AppTextField
import com.valrevel.app.designsystem.components.PrimaryButton

@Composable
fun FirmLocationCaptureView(firmId: Int, coordinator: RootCoordinator, onBack: () -> Unit) {
    // Optional note sent with the saved pin; a blank or whitespace-only note is sent as null.
    var note by remember { mutableStateOf("") }
    var loading by remember { mutableStateOf(false) }
    // Seconds left in the current run, reset to 10 at each start and then driven by the sampler
    // callback.
    var remaining by remember { mutableIntStateOf(10) }
    // Status or error line under the note field, cleared whenever a new run starts.
    var message by remember { mutableStateOf<String?>(null) }
    var coords by remember { mutableStateOf<String?>(null) }
    // Each increment starts a new sampling run; 0 means nothing requested yet.
    var captureKey by remember { mutableIntStateOf(0) }
    // null while the firm's stored pin is still being checked.
    var existingPin by remember { mutableStateOf<Boolean?>(null) }
    // Once set, the report view replaces this whole screen and receives the same onBack.
    var showReport by remember { mutableStateOf(false) }

    // A grant of either fine or coarse location is enough to start a run; if both are denied, only
    // a message is shown.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result.values.any { it }) captureKey++ else message = "Konum izni gerekli."
    }

    // Keyed on firmId, so a different firm repeats the check. Any failure, such as a failed fetch,
    // counts as no pin and leads to the capture form.
    LaunchedEffect(firmId) {
        existingPin = runCatching {
            val f = coordinator.firmRepository.fetchFirm(firmId).firm
            f.locationLat != null && f.locationLng != null
        }.getOrDefault(false)
    }

    // Each branch returns early, so the capture effect further down is composed only in the no-pin
    // state.
    if (existingPin == null) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(AppSpacing.lg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BackRow(onBack)
            Text("Firma konumu kontrol ediliyor…", color = AppColors.textSecondary)
        }
        return
    }

    if (showReport) {
        FirmVisitReportView(firmId = firmId, coordinator = coordinator, onBack = onBack)
        return
    }

    if (existingPin == true) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(AppSpacing.lg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BackRow(onBack)
            Text("GPS PİNİ ZATEN VAR", color = AppColors.brand, fontWeight = FontWeight.Black, fontSize = 19.sp)
            Spacer(Modifier.height(6.dp))
            Text(
                "Bu firmada kayıtlı Konum al pini var. Ziyaret için bu pine göre doğrulama yapılır. Pini değiştirmek için yöneticinin Fihrist’ten «Alınan konumu temizle» işlemi gerekir. Haritadaki gri/adres noktası ziyaret pini değildir.",
                color = AppColors.textSecondary
            )
            Spacer(Modifier.height(12.dp))
            PrimaryButton(title = "Ziyaret raporu oluştur", onClick = { showReport = true })
        }
        return
    }

    // A new captureKey value cancels this block and runs it again; the initial 0 only enters
    // composition without sampling.
    LaunchedEffect(captureKey) {
        if (captureKey == 0) return@LaunchedEffect
        loading = true
        message = null
        remaining = 10
        try {
            // The 10 matches the button label. The callback reports seconds left, the best
            // accuracy so far (shown as "?" when null) and the sample count. A null result means
            // no usable sample.
            val capture = coordinator.container.locationSampler.sampleBest(10) { sec, accuracy, samples ->
                remaining = sec
                message = "Konum alınıyor: $sec sn · $samples örnek · en iyi doğruluk ±${accuracy?.toInt() ?: "?"} m"
            }
            if (capture != null) {
                val best = capture.best
                coords = "En iyi: ${best.lat}, ${best.lng} (±${best.accuracy?.toInt() ?: "?"} m)"
                // Saving happens only after a non-null capture, using the best fix rather than an
                // average.
                val saved = coordinator.firmRepository.updateLocation(firmId, best.lat, best.lng, note.ifBlank { null })
                // A null server message falls back to the default success text.
                message = saved.message ?: "Konum başarıyla kaydedildi."
                // This switches the screen to the pin notice, which removes the form and this
                // effect from composition.
                existingPin = true
            } else message = "Konum örneği toplanamadı."
        } catch (e: Exception) {
            // A null exception message clears the status line instead of showing text.
            message = e.message
        } finally {
            // This runs on success, on a null capture and on error, so the button never stays in
            // its loading state.
            loading = false
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(AppSpacing.lg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BackRow(onBack)
        Text("BURADA KAYITLI GPS PİNİ YOK", color = AppColors.danger, fontWeight = FontWeight.Black, fontSize = 19.sp)
        Spacer(Modifier.height(6.dp))
        Text(
            "Ziyaret raporu için önce iş yerinde referans noktayı (Konum al) kaydedin. Haritadaki adres noktası yeterli değildir.",
            color = AppColors.textSecondary
        )
        Spacer(Modifier.height(12.dp))
        coords?.let { Text(it, color = AppColors.textSecondary) }
        AppTextField(value = note, onValueChange = { note = it }, label = "Konum notu")
        message?.let { Text(it, color = AppColors.brand) }
        Spacer(Modifier.height(12.dp))
        // While a run is active, the title counts down from remaining.
        PrimaryButton(
            title = if (loading) "Konum alınıyor: $remaining sn" else "KONUM AL (10 SN)",
            loading = loading,
            onClick = {
                if (coordinator.container.locationSampler.hasPermission()) captureKey++
                else launcher.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                )
            }
        )
    }
}

/**
 * Back control shared by all three states; the whole row is the tap target, and clip comes before
 * clickable so the ripple follows the rounded shape.
 */
@Composable
private fun BackRow(onBack: () -> Unit) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable { onBack() }
            .padding(horizontal = 4.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Geri",
            tint = AppColors.brand,
            modifier = Modifier.size(18.dp)
        )
        Text("Geri", color = AppColors.brand, fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
    }
}
