/*
 * Holds Compose-observable state for a stock summary, which load fetches from the dashboard
 * repository in the view model scope.
 */
package com.valrevel.app.features.company

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valrevel.app.models.StockSummaryDTO
import com.valrevel.app.repositories.DashboardRepository
import kotlinx.coroutines.launch

class StockViewModel(private val repository: DashboardRepository) : ViewModel() {
    var data by mutableStateOf<StockSummaryDTO?>(null)
    var loading by mutableStateOf(true)
    var error by mutableStateOf<String?>(null)

    fun load() {
        viewModelScope.launch {
            loading = true; error = null
            // If the exception has no message, error stays null, so a failed call ends with no
            // error shown and data unchanged.
            try { data = repository.fetchStockSummary() } 
            catch (e: Exception) { error = e.message } 
            finally { loading = false }
        }
    }
}
