/*
 * Holds the analysis summary screen's filter inputs and its result as Compose state, and fetches
 * that summary through the repository. Each load sends the current filters, with blank text sent
 * as null, then stores the result. It then fills any filter that is still blank from the ranges
 * the response reports. The reset methods clear one filter group and call load again.
 */
package com.valrevel.app.features.company

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valrevel.app.models.AnalysisSummaryDTO
import com.valrevel.app.repositories.DashboardRepository

import kotlinx.coroutines.launch

class AnalysisViewModel(private val repository: DashboardRepository) : ViewModel() {

    var data by mutableStateOf<AnalysisSummaryDTO?>(null)
    var isLoading by mutableStateOf(false)
    var errorMessage by mutableStateOf<String?>(null)

    var selectedUserId by mutableStateOf<Int?>(null)
    var winLossFrom by mutableStateOf("")
    var winLossTo by mutableStateOf("")

    var assignmentHistoryFrom by mutableStateOf("")
    var assignmentHistoryTo by mutableStateOf("")

    /**
     * Unlike the date fields, this starts and resets to a non-blank value, so load sends "monthly"
     * rather than null unless it is set to blank.
     */
    var visitPeriod by mutableStateOf("monthly")
    var visitFrom by mutableStateOf("")
    var visitTo by mutableStateOf("")

    fun load() {
        viewModelScope.launch {
            // The flag is cleared after both success and failure because the final reset sits
            // outside the try.
            isLoading = true
            errorMessage = null
            try {
                val dto = repository.fetchAnalysisSummary(
                    memberUserId = selectedUserId,
                    winLossFrom = winLossFrom.ifBlank { null },
                    winLossTo = winLossTo.ifBlank { null },
                    assignmentHistoryFrom = assignmentHistoryFrom.ifBlank { null },
                    assignmentHistoryTo = assignmentHistoryTo.ifBlank { null },
                    visitPeriod = visitPeriod.ifBlank { null },
                    visitDateFrom = visitFrom.ifBlank { null },
                    visitDateTo = visitTo.ifBlank { null },
                )
                data = dto
                // Blank filters are filled back from the response: with winLossFrom empty, null is
                // sent, and if the reply carries winLoss.from, that value lands in the field and
                // is sent unchanged on the next load. Fields that are already set are kept.
                if (winLossFrom.isBlank()) winLossFrom = dto.winLoss?.from ?: ""
                if (winLossTo.isBlank()) winLossTo = dto.winLoss?.to ?: ""
                if (assignmentHistoryFrom.isBlank()) assignmentHistoryFrom = dto.assignmentHistory?.from ?: ""
                if (assignmentHistoryTo.isBlank()) assignmentHistoryTo = dto.assignmentHistory?.to ?: ""
                if (visitFrom.isBlank()) visitFrom = dto.visit?.dateFrom ?: ""
                if (visitTo.isBlank()) visitTo = dto.visit?.dateTo ?: ""
                // The period is replaced only when the reply carries a non-blank one.
                if (!dto.visit?.periodType.isNullOrBlank()) {
                    visitPeriod = dto.visit?.periodType ?: "monthly"
                }
            } catch (e: Exception) {
                // Any exception leaves the previous data in place, and the message falls back to
                // fixed text when the exception has none.
                errorMessage = e.message ?: "Analiz yüklenemedi."
            }
            isLoading = false
        }
    }

    /**
     * Clearing before load makes the request send null for both dates, and the reply then refills
     * them.
     */
    fun resetWinLossFilter() {
        winLossFrom = ""
        winLossTo = ""
        load()
    }

    fun resetAssignmentHistoryFilter() {
        assignmentHistoryFrom = ""
        assignmentHistoryTo = ""
        load()
    }

    fun resetVisitFilter() {
        visitPeriod = "monthly"
        visitFrom = ""
        visitTo = ""
        load()
    }
}
