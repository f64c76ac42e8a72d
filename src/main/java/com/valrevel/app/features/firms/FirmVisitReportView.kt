/*
 * Records a firm visit: it loads the form metadata and the firm's GPS pin, samples the device
 * location for a fixed window, checks the best fix against the pin's geofence, and submits a
 * report once the user ticks the declaration. All state lives in remembered variables shared by
 * three LaunchedEffects. One, keyed on firmId, loads data and may start sampling; one, keyed on
 * captureKey, runs a sampling pass and writes distance, result and message; and one, keyed on
 * declarationAccepted, validates and submits. Incrementing captureKey is the only way to start a
 * measurement, and the result form appears only while gpsOk holds. So loading must set the pin
 * before sampling can do anything, and sampling must pass before ticking the declaration can
 * submit. GpsBanner and DocumentStatusRow are stateless helpers driven by the caller's state.
 */
package com.valrevel.app.features.firms

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.app.RootCoordinator
import com.valrevel.app.core.location.GpsSamplingResult
import com.valrevel.app.core.location.VisitGpsRules
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.components.AppTextField
import com.valrevel.app.models.FirmVisitSubmitRequest
import com.valrevel.app.models.VisitDocumentOptionDTO
import com.valrevel.app.models.VisitFormDoctorDTO
import com.valrevel.app.models.VisitGpsSampleDTO
import kotlin.math.roundToInt

/**
 * Length of the sampling window in seconds, used for the sampler call, for each countdown reset
 * and for the rules' sampleSeconds.
 */
private const val VISIT_LOCATION_SAMPLE_SECONDS = 5

@Composable
fun FirmVisitReportView(
    firmId: Int,
    coordinator: RootCoordinator,
    onBack: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // Placeholder shown until the firm loads; the loaded name also prefixes the push text after a
    // submit.
    var firmName by remember { mutableStateOf("Firma") }
    // Pin coordinates; while either is null the sampling effect returns early, so no measurement
    // can run.
    var firmLat by remember { mutableStateOf<Double?>(null) }
    var firmLng by remember { mutableStateOf<Double?>(null) }
    // Starts with the defaults so document rows exist even if metadata fails to load.
    var docs by remember { mutableStateOf(VisitDocumentOptionDTO.defaults) }
    var doctors by remember { mutableStateOf<List<VisitFormDoctorDTO>>(emptyList()) }
    // Last delivery time of the tespit book from the status call; non-null means marking it
    // delivered again needs a written reason.
    var tespitLastGiven by remember { mutableStateOf<String?>(null) }
    // Starts true so the first composition shows the spinner before the load effect has run.
    var loadingMeta by remember { mutableStateOf(true) }
    // Shared channel for load errors, GPS failures, validation errors and the success body;
    // because gpsOk reads it, writing it also decides whether the form is visible.
    var message by remember { mutableStateOf<String?>(null) }

    var note by remember { mutableStateOf("") }
    var tespitReason by remember { mutableStateOf("") }
    var isSuccess by remember { mutableStateOf(true) }
    // Maps document id to "verildi" or "verilemedi"; a document with no choice is absent rather
    // than mapped to null.
    var docStatuses by remember { mutableStateOf<Map<String, String>>(emptyMap()) }
    // Works as the submit trigger: each change restarts the submit effect keyed on it.
    var declarationAccepted by remember { mutableStateOf(false) }
    var submitting by remember { mutableStateOf(false) }

    // Countdown in seconds, fed by the sampler's progress callback.
    var remaining by remember { mutableStateOf(VISIT_LOCATION_SAMPLE_SECONDS) }
    var distanceM by remember { mutableStateOf<Double?>(null) }
    // Request counter for the sampling effect: 0 means no measurement was asked for, and each
    // increment starts a fresh pass even when nothing else changed.
    var captureKey by remember { mutableStateOf(0) }
    // Plain defaults until metadata supplies gpsV2 values.
    var rules by remember { mutableStateOf(VisitGpsRules()) }
    var sampling by remember { mutableStateOf(false) }
    var samplingResult by remember { mutableStateOf<GpsSamplingResult?>(null) }
    // Progress values for the measuring banner only; the sampling effect does not reset them, so a
    // new pass shows the previous values until the first callback.
    var bestAccuracy by remember { mutableStateOf<Float?>(null) }
    var sampleCount by remember { mutableStateOf(0) }
    // Set from the submit response; once true the form is replaced by the confirmation and the
    // submit effect returns at its first check.
    var completed by remember { mutableStateOf(false) }

    var doctorEnabled by remember { mutableStateOf(false) }
    // Kept when the doctor box is unticked, but sent only while doctorEnabled is true.
    var selectedDoctorId by remember { mutableStateOf<Int?>(null) }

    // Requests fine and coarse location together; the result map holds one grant flag per
    // permission.
    val locationPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        val granted = result.values.any { it }
        if (granted) captureKey += 1 else message = "Konum izni olmadan ziyaret doğrulanamaz."
    }

    // Runs once per firmId, filling the screen's data and starting the first measurement when
    // possible.
    LaunchedEffect(firmId) {
        loadingMeta = true
        try {
            // Metadata and firm are fetched in turn; a failure in either skips to the catch,
            // leaving all defaults in place.
            val meta = coordinator.firmRepository.fetchVisitFormMeta()
            val firm = coordinator.firmRepository.fetchFirm(firmId).firm
            // The tespit status is optional: any Throwable becomes null, so the book is treated as
            // never delivered and no reason is asked for.
            val tespit = try {
                coordinator.firmRepository.fetchTespitStatus(firmId)
            } catch (_: Throwable) {
                null
            }

            firmName = firm.name
            firmLat = firm.locationLat
            firmLng = firm.locationLng
            // A missing or empty option list falls back to the defaults, so the document section
            // is never left empty by metadata.
            docs = meta.documentOptions?.takeIf { it.isNotEmpty() } ?: VisitDocumentOptionDTO.defaults
            doctors = meta.doctors ?: emptyList()
            tespitLastGiven = tespit?.lastGivenAt

            // Rules are replaced only when gpsV2 is present, and each null field falls back on its
            // own: enabled true, fence 50 m, hard accuracy 45 m, soft accuracy 80 m; the window
            // always comes from this file's constant.
            meta.gpsV2?.let { gps ->
                rules = VisitGpsRules(
                    enabled = gps.enabled ?: true,
                    geofenceM = gps.geofenceM ?: 50,
                    accuracyMaxM = gps.accuracyMaxM ?: 45,
                    accuracySoftMaxM = gps.accuracySoftMaxM ?: 80,
                    sampleSeconds = VISIT_LOCATION_SAMPLE_SECONDS
                )
            }
            remaining = VISIT_LOCATION_SAMPLE_SECONDS

            // Without a pin the message is set and no sampling starts; gpsOk stays false and the
            // failure banner shows this text. Retry only bumps captureKey, and the sampling effect
            // returns early while the pin is null.
            if (firm.locationLat == null || firm.locationLng == null) {
                message = "Bu firmada GPS pini (Konum al) yok. Haritadaki adres noktası ziyaret için geçerli değildir. Önce firma konumu kaydedin."
            } else if (coordinator.container.locationSampler.hasPermission()) {
                captureKey += 1
            }
        } catch (e: Exception) {
            // A null exception message leaves message null, so the failure banner falls back to
            // its generic text.
            message = e.message
        } finally {
            // Clears the spinner on success and on failure alike.
            loadingMeta = false
        }
    }

    // Runs on each captureKey change and reads the pin into locals so the null checks hold for the
    // rest of the pass.
    LaunchedEffect(captureKey) {
        val lat = firmLat
        val lng = firmLng
        // The initial key 0 skips sampling, so the effect's first launch does nothing until
        // loading or a button asks for a pass.
        if (captureKey == 0 || lat == null || lng == null) return@LaunchedEffect
        // Clearing the result, distance and message before sampling makes gpsOk false for the
        // whole pass, hiding the form and dropping any earlier error.
        sampling = true
        samplingResult = null
        distanceM = null
        message = null
        remaining = VISIT_LOCATION_SAMPLE_SECONDS

        // Suspends for the window while the callback streams seconds left, best accuracy and
        // sample count; a null result means no usable fix.
        val result = coordinator.container.locationSampler.sampleBest(VISIT_LOCATION_SAMPLE_SECONDS) { sec, bestAcc, samples ->
            remaining = sec
            bestAccuracy = bestAcc
            sampleCount = samples
        }
        // Cleared before the null check, so the banner leaves the measuring state whatever the
        // outcome.
        sampling = false

        if (result == null) {
            message = "Konum alınamadı. Konum iznini ve GPS'i kontrol edip tekrar deneyin."
            return@LaunchedEffect
        }
        // Stored even when the checks below fail; gpsOk stays false in that case because message
        // gets set.
        samplingResult = result
        val best = result.best
        // Distance from the best fix to the pin, computed by the rules object.
        val meters = rules.distanceMeters(best.lat, best.lng, lat, lng)
        distanceM = meters
        // Fence and buffer depend on the fix accuracy; here they only feed the message text, and
        // the pass or fail test is isWithinGeofence.
        val effectiveFence = rules.effectiveGeofenceM(best.accuracy)
        val driftBuffer = rules.accuracyBufferMeters(best.accuracy)
        // A fix with no accuracy counts as not acceptable.
        val softOk = best.accuracy?.let { rules.isSoftAccuracyAcceptable(it) } ?: false
        // Accuracy is checked first, so a poor fix reports its accuracy even when its distance
        // would pass.
        if (!softOk) {
            val accText = best.accuracy?.roundToInt()?.toString() ?: "?"
            message = "Telefon konum doğruluğu yetersiz (±$accText m; üst sınır ${rules.accuracySoftMaxM} m). Bu, pin mesafesinden bağımsızdır. Açık alanda tekrar deneyin."
        } else if (!rules.isWithinGeofence(best.lat, best.lng, lat, lng, best.accuracy)) {
            // The buffer part is added only when the buffer is positive, e.g. buffer 10 with fence
            // 60 appends both figures, while buffer 0 appends nothing.
            val bufferText = if (driftBuffer > 0) ", GPS payı +$driftBuffer m - toplam $effectiveFence m" else ""
            // The distance uses the rules' label format, while the allowance shown is the base
            // geofenceM, with any buffer spelled out in bufferText.
            message = "Kayıtlı GPS pinine (Konum al) ${rules.formatDistanceLabel(meters)} uzaktasınız (izin: ${rules.geofenceM} m$bufferText). Excel adres noktası değil. Pin yanlışsa yöneticiden pini silip yeniden Konum al isteyin."
        }
    }

    val gpsOk = remember(distanceM, message, samplingResult, rules, completed) {
        // Until the visit is completed, a non-null message counts as a GPS failure. Any message
        // written after sampling, including a validation or submit error, therefore hides the
        // result form until the user measures again; after completion message holds the approval.
        // The distance is also checked against the fence widened by the best sample's accuracy,
        // as in the sampling effect.
        if (distanceM == null || (message != null && !completed) || samplingResult == null) false
        else distanceM!! <= rules.effectiveGeofenceM(samplingResult?.best?.accuracy)
    }

    // Keyed only on declarationAccepted, so ticking the box submits, and gpsOk and the form fields
    // are read as they stand at that moment. Unticking also restarts the effect but returns at the
    // first check.
    LaunchedEffect(declarationAccepted) {
        if (!declarationAccepted || !gpsOk || submitting || completed) return@LaunchedEffect
        val result = samplingResult ?: return@LaunchedEffect
        // The book counts as delivered only when its status is exactly "verildi".
        val tespitOneriGiven = docStatuses["tespit_oneri_defteri"] == "verildi"

        // Rules are checked in order and the first failure wins, e.g. a failed visit with a blank
        // note and the doctor box ticked reports the note rule.
        val validation = when {
            !isSuccess && note.isBlank() -> "Başarısız ziyaret için not zorunludur."
            doctorEnabled && !isSuccess -> "Doktor ile ziyaret yalnızca başarılı ziyaret için seçilebilir."
            doctorEnabled && selectedDoctorId == null -> "İş yeri hekimi seçin."
            // The reason is required only for a repeat delivery, that is, delivered now and a
            // previous delivery known.
            tespitOneriGiven && tespitLastGiven != null && tespitReason.isBlank() -> "Tespit öneri defteri daha önce verilmiş. Tekrar verme nedenini yazın."
            else -> null
        }
        // On failure a warning is pushed and the box is unticked, so the user must tick again to
        // re-run this effect.
        if (validation != null) {
            message = validation
            coordinator.pushService.announceIncoming(0, "Uyarı", validation, "warning")
            declarationAccepted = false
            return@LaunchedEffect
        }

        // submitting disables the declaration surface and makes a re-triggered effect return early
        // until the call ends.
        submitting = true
        message = null
        try {
            val best = result.best
            // The note is trimmed and sent as null when blank; the best fix supplies the
            // coordinates, every collected sample goes along with its timestamp, and an empty
            // status map is sent as null.
            val request = FirmVisitSubmitRequest(
                isSuccess = isSuccess,
                note = note.trim().ifEmpty { null },
                lat = best.lat,
                lng = best.lng,
                accuracy = best.accuracy?.toDouble(),
                gpsSamples = result.samples.map { s ->
                    VisitGpsSampleDTO(lat = s.lat, lng = s.lng, accuracy = s.accuracy?.toDouble(), capturedAtIso = s.ts)
                },
                visitDocuments = docStatuses.ifEmpty { null },
                tespitOneriVerildi = tespitOneriGiven,
                tespitOneriRedelivery = tespitOneriGiven && tespitLastGiven != null,
                tespitOneriRedeliveryReason = tespitReason.trim().ifEmpty { null },
                doktorIleZiyaret = doctorEnabled && isSuccess,
                doctorSpecialistId = if (doctorEnabled) selectedDoctorId else null
            )
            // Suspends until the server replies; any exception goes to the catch below.
            val response = coordinator.firmRepository.submitVisit(firmId, request)
            // A missing ok flag is read as success. Only an explicit false leaves the visit open
            // for another attempt, and like a failure it clears the declaration.
            completed = response.ok ?: true
            if (!completed) declarationAccepted = false
            // Falls back to a fixed approval text when the server sends no message.
            val body = response.message ?: "Ziyaret otomatik olarak onaylandı."
            message = body
            // The push title and type follow isSuccess and are sent whatever value completed took.
            coordinator.pushService.announceIncoming(0, if (isSuccess) "Ziyaret onaylandı" else "Başarısız ziyaret kaydedildi", "$firmName — $body", if (isSuccess) "firm_assigned" else "failed_visit")
        } catch (e: Exception) {
            // Uses the exception message or a fixed text, and the box is unticked below so a retry
            // needs another tick.
            val body = e.message ?: "Ziyaret kaydedilemedi."
            message = body
            coordinator.pushService.announceIncoming(0, "İşlem başarısız", body, "failed")
            declarationAccepted = false
        } finally {
            // Always clears submitting, re-enabling the declaration surface.
            submitting = false
        }
    }

    // Scrollable page: back row, title, then either the loading spinner or the GPS card followed
    // by the confirmation or the form.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.canvas)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // The whole row is the back target; the clip keeps the click ripple inside the rounded
        // shape.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = onBack)
                .padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Geri", tint = AppColors.brand, modifier = Modifier.size(20.dp))
            Text("Geri", color = AppColors.brand, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }

        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text("Ziyaret Raporu", color = AppColors.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text(firmName, color = AppColors.secondaryText, fontSize = 14.sp)
        }

        // While loading, only the spinner shows; the GPS card and the form wait for the load to
        // finish.
        if (loadingMeta) {
            Box(modifier = Modifier.fillMaxWidth().height(120.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppColors.brand)
            }
        } else {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = AppColors.surface),
                border = androidx.compose.foundation.BorderStroke(1.dp, AppColors.border)
            ) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Text("1. GPS & Konum Doğrulama", color = AppColors.brandDeep, fontSize = 15.sp, fontWeight = FontWeight.Bold)

                    // Read on each recomposition rather than held in state, so it reflects a new
                    // grant once other state changes, such as sampling starting.
                    val hasPermission = coordinator.container.locationSampler.hasPermission()
                    // Branch order: permission, then measuring, then failure, then verified.
                    if (!hasPermission) {
                        GpsBanner(title = "Konum İzni Gerekli", text = "Firma mesafesini doğrulamak için konum izni verin.", warning = true)
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(44.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(AppColors.brand)
                                .clickable {
                                    locationPermissionLauncher.launch(arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION))
                                },
                            contentAlignment = Alignment.Center
                        ) { Text("Konum İzni Ver", color = Color.White, fontWeight = FontWeight.Bold) }
                    } else if (sampling) {
                        GpsBanner(
                            title = "Konum Ölçülüyor",
                            text = "Lütfen bekleyin: $remaining sn kaldı · $sampleCount örnek · En iyi doğruluk: ±${bestAccuracy?.roundToInt() ?: "?"} m",
                            warning = false
                        )
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = AppColors.brand, strokeWidth = 2.5.dp)
                            Spacer(modifier = Modifier.size(8.dp))
                            Text("GPS sinyali örnekleniyor…", color = AppColors.brand, fontSize = 12.sp)
                        }
                    } else if (!gpsOk && !sampling) {
                        // Retry button
                        GpsBanner(title = "Konum Doğrulanamadı", text = message ?: "Pin mesafesi veya GPS doğruluğu yetersiz.", warning = true)
                        // Retry bumps captureKey and reruns sampling; with no pin the sampling
                        // effect returns early, so this banner stays.
                        Box(
                            modifier = Modifier
                                .height(44.dp)
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(8.dp))
                                .background(AppColors.brandSurface)
                                .border(1.dp, AppColors.border, RoundedCornerShape(8.dp))
                                .clickable { captureKey += 1 },
                            contentAlignment = Alignment.Center
                        ) { Text("5 Sn Yeniden Ölç", color = AppColors.brandDeep, fontWeight = FontWeight.Bold) }
                    } else {
                        // Reached only when gpsOk holds, so distance and result are set; the limit
                        // shown is the effective fence for the best fix's accuracy.
                        GpsBanner(
                            title = "Konum Doğrulandı ✓",
                            text = "GPS pinine ${distanceM?.roundToInt()} m · Doğruluk: ±${samplingResult?.best?.accuracy?.roundToInt()} m (Sınır: ${rules.effectiveGeofenceM(samplingResult?.best?.accuracy)} m)",
                            warning = false
                        )
                    }
                }
            }

            // After success the form is replaced by the confirmation, which shows the success body
            // kept in message.
            if (completed) {
                // completed is checked before gpsOk, so the confirmation replaces the form even
                // though gpsOk also becomes true after completion.
                GpsBanner(title = "Ziyaret Onaylandı", text = message ?: "Ziyaret raporu başarıyla sisteme işlendi.", warning = false)
            } else if (gpsOk) {
                // The form shows only while gpsOk holds and the visit is not completed.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = AppColors.surface),
                    border = androidx.compose.foundation.BorderStroke(1.dp, AppColors.border)
                ) {
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        Text("2. Ziyaret Sonucu", color = AppColors.brandDeep, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The failure option interacts with validation: it requires a note and
                            // rules out a doctor visit.
                            RadioButton(selected = isSuccess, onClick = { isSuccess = true })
                            Text("Başarılı", color = AppColors.text, fontSize = 13.sp)
                            Spacer(modifier = Modifier.size(12.dp))
                            RadioButton(selected = !isSuccess, onClick = { isSuccess = false })
                            Text("Başarısız", color = AppColors.text, fontSize = 13.sp)
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Unticking keeps the chosen doctor, but the request drops it while
                            // the box is off.
                            Checkbox(checked = doctorEnabled, onCheckedChange = { doctorEnabled = it })
                            Text("Doktor ile ziyaret", color = AppColors.text, fontSize = 13.sp)
                        }
                        if (doctorEnabled) {
                            // One radio per doctor from the metadata; with an empty list no choice
                            // is possible, so a ticked doctor box fails validation.
                            doctors.forEach { doctor ->
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    RadioButton(selected = selectedDoctorId == doctor.id, onClick = { selectedDoctorId = doctor.id })
                                    Text(doctor.name, color = AppColors.text, fontSize = 13.sp)
                                }
                            }
                        }
                    }
                }

                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = AppColors.surface),
                    border = androidx.compose.foundation.BorderStroke(1.dp, AppColors.border)
                ) {
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        Text("3. Notlar ve Evraklar", color = AppColors.brandDeep, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        AppTextField(note, { note = it }, "Ziyaret Notu ve Tespitler")
                        Text("Verilen Evraklar & Defterler", color = AppColors.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                        // One row per document option; each change writes through to docStatuses.
                        docs.forEach { doc ->
                            DocumentStatusRow(doc, docStatuses[doc.id]) { status ->
                                val updated = docStatuses.toMutableMap()
                                if (status == null) updated.remove(doc.id) else updated[doc.id] = status
                                docStatuses = updated
                            }
                        }
                        // Shown under the same repeat-delivery condition the validation checks, so
                        // the required reason field appears exactly when it is needed.
                        if (docStatuses["tespit_oneri_defteri"] == "verildi" && tespitLastGiven != null) {
                            Text(
                                "Defter en son $tespitLastGiven tarihinde teslim edilmiş.",
                                color = AppColors.warning,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium
                            )
                            AppTextField(tespitReason, { tespitReason = it }, "Tekrar Teslim Etme Nedeni")
                        }
                    }
                }

                message?.let { Text(it, color = AppColors.danger, fontSize = 13.sp) }

                // The whole surface toggles the declaration, and each toggle restarts the submit
                // effect; clicks are ignored while submitting.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !submitting) { declarationAccepted = !declarationAccepted },
                    shape = RoundedCornerShape(14.dp),
                    color = AppColors.surface,
                    shadowElevation = 1.dp,
                    border = androidx.compose.foundation.BorderStroke(1.dp, AppColors.border)
                ) {
                    Row(
                        modifier = Modifier.padding(14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // With a null onCheckedChange the checkbox only shows state, leaving the
                        // toggling to the surrounding surface.
                        Checkbox(checked = declarationAccepted, onCheckedChange = null, enabled = !submitting)
                        Text(
                            "Ziyaretin firmada yapıldığını ve bilgilerin doğru olduğunu beyan ederim.",
                            color = AppColors.text,
                            fontSize = 13.sp
                        )
                    }
                }

                // Shows progress while the submit call runs; otherwise a hint that ticking the box
                // submits.
                if (submitting) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = AppColors.brand, strokeWidth = 2.dp)
                        Spacer(modifier = Modifier.size(8.dp))
                        Text("Ziyaret otomatik onaylanıyor…", color = AppColors.brand, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    }
                } else {
                    Text(
                        "Beyan kutusu işaretlendiğinde ziyaret raporu otomatik olarak sisteme kaydedilir.",
                        modifier = Modifier.fillMaxWidth(),
                        color = AppColors.secondaryText,
                        fontSize = 11.sp,
                        textAlign = TextAlign.Center
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Stateless banner with an icon, a bold title and a body, used for the permission, measuring,
 * failure, verified and completion states.
 */
@Composable
private fun GpsBanner(title: String, text: String, warning: Boolean) {
    // One colour drives the tint, both texts and the background, so warning and success banners can
    // never mix palettes. Warning picks the warning icon and success the check icon.
    val color = if (warning) AppColors.danger else AppColors.success
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = color.copy(alpha = 0.11f),
        shape = RoundedCornerShape(16.dp),
    ) {
        Row(
            modifier = Modifier.padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                imageVector = if (warning) Icons.Filled.Warning else Icons.Filled.CheckCircle,
                contentDescription = null,
                tint = color,
                modifier = Modifier.size(20.dp),
            )
            // The weight lets the texts take the width left beside the icon and wrap there.
            Column(Modifier.weight(1f)) {
                Text(title, color = color, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(4.dp))
                Text(text, color = color, fontSize = 13.sp)
            }
        }
    }
}

// A null status means no choice has been made for the document yet.
@Composable
private fun DocumentStatusRow(
    dto: VisitDocumentOptionDTO,
    status: String?,
    onChange: (String?) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(vertical = 6.dp)
    ) {
        Text(dto.label, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Each chip always reports its own fixed status, so clicking a selected chip sends the
            // same value again rather than clearing it; clearing goes only through the button
            // below.
            FilterChip(
                selected = status == "verildi",
                onClick = { onChange("verildi") },
                label = { Text("Verildi", fontSize = 11.sp, color = AppColors.text) }
            )
            FilterChip(
                selected = status == "verilemedi",
                onClick = { onChange("verilemedi") },
                label = { Text("Verilemedi", fontSize = 11.sp, color = AppColors.text) }
            )
            // The clear button appears only once a status is chosen, and its null makes the caller
            // remove the document's key.
            if (status != null) {
                TextButton(onClick = { onChange(null) }) {
                    Text("Temizle", fontSize = 11.sp, color = MaterialTheme.colorScheme.error)
                }
            }
        }
    }
}
