package com.valrevel.app.features.shell

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.valrevel.app.core.network.APIError
import com.valrevel.app.features.firms.RemovedFirmRestoreGate
import com.valrevel.app.features.firms.RemovedFirmsQuery
import com.valrevel.app.models.MessageDTO
import com.valrevel.app.repositories.FirmRepository
import java.util.concurrent.CancellationException

/**
 * Restores a removed firm and reports the outcome to [restoreGate] under [serial].
 * When the gate accepts the success, the pending restore is cleared and the list
 * reloads from the first page. A cancellation is reported to the gate and rethrown;
 * any other failure is reported to the gate.
 */
internal suspend fun restoreRemovedFirm(firmRepository: FirmRepository, restoreId: Int?, restoreGate: RemovedFirmRestoreGate, serial: Int, pendingRestoreId: MutableState<Int?>, page: MutableIntState, reloadToken: MutableIntState) {
    try {
        // Throws if restoreId is null; that exception is not a CancellationException, so it is
        // reported to the gate as an ordinary failure.
        val response: MessageDTO = firmRepository.restoreFirm(restoreId!!)
        // The serial lets the gate decide whether this outcome still applies; only an accepted
        // success clears state and reloads.
        if (restoreGate.succeed(serial, response.message)) {
            pendingRestoreId.value = null
            page.intValue = RemovedFirmsQuery.firstPage()
            reloadToken.intValue = reloadToken.intValue + 1
        }
    } catch (e: CancellationException) {
        restoreGate.fail(serial, APIError.Cancelled.userMessage)
        throw e
    } catch (e: Exception) {
        restoreGate.fail(serial, RemovedFirmRestoreGate.userMessage(e))
    }
}
