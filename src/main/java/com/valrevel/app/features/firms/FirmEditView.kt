/*
 * Shows an edit form for one firm, fills it from the repository and starts a save when the user
 * taps the button. Each field is kept both as a MutableState holder and as a delegated var. The
 * var drives the text fields, and the holder is what the save coroutine receives. Loading runs in
 * a LaunchedEffect keyed by firmId. Saving runs in a coroutine launched from the composition's
 * scope, so the two share only these state holders.
 */
package com.valrevel.app.features.firms

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrevel.app.designsystem.AppColors
import com.valrevel.app.designsystem.AppSpacing
import com.valrevel.app.designsystem.components.AppTextField
import com.valrevel.app.designsystem.components.PrimaryButton
import com.valrevel.app.repositories.FirmRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * Edit screen for one firm: loads it once per firmId into local field state and saves through
 * FirmEditSave, which receives the raw MutableState holders rather than
 * their current values.
 */
@Composable
fun FirmEditView(firmId: Int, repository: FirmRepository, onBack: () -> Unit) {
    // The holder is kept beside the delegate because FirmEditSave needs the holder itself. Writes
    // through name land in this same holder, so the save sees the latest typed text.
    val nameState = remember { mutableStateOf("") }
    var name by nameState
    val cityState = remember { mutableStateOf("") }
    var city by cityState
    val districtState = remember { mutableStateOf("") }
    var district by districtState
    val addressState = remember { mutableStateOf("") }
    var address by addressState
    val phoneState = remember { mutableStateOf("") }
    var phone by phoneState
    val emailState = remember { mutableStateOf("") }
    var email by emailState
    // Null means no message is shown. Both the load failure and FirmEditSave write here through
    // the same holder.
    val messageState = remember { mutableStateOf<String?>(null) }
    val message by messageState
    // Read only to drive the button's loading indicator. This composable never writes it; only
    // FirmEditSave receives the holder.
    val savingState = remember { mutableStateOf(false) }
    val saving by savingState
    // Coroutines launched from this scope are cancelled when FirmEditView leaves the composition.
    val scope = rememberCoroutineScope()

    // Recompositions don't rerun this block. A new firmId cancels the running load and refills
    // every field, overwriting any unsaved edits.
    LaunchedEffect(firmId) {
        // A fetch failure leaves the fields empty and is shown through messageState; a cancelled
        // fetch is not a failure.
        runCatching {
            val firm = repository.fetchFirm(firmId).firm
            name = firm.name
            // Missing optional values become empty strings, so each text field always gets a
            // non-null value.
            city = firm.city ?: ""
            district = firm.district ?: ""
            address = firm.address ?: ""
            phone = firm.contactPhone ?: ""
            email = firm.contactEmail ?: ""
        }.onFailure {
            // Rethrowing lets cancellation, such as a firmId change or leaving the screen, end the
            // coroutine instead of showing an error.
            if (it is CancellationException) throw it
            // The fixed text is used only when the exception carries no message of its own.
            messageState.value = it.message ?: "Firma yüklenemedi."
        }
    }

    // The scroll keeps all six fields and the button reachable on short screens.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(AppSpacing.lg)
    ) {
        TextButton(onClick = onBack) { Text("← Geri", color = AppColors.brand) }
        Text("Firma düzenle", fontWeight = FontWeight.Bold, fontSize = 20.sp)
        Spacer(Modifier.height(12.dp))
        AppTextField(name, { name = it }, "Firma adı")
        Spacer(Modifier.height(8.dp))
        AppTextField(city, { city = it }, "İl")
        Spacer(Modifier.height(8.dp))
        AppTextField(district, { district = it }, "İlçe")
        Spacer(Modifier.height(8.dp))
        AppTextField(address, { address = it }, "Adres")
        Spacer(Modifier.height(8.dp))
        AppTextField(phone, { phone = it }, "Telefon")
        Spacer(Modifier.height(8.dp))
        AppTextField(email, { email = it }, "E-posta")
        // Only shown while messageState is non-null: a failed fetch above or the save's outcome.
        message?.let { Text(it, color = AppColors.brand) }
        Spacer(Modifier.height(16.dp))
        // Each tap launches a new coroutine whose body is the FirmEditSave instance, built from
        // the current holders.
        PrimaryButton(
            "Kaydet",
            onClick = {
                scope.launch(
                    block = FirmEditSave(
                        repository,
                        firmId,
                        savingState,
                        nameState,
                        cityState,
                        districtState,
                        addressState,
                        phoneState,
                        emailState,
                        messageState
                    )
                )
            },
            loading = saving
        )
    }
}
