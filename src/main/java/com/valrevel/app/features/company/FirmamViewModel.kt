/*
 * Loads the company dashboard through the repository and exposes it as read-only Compose state,
 * routing each attempt through a DashboardFetchGate. A load cancels the previous job and takes an
 * id from gate.begin. It passes that id back to the gate on success, failure and finish.
 */
package com.valrevel.app.features.company

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valrevel.app.features.shell.DashboardFetchGate
import com.valrevel.app.models.FirmamDashboardDTO
import com.valrevel.app.repositories.DashboardRepository

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class FirmamViewModel(private val repository: DashboardRepository) : ViewModel() {

    var data by mutableStateOf<FirmamDashboardDTO?>(null)
        private set

    val gate = DashboardFetchGate()
    private var job: Job? = null

    fun load() {
        // Cancelling first stops an earlier fetch from running alongside the new one.
        job?.cancel()
        val id = gate.begin()
        job = viewModelScope.launch {
            try {
                val dto = repository.fetchFirmam()
                // The data is replaced only when gate.succeed returns true for this id; otherwise
                // the fetched value is dropped and the old data stays.
                if (gate.succeed(id)) data = dto
            } catch (t: CancellationException) {
                // İptal hata olarak raporlanmaz, yeniden fırlatılır.
                throw t
            } catch (e: Exception) {
                // failureOf turns the exception into a message and an offline flag, which are
                // recorded against this id.
                val (msg, offline) = DashboardFetchGate.failureOf(e)
                gate.fail(id, msg, offline)
            } finally {
                // İptal edilmiş bir yükleme gate'i kapatmaz.
                if (isActive) gate.finish(id)
            }
        }
    }
}
