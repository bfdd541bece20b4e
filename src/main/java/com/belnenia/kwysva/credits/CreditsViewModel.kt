/*
 * Owns the credits screen state in a StateFlow that only this class writes. Loading starts at
 * construction and runs again on each loadCredits call, while toggleSection only changes which ids
 * are open.
 */
package com.belnenia.kwysva.credits

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.network.CreditsApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CreditsViewModel(
    private val creditsApiService: CreditsApiService = CreditsApiService(),
) : ViewModel() {
    private val _uiState = MutableStateFlow(CreditsUiState())
    val uiState: StateFlow<CreditsUiState> = _uiState.asStateFlow()

    init {
        loadCredits()
    }

    fun loadCredits() {
        // This is set before the coroutine starts, so a retry shows the loading state at once.
        // Sections are kept, so earlier content stays visible.
        _uiState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            try {
                val response = creditsApiService.getPublishedCredits()
                _uiState.update { it.copy(sections = response.sections, isLoading = false) }
            } catch (error: AppError) {
                // AppError is caught first and stored as it is. Any other exception is logged and
                // converted through toLoggedAppError.
                _uiState.update { it.copy(isLoading = false, error = error) }
            } catch (error: Exception) {
                _uiState.update {
                    it.copy(isLoading = false, error = error.toLoggedAppError(tag = "CreditsViewModel", context = "Failed to load credits"))
                }
            }
        }
    }

    fun toggleSection(sectionId: String) {
        // update reruns the lambda if the state changed concurrently, so two quick toggles each
        // apply to the latest set.
        _uiState.update { state ->
            val expanded = if (sectionId in state.expandedSectionIds) state.expandedSectionIds - sectionId else state.expandedSectionIds + sectionId
            state.copy(expandedSectionIds = expanded)
        }
    }
}
