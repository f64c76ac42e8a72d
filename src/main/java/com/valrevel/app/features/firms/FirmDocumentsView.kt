/*
 * Runs a firm's document screen: it loads which document types the firm has, lets the user scan a
 * PDF or pick PDF files, and uploads them tagged with the chosen types. Screen state lives in
 * remembered variables, and the top-level helpers change it only through setter lambdas. A scan
 * goes through the naming dialog first. Both scans and picked files then pass through
 * requestDocumentTypes, which opens the type dialog. Confirming that dialog calls the repository
 * and then reloads the status with load, so the list matches the server after each successful
 * upload or declaration.
 */
package com.valrevel.app.features.firms

import android.app.Activity
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.InsertDriveFile
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult
import com.valrevel.app.core.network.APIClient
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.components.AppTextField
import com.valrevel.app.repositories.FirmRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Composable entry point for one firm, identified by firmId; onBack is only invoked by the back
 * row at the top.
 */
@Composable
fun FirmDocumentsView(
    firmId: Int,
    repository: FirmRepository,
    onBack: () -> Unit
) {
    // Starts true so the "Yükleniyor..." item shows until the first load finishes.
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    // Starts true, so the scan and upload buttons show while the first load is running. It turns
    // false only when a successful load finds that permissions.canUpload is not true.
    var canUpload by remember { mutableStateOf(true) }
    // Maps a document type key to whether the firm has it. A key missing from the map is shown as
    // not present.
    var documentStatus by remember { mutableStateOf<Map<String, Boolean>>(emptyMap()) }
    // Pairs of key and label. These start as fallbackDocumentTypes and are replaced only when the
    // server returns a non-empty type map.
    var documentTypes by remember { mutableStateOf<List<Pair<String, String>>>(fallbackDocumentTypes) }
    // Null until a load succeeds, and then set to the folder id that load was called with. It is
    // passed back into every upload, declaration and reload.
    var folderId by remember { mutableStateOf<Int?>(null) }

    var uploading by remember { mutableStateOf(false) }
    var uploadSuccess by remember { mutableStateOf<String?>(null) }
    // Holds the scanned PDF bytes between the scan result and the naming dialog. Cancelling or
    // dismissing that dialog clears it and discards the scan.
    var scannedPdfData by remember { mutableStateOf<ByteArray?>(null) }
    var showScanNameDialog by remember { mutableStateOf(false) }
    var scanFileName by remember { mutableStateOf("") }
    // Files waiting for the user to choose document types. Every path that closes the type dialog
    // empties this list.
    var pendingUploadFiles by remember { mutableStateOf<List<APIClient.MultipartFile>>(emptyList()) }
    // Type keys ticked in the type dialog. The confirm button stays disabled while this set is
    // empty.
    var selectedDocumentTypes by remember { mutableStateOf<Set<String>>(emptySet()) }
    var showDocumentTypeDialog by remember { mutableStateOf(false) }
    var showStatus by remember { mutableStateOf(false) }

    val context = androidx.compose.ui.platform.LocalContext.current
    val scope = rememberCoroutineScope()

    // Remembered so the options and the scanner client below are built once and kept across
    // recompositions. The scanner returns both JPEG and PDF results, but only the PDF is used.
    val scannerOptions = remember {
        GmsDocumentScannerOptions.Builder()
            .setGalleryImportAllowed(true)
            .setPageLimit(20)
            .setResultFormats(
                GmsDocumentScannerOptions.RESULT_FORMAT_JPEG,
                GmsDocumentScannerOptions.RESULT_FORMAT_PDF
            )
            .setScannerMode(GmsDocumentScannerOptions.SCANNER_MODE_FULL)
            .build()
    }
    val scanner = remember { GmsDocumentScanning.getClient(scannerOptions) }

    // A result code other than RESULT_OK, such as a cancelled scan, returns without setting any
    // error.
    val scanLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode != android.app.Activity.RESULT_OK) return@rememberLauncherForActivityResult
        // The URI is null when the result cannot be parsed or when it carries no PDF. Both cases
        // show the same message.
        val uri = GmsDocumentScanningResult.fromActivityResultIntent(result.data)?.pdf?.uri
        if (uri == null) {
            error = "Taranan belge PDF olarak oluşturulamadı."
            return@rememberLauncherForActivityResult
        }
        scope.launch {
            runCatching {
                // The whole PDF is read into memory, and the scan can have up to 20 pages. A null
                // stream is turned into an exception so that onFailure shows it. It is read off the
                // main thread.
                withContext(Dispatchers.IO) { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }
                    ?: throw IllegalStateException("Taranan PDF okunamadı.")
            }.onSuccess {
                // Pre-fills a default base name and opens the naming dialog. Nothing is uploaded
                // until that dialog is confirmed.
                scannedPdfData = it
                scanFileName = "taranan_belge"
                showScanNameDialog = true
            }.onFailure {
                error = it.message
            }
        }
    }

    // Lets the user pick several documents at once. Each chosen URI becomes one multipart part.
    val filePicker = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenMultipleDocuments()
    ) { uris ->
        if (uris.isEmpty()) return@rememberLauncherForActivityResult
        scope.launch {
            runCatching {
                // Reading stops at the first file that cannot be opened, so one unreadable file
                // fails the whole selection. The files are read off the main thread.
                withContext(Dispatchers.IO) { uris.mapIndexed { index, uri ->
                    val data = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                        ?: throw IllegalStateException("Dosya okunamadı.")
                    // Uses the file's display name as the upload name. It falls back to a
                    // 1-based name such as "dosya_2.pdf" for the second file.
                    val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                        ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: "dosya_${index + 1}.pdf"
                    // Falls back to a PDF MIME type when the provider reports none.
                    val mimeType = context.contentResolver.getType(uri) ?: "application/pdf"
                    // Uses the same "files[]" part name as a scanned upload, so both kinds of file
                    // reach the repository in the same shape.
                    APIClient.MultipartFile("files[]", name, mimeType, data)
                } }
            }.onSuccess {
                // The URI list was checked as non-empty above, so the mapped list passed here has
                // one file per URI.
                requestDocumentTypes(
                    setError = { error = it },
                    setFiles = { pendingUploadFiles = it },
                    setSelected = { selectedDocumentTypes = it },
                    setShowDialog = { showDocumentTypeDialog = it },
                    list = it
                )
            }.onFailure { error = it.message }
        }
    }

    // Keyed on firmId, so the load runs again, and the old one is cancelled, if the firm changes.
    // The first load asks for a null folder.
    LaunchedEffect(firmId) {
        load(
            repository = repository,
            firmId = firmId,
            folderId = null,
            setStatus = { documentStatus = it },
            setLoading = { loading = it },
            setError = { error = it },
            setDocumentTypes = { documentTypes = it },
            setCanUpload = { canUpload = it },
            setFolderId = { folderId = it }
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.canvas)
            .padding(16.dp, 8.dp)
    ) {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .clickable { onBack() }
                .padding(4.dp, 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "Geri", Modifier.size(18.dp), AppColors.brand)
            Text("Geri", color = AppColors.brand, fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
        }
        Text("Belge Tara / Yükle", color = AppColors.text, fontWeight = FontWeight.Bold, fontSize = 20.sp)

        error?.let {
            Text(
                it,
                color = AppColors.danger,
                fontSize = 13.sp
            )
        }
        uploadSuccess?.let {
            Text(
                it,
                color = AppColors.success,
                fontSize = 13.sp
            )
        }

        Box(modifier = Modifier.fillMaxSize()) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // When uploads are not allowed, the "Yetkiniz yok" text appears only after loading
                // finishes, so it does not flash during the first fetch.
                if (canUpload) {
                    item {
                        ScanUploadActions(
                            busy = uploading,
                            onScan = {
                                error = null
                                val activity = context as? Activity
                                if (activity == null) {
                                    // The scanner needs an Activity to start, and LocalContext is
                                    // not guaranteed to be one.
                                    error = "Belge tarayıcı başlatılamadı."
                                } else {
                                    // Getting the scan intent is asynchronous. Only on success is
                                    // the intent sender handed to scanLauncher; a failure puts its
                                    // message into the error text.
                                    scanner.getStartScanIntent(activity)
                                        .addOnSuccessListener { sender ->
                                            scanLauncher.launch(IntentSenderRequest.Builder(sender).build())
                                        }
                                        .addOnFailureListener { error = it.message }
                                }
                            },
                            onUpload = { filePicker.launch(arrayOf("application/pdf")) }
                        )
                    }
                } else if (!loading) {
                    item { Text("Yetkiniz yok") }
                }

                // Shown during both loading and uploading. After a successful upload both flags
                // are true while the reload runs.
                if (loading || uploading) item { Text("Yükleniyor...") }

                // Collapsible list showing which document types are present for the firm
                item {
                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text(
                            if (showStatus) "Evrak durumunu gizle" else "Evrak durumunu göster",
                            modifier = Modifier.clickable { showStatus = !showStatus },
                            color = AppColors.brand,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 13.sp
                        )
                        if (showStatus) {
                            // Follows the order of documentTypes. A key with no entry in
                            // documentStatus counts as not present, because only an explicit true
                            // shows "Var".
                            documentTypes.forEach { (key, label) ->
                                StatusRow(label, documentStatus[key] == true)
                            }
                        }
                    }
                }

                item { Spacer(Modifier.height(24.dp)) }
            }
        }
    }

    if (showScanNameDialog) {
        // Recomputed as the user types. For example, a name of ".pdf" reduces to an empty base
        // name, so the confirm button is disabled.
        val nameReady = scanPdfBaseName(scanFileName).isNotBlank()
        // Confirming builds a part named base name plus ".pdf" and clears the scan state. It then
        // passes a one-item list to requestDocumentTypes, which opens the type dialog.
        AlertDialog(
            onDismissRequest = { showScanNameDialog = false; scannedPdfData = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        val dataPdf = scannedPdfData ?: return@TextButton
                        val name = scanPdfBaseName(scanFileName)
                        val multipartFile = APIClient.MultipartFile(
                            "files[]",
                            "$name.pdf",
                            "application/pdf",
                            dataPdf
                        )
                        showScanNameDialog = false
                        scannedPdfData = null
                        requestDocumentTypes(
                            setError = { error = it },
                            setFiles = { pendingUploadFiles = it },
                            setSelected = { selectedDocumentTypes = it },
                            setShowDialog = { showDocumentTypeDialog = it },
                            list = listOf(multipartFile)
                        )
                    },
                    enabled = nameReady
                ) { Text("Tamam", color = if (nameReady) AppColors.brand else AppColors.textTertiary) }
            },
            dismissButton = {
                TextButton(onClick = {
                    showScanNameDialog = false
                    scannedPdfData = null
                }) { Text("İptal", color = AppColors.brand) }
            },
            title = { Text("Taranan belgeyi adlandır") },
            text = { AppTextField(scanFileName, { scanFileName = it }, "PDF dosya adı") }
        )
    }

    if (showDocumentTypeDialog) {
        // Without pending files the dialog only records which documents exist
        val applyingBeyanOnly = pendingUploadFiles.isEmpty()
        // The confirm handler copies the pending files and the selected types into locals before
        // it clears state. The coroutine therefore uploads those values even though
        // pendingUploadFiles is already empty when it runs.
        AlertDialog(
            onDismissRequest = { showDocumentTypeDialog = false; pendingUploadFiles = emptyList() },
            confirmButton = {
                TextButton(
                    onClick = {
                        val pending = pendingUploadFiles
                        val types = selectedDocumentTypes.toList()
                        showDocumentTypeDialog = false
                        pendingUploadFiles = emptyList()
                        scope.launch {
                            // While uploading is true, ScanUploadActions disables both buttons, so
                            // a second upload cannot start until this finishes.
                            uploading = true
                            error = null
                            uploadSuccess = null
                            try {
                                if (applyingBeyanOnly) {
                                    // The declaration sends only type keys and the folder id, with
                                    // no files. The choice between this branch and uploadDocuments
                                    // rests on applyingBeyanOnly, read when the dialog was
                                    // composed.
                                    repository.declareDocuments(firmId, types, folderId)
                                } else {
                                    repository.uploadDocuments(firmId, pending, types, folderId)
                                }
                                // The success message is set before the reload, so it stays on
                                // screen even if the reload then sets an error.
                                uploadSuccess = if (applyingBeyanOnly) "Evrak beyanı kaydedildi." else "Evrak yüklendi."
                                // Reloads with the current folderId so the status list reflects
                                // what was just uploaded. load catches its own exceptions, so the
                                // catch below only sees failures from the upload or the
                                // declaration.
                                load(
                                    repository = repository,
                                    firmId = firmId,
                                    folderId = folderId,
                                    setStatus = { documentStatus = it },
                                    setLoading = { loading = it },
                                    setError = { error = it },
                                    setDocumentTypes = { documentTypes = it },
                                    setCanUpload = { canUpload = it },
                                    setFolderId = { folderId = it }
                                )
                            } catch (e: Exception) {
                                // A failed upload keeps the existing status and shows the
                                // exception message. The files are already cleared, so the user
                                // has to pick them again.
                                error = e.message
                            } finally {
                                uploading = false
                            }
                        }
                    },
                    enabled = selectedDocumentTypes.isNotEmpty()
                ) {
                    Text(
                        if (applyingBeyanOnly) "Beyan Et" else "Yükle",
                        color = if (selectedDocumentTypes.isNotEmpty()) AppColors.brand else AppColors.textTertiary,
                    )
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    showDocumentTypeDialog = false
                    pendingUploadFiles = emptyList()
                }) { Text("İptal", color = AppColors.brand) }
            },
            title = { Text(if (applyingBeyanOnly) "Evrak beyanı seçin" else "Yüklenen Evrakı Seçin") },
            text = {
                LazyColumn(Modifier.heightIn(max = 420.dp)) {
                    // Rows are keyed by type key, which must be unique within documentTypes
                    // because LazyColumn rejects duplicate keys. Keys taken from a server map are
                    // unique.
                    items(documentTypes, key = { it.first }) { (key, label) ->
                        val selected = selectedDocumentTypes.contains(key)
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 2.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(if (selected) AppColors.brandSurface else Color.Transparent)
                                .clickable {
                                    // Toggles membership of the key. Clicking the same row twice
                                    // leaves the set as it was.
                                    selectedDocumentTypes = if (selected) selectedDocumentTypes - key else selectedDocumentTypes + key
                                }
                                .padding(10.dp, 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // The tick state is drawn with text glyphs in a Text, not with a
                            // checkbox component.
                            val checkbox = if (selected) "☑" else "☐"
                            Text(checkbox, color = AppColors.brandDeep, fontSize = 15.sp)
                            Text(label, color = AppColors.text, fontSize = 13.sp)
                        }
                    }
                }
            }
        )
    }
}

/**
 * Key-to-label pairs used until the server supplies its own types. The keys are what gets sent as
 * document types and looked up in documentStatus.
 */
private val fallbackDocumentTypes = listOf(
    "sozlesmeler" to "Sözleşmeler",
    "yillik_egitim" to "Yıllık Eğitim",
    "yillik_calisma" to "Yıllık Çalışma Planı",
    "yil_sonu_degerlendirme" to "Yıl Sonu Değerlendirme",
    "evrak_teslim_tutanagi" to "Evrak Teslim Tutanağı",
    "saglik_guvenlik_plani" to "Sağlık Güvenlik Planı",
    "acil_durum_eylem_plani" to "Acil Durum Eylem Planı",
    "risk_analizi_proseduru_ve_analizi" to "Risk Analizi Prosedürü ve Analizi",
    "egitim_katilim_formu" to "Eğitim Katılım Formu",
    "tutanak" to "Tutanak",
    "calisan_temsilcisi" to "Çalışan Temsilcisi"
)

/**
 * Fetches the document status for a firm and folder and reports the results through setters, so
 * one function serves both the initial load and the reload after upload. Exceptions are caught
 * here and become the error text; none are thrown to the caller.
 */
private suspend fun load(
    repository: FirmRepository,
    firmId: Int,
    folderId: Int?,
    setStatus: (Map<String, Boolean>) -> Unit,
    setLoading: (Boolean) -> Unit,
    setError: (String?) -> Unit,
    setDocumentTypes: (List<Pair<String, String>>) -> Unit,
    setCanUpload: (Boolean) -> Unit,
    setFolderId: (Int?) -> Unit
) {
    // The error is cleared at the start, so a successful reload hides an earlier failure.
    setLoading(true)
    setError(null)
    try {
        val data = repository.fetchDocuments(firmId, folderId)
        setStatus(data.documentStatus ?: emptyMap())
        // An empty or missing type map leaves the current list untouched. A server with no types
        // therefore keeps showing the fallback or the last list it sent.
        data.documentTypes?.takeIf { it.isNotEmpty() }?.let { types ->
            setDocumentTypes(types.entries.map { it.key to it.value })
        }
        // Anything other than an explicit true, including missing permissions, turns uploading
        // off.
        setCanUpload(data.permissions?.canUpload == true)
        // Stores the folder id that was passed in, not one read from the response, and only after
        // a successful fetch.
        setFolderId(folderId)
    } catch (e: Exception) {
        setError(e.message)
    } finally {
        setLoading(false)
    }
}

/**
 * Two full-width buttons, one for scanning and one for picking files. Both ignore clicks while
 * busy is true.
 */
@Composable
private fun ScanUploadActions(busy: Boolean, onScan: () -> Unit, onUpload: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(AppColors.brand)
                .clickable(enabled = !busy, onClick = onScan),
            contentAlignment = Alignment.Center
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Icon(Icons.AutoMirrored.Filled.InsertDriveFile, null, Modifier.size(18.dp), Color.White)
                Text("Belge Tara (Çoklu Sayfa - PDF)", color = Color.White, fontWeight = FontWeight.Bold, fontSize = 13.sp)
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(42.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(AppColors.brandSurface)
                .border(1.dp, AppColors.border, RoundedCornerShape(10.dp))
                .clickable(enabled = !busy, onClick = onUpload),
            contentAlignment = Alignment.Center
        ) {
            Text("Evrak Yükle", color = AppColors.brandDeep, fontWeight = FontWeight.Bold, fontSize = 13.sp)
        }
    }
}

/**
 * Gets files ready for the type dialog. It stores the files, resets the selection so the user must
 * pick again, and shows the dialog.
 */
private fun requestDocumentTypes(
    setError: (String?) -> Unit,
    setFiles: (List<APIClient.MultipartFile>) -> Unit,
    setSelected: (Set<String>) -> Unit,
    setShowDialog: (Boolean) -> Unit,
    list: List<APIClient.MultipartFile>
) {
    // An empty list sets the read error and leaves the dialog closed and the pending files
    // unchanged.
    if (list.isEmpty()) {
        setError("Dosya okunamadı.")
        return
    }
    setFiles(list)
    // The selection is cleared on each new batch, so ticks from a previous upload never carry
    // over.
    setSelected(emptySet())
    setShowDialog(true)
}


/**
 * One status line with the label on the left and "Var" or "Yok" on the right, colored by the
 * value.
 */
@Composable
private fun StatusRow(label: String, value: Boolean) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
        Text(label, color = AppColors.text, fontSize = 13.sp)
        Text(
            text = if (value) "Var" else "Yok",
            color = if (value) AppColors.success else AppColors.danger,
            fontWeight = FontWeight.SemiBold,
            fontSize = 13.sp
        )
    }
}

/**
 * Cleans the name typed for a scan into a base name without an extension. For example, "
 * rapor/2024.PDF " becomes "rapor_2024".
 */
private fun scanPdfBaseName(name: String): String {
    val trimmed = name.trim()
    // The extension is matched without regard to case, and the name is trimmed again after it is
    // removed, so "rapor .pdf" becomes "rapor".
    val withoutPdf = if (trimmed.endsWith(".pdf", ignoreCase = true)) trimmed.dropLast(4).trim() else trimmed
    // Replaces each of the characters backslash, slash, colon, asterisk, question mark, double
    // quote, angle brackets and pipe with an underscore. It then trims and keeps at most 120
    // characters, and the caller adds ".pdf" afterwards.
    return withoutPdf.replace(Regex("[\\\\/:*?\"<>|]"), "_").trim().take(120)
}
