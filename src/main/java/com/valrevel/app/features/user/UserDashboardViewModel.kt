package com.valrevel.app.features.user

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valrevel.app.models.UserHomeDashboardDTO
import com.valrevel.app.repositories.DashboardRepository

import kotlinx.coroutines.launch

/**
 * Never calls load() on its own, so the caller must trigger the first fetch.
 */
class UserDashboardViewModel(private val repository: DashboardRepository) : ViewModel() {
    var data by mutableStateOf<UserHomeDashboardDTO?>(null)
    /**
     * Starts true so the first frame shows loading before load() runs.
     */
    var loading by mutableStateOf(true)
    var error by mutableStateOf<String?>(null)

    fun load() {
        viewModelScope.launch {
            loading = true
            error = null
            try {
                data = repository.fetchUserHome()
            } catch (e: Exception) {
                // Only the message is kept; when it is null a fallback is shown, so a failure
                // never reads as a successful load.
                error = e.message ?: "Panel yüklenemedi."
            } finally {
                // Runs after success or failure, so loading never stays stuck on true.
                loading = false
            }
        }
    }
}
