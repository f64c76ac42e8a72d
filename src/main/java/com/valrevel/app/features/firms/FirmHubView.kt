/*
 * Shows one firm's details followed by links to its sub-screens. A launched effect fetches the
 * firm through the coordinator's repository and stores either the firm or a user-facing error
 * message in remembered state. The body then shows an error block, a loading block or the firm.
 * The link list comes from FirmHubAccess.hubLinks with the coordinator's permission store. Tapping
 * a link hands its route to onOpen, and the top button calls onBack.
 */
package com.valrevel.app.features.firms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import com.valrevel.app.app.RootCoordinator
import com.valrevel.app.core.network.userFacingListMessage
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.AppSpacing
import com.valrevel.app.designsystem.components.StatusBlock
import com.valrevel.app.designsystem.components.StatusTone
import com.valrevel.app.models.FirmSummary

/** One firm with the links its user's permissions allow. */
@Composable
fun FirmHubView(firmId: Int, coordinator: RootCoordinator, onOpen: (FirmRoute) -> Unit, onBack: () -> Unit) {
    // Null until a fetch succeeds; while both this and error are null, the loading block is shown.
    var firm by remember { mutableStateOf<FirmSummary?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    // Keyed on firmId, so the fetch runs again if the hub is recomposed with another firm, and it
    // is cancelled when the view leaves composition.
    LaunchedEffect(firmId) {
        try {
            firm = coordinator.firmRepository.fetchFirm(firmId).firm
        } catch (e: Exception) {
            // Any exception from the fetch becomes a message for the error block, so a failed load
            // shows text rather than escaping the effect.
            error = e.userFacingListMessage()
        }
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(AppSpacing.lg)) {
        TextButton(onClick = onBack) { Text("← Firmalar", color = AppColors.brand) }
        // Copied into a local val because a delegated var can't be smart cast; this lets the else
        // branch use shown as non-null.
        val shown = firm
        when {
            // The error is checked first, so once it is set it is shown even if a firm was loaded
            // earlier.
            error != null -> StatusBlock(tone = StatusTone.Error, message = error.orEmpty())
            shown == null -> StatusBlock(tone = StatusTone.Loading, message = "Firma yükleniyor…")
            else -> {
                Text(shown.name, color = AppColors.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                // listOfNotNull drops any missing optional field so only present lines are drawn;
                // for example, city İzmir with district Bornova gives "İzmir / Bornova", and with
                // no district just "İzmir".
                listOfNotNull(
                    listOfNotNull(shown.city, shown.district).joinToString(" / "),
                    shown.address,
                    shown.tehlikeSinifi?.let { "Tehlike sınıfı: $it" },
                    shown.employeeCount?.let { "Çalışan: $it" },
                    shown.contactPhone?.let { "Telefon: $it" },
                    shown.contactEmail?.let { "E-posta: $it" },
                    "İGU: ${shown.displaySpecialist} · İH: ${shown.displayDoctor} · DSP: ${shown.displayDsp}",
                ).forEach { Text(it, color = AppColors.textSecondary, fontSize = 13.sp, modifier = Modifier.padding(top = 4.dp)) }
                HorizontalDivider(color = AppColors.hairline, modifier = Modifier.padding(vertical = AppSpacing.md))
                // The links depend on the permission store and use the firmId parameter rather
                // than the loaded firm's id.
                FirmHubAccess.hubLinks(firmId, coordinator.permissionStore).forEach { link ->
                    Text(
                        link.title,
                        modifier = Modifier.fillMaxWidth().clickable { onOpen(link.route) }.padding(vertical = 14.dp),
                        color = AppColors.brand,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    HorizontalDivider(color = AppColors.hairline)
                }
            }
        }
    }
}
