/*
 * Shows a back control, a heading and a firm's assignment fields, loading the firm from the
 * repository by id. Three remembered states link the parts: the LaunchedEffect fetch writes
 * loading, error and firm, and the Column reads them on each recomposition to choose between a
 * spinner, an error message and the field rows.
 */
package com.valrevel.app.features.firms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.AppSpacing
import com.valrevel.app.models.FirmSummary
import com.valrevel.app.repositories.FirmRepository
import java.util.concurrent.CancellationException

/**
 * Firmanın mevcut atama alanlarını gösteren basit panel.
 */
@Composable
fun FirmAssignmentHistoryView(
    firmId: Int,
    repository: FirmRepository,
    onBack: () -> Unit
) {
    // Holds the last fetched summary and is only written on success, so a failed refetch keeps the
    // earlier firm while the error branch hides it.
    var firm by remember { mutableStateOf<FirmSummary?>(null) }
    // Starts true so the first frame shows the spinner before the effect has run, not the field
    // rows with no firm yet.
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }

    // Keyed on firmId, so a new id cancels the running fetch and starts another; the remembered
    // firm keeps its last value until replaced, and the error is cleared for the new fetch.
    LaunchedEffect(firmId) {
        loading = true
        error = null
        try {
            // Only the firm part of the fetch result is kept; the assignment rows below read their
            // fields from it.
            firm = repository.fetchFirm(firmId).firm
        } catch (e: CancellationException) {
            // A fetch cancelled for a newer id is not a failure; it stops without an error.
            throw e
        } catch (e: Exception) {
            // An exception without a message still shows as a failure, never as the data branch.
            error = e.message ?: "Atama geçmişi yüklenemedi."
        } finally {
            // Runs after success, failure and cancellation alike, so the spinner clears whenever a
            // fetch ends.
            loading = false
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(AppSpacing.lg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The icon and label together form the back target; clip comes before clickable so the
        // ripple follows the rounded corners, and the padding after it enlarges the touch area.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = onBack)
                .padding(horizontal = 4.dp, vertical = 8.dp)
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Geri",
                modifier = Modifier.size(18.dp),
                tint = AppColors.brand
            )
            Text(
                text = "Geri",
                color = AppColors.brand,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        Text(
            "Atama geçmişi",
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        // Loading is checked first, so during a refetch the spinner replaces both the previous
        // error and the previous firm.
        if (loading) {
            CircularProgressIndicator(color = AppColors.brand)
        } else if (error != null) {
            Text(error!!, color = AppColors.danger)
        } else {
            // If firm is null here, the template prints the word null after each label.
            Text("IGU: ${firm?.displaySpecialist}", modifier = Modifier.padding(vertical = 8.dp))
            Text("IH: ${firm?.displayDoctor}", modifier = Modifier.padding(vertical = 8.dp))
            Text("DSP: ${firm?.displayDsp}", modifier = Modifier.padding(vertical = 8.dp))
            // Each contract line is drawn only when firm and its start value are both present.
            firm?.iguOngoingContractStart?.let {
                Text("IGU sözleşme: $it", color = AppColors.textSecondary, fontSize = 13.sp)
            }
            firm?.ihOngoingContractStart?.let {
                Text("IH sözleşme: $it", color = AppColors.textSecondary, fontSize = 13.sp)
            }
        }
    }
}
