/*
 * Renders a firm's visit history screen with a back button, a title, and then a spinner, an error
 * text, an empty-state text or a list of visits. A LaunchedEffect fetches the visits from the
 * repository and writes three pieces of Compose state (the visit list, a loading flag and an error
 * message). The body reads this state to pick which of those views to show. Each visit becomes a
 * row showing its date and success status, user name, optional note and optional approval label,
 * followed by a divider.
 */
package com.valrevel.app.features.firms

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.AppSpacing
import com.valrevel.app.models.FirmVisitDTO
import com.valrevel.app.repositories.FirmRepository
import java.util.concurrent.CancellationException

@Composable
fun FirmVisitHistoryView(
    firmId: Int,
    repository: FirmRepository,
    onBack: () -> Unit,
) {
    // Kept with remember so the values survive recomposition and are replaced only by the effect
    // below.
    var visits by remember { mutableStateOf<List<FirmVisitDTO>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }

    // Keyed on firmId, so a new firm cancels the running load and fetches again; errorMessage is
    // cleared first, so an earlier failure does not hide the new result.
    LaunchedEffect(firmId) {
        loading = true
        errorMessage = null
        try {
            // Only the items of the result are kept; if the fetch throws, visits keeps its earlier
            // list.
            visits = repository.fetchVisits(firmId).items
        } catch (e: CancellationException) {
            // A load cancelled for a newer firm is not a failure; it stops without an error.
            throw e
        } catch (e: Exception) {
            // A message-less exception falls back to fixed text, so the error branch always has a
            // string to show.
            errorMessage = e.message ?: "Ziyaret geçmişi yüklenemedi."
        } finally {
            // Clears the spinner after both success and failure.
            loading = false
        }
    }

    Column(modifier = Modifier.fillMaxSize().padding(AppSpacing.lg)) {
        TextButton(onClick = onBack) { BackLabel() }
        Text("Ziyaret geçmişi", fontWeight = FontWeight.Bold, fontSize = 20.sp)
        // Order decides what shows: while loading is true nothing else appears, and an error hides
        // any list still held from an earlier firm.
        when {
            loading -> CircularProgressIndicator(color = AppColors.brand)
            errorMessage != null -> Text(errorMessage!!, color = AppColors.danger)
            visits.isEmpty() -> Text("Ziyaret yok", color = AppColors.textSecondary)
            else -> LazyColumn {
                // LazyColumn requires unique keys, so two visits sharing an id would fail here.
                items(visits, key = { it.id }) { FirmVisitItem(it) }
            }
        }
    }
}

@Composable
private fun BackLabel() {
    Text("← Geri", color = AppColors.brand)
}

@Composable
private fun FirmVisitItem(visit: FirmVisitDTO) {
    // A null isSuccess counts as failure, the same as false.
    val ok = visit.isSuccess == true
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Text(
            "${formatVisitDate(visit.visitedAt)} · ${if (ok) "Başarılı" else "Başarısız"}",
            color = if (ok) AppColors.success else AppColors.danger,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Text(visit.userName ?: "-", color = AppColors.text, fontSize = 13.sp)
        // A null or empty note adds no line, but a whitespace-only note still shows.
        visit.note?.takeIf { it.isNotEmpty() }?.let { Text(it, color = AppColors.textSecondary, fontSize = 12.sp) }
        visit.doctorApprovalLabel?.let { Text("Hekim onayı: $it", color = AppColors.textSecondary, fontSize = 12.sp) }
    }
    HorizontalDivider(color = AppColors.hairline)
}
