/*
 * Holds Compose-observable state for a prescription list from the dashboard repository, which load
 * fetches in the view model scope while updating loading, data and error.
 */
package com.valrevel.app.features.company

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valrevel.app.models.PrescriptionListDTO
import com.valrevel.app.repositories.DashboardRepository
import kotlinx.coroutines.launch

class PrescriptionsViewModel(private val repository: DashboardRepository) : ViewModel() {
    var data by mutableStateOf<PrescriptionListDTO?>(null)
    /**
     * Starts true, so the state reads as loading before load is first called.
     */
    var loading by mutableStateOf(true)
    var error by mutableStateOf<String?>(null)

    fun load() {
        viewModelScope.launch {
            // Earlier data is not cleared, so a failed reload shows it alongside the error.
            loading = true; error = null
            // Only the message is kept; an exception without one still sets a fallback error.
            try { data = repository.fetchPrescriptions() } 
            catch (e: Exception) { error = e.message ?: "Reçeteler yüklenemedi." } 
            finally { loading = false }
        }
    }
}
