/*
 * Coroutine body for saving a firm's edited fields. It reads the six field states at the moment it
 * runs, so edits made after launch are not sent. The values go in one FirmUpdateRequest through
 * repository.updateFirm, with loading set around the call and the outcome written to message.
 */
package com.valrevel.app.features.firms

import androidx.compose.runtime.MutableState
import com.valrevel.app.models.FirmUpdateRequest
import com.valrevel.app.repositories.FirmRepository
import kotlinx.coroutines.CoroutineScope

/** Sends the edited firm fields to the repository and reports the outcome in [message]. */
internal class FirmEditSave(
    private val repository: FirmRepository,
    private val firmId: Int,
    private val loading: MutableState<Boolean>,
    private val name: MutableState<String>,
    private val city: MutableState<String>,
    private val district: MutableState<String>,
    private val address: MutableState<String>,
    private val phone: MutableState<String>,
    private val email: MutableState<String>,
    private val message: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // loading is raised before the request so the screen can show progress while it runs.
        loading.value = true
        try {
            val response = repository.updateFirm(
                firmId,
                FirmUpdateRequest(
                    name = name.value,
                    city = city.value,
                    district = district.value,
                    address = address.value,
                    phone = phone.value,
                    email = email.value,
                ),
            )
            // Shows the server's message when there is one, or a fixed success text otherwise.
            message.value = response.message ?: "Kaydedildi"
        } catch (e: Exception) {
            // Any exception ends up here; one without a message leaves message null.
            message.value = e.message
        } finally {
            // finally clears loading after success, failure and cancellation alike.
            loading.value = false
        }
    }
}
