/*
 * Holds the resources screen state in a StateFlow and fills it from ResourcesApiService when
 * created and on retry. loadResources marks loading, then a viewModelScope coroutine stores the
 * sections or an error: an AppError is kept as is, other exceptions are logged and wrapped, and
 * the exception handler covers throwables that escape both catches. Expanded sections are a set of
 * ids that is toggled apart from loading.
 */
package com.belnenia.kwysva.resources

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.network.ResourcesApiService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ResourcesViewModel(
    private val resourcesApiService: ResourcesApiService = ResourcesApiService(),
) : ViewModel() {
    /**
     * _uiState is declared below, but the handler reads it only when it runs, which is after
     * construction.
     */
    private val coroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            _uiState.update {
                it.copy(
                    isLoading = false,
                    error = throwable.toLoggedAppError(tag = "ResourcesViewModel", context = "Unexpected error"),
                )
            }
        }
    private val _uiState = MutableStateFlow(ResourcesUiState())
    val uiState: StateFlow<ResourcesUiState> = _uiState.asStateFlow()

    init {
        loadResources()
    }

    fun loadResources() {
        // Clears any earlier error so the screen shows loading rather than a stale failure.
        _uiState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                val response = resourcesApiService.getPublishedResources()
                _uiState.update { it.copy(sections = response.sections, isLoading = false) }
            } catch (error: AppError) {
                _uiState.update { it.copy(isLoading = false, error = error) }
            } catch (error: Exception) {
                // Fallback for unexpected errors
                _uiState.update {
                    it.copy(isLoading = false, error = error.toLoggedAppError(tag = "ResourcesViewModel", context = "Failed to load resources"))
                }
            }
        }
    }

    fun toggleSection(sectionId: String) {
        _uiState.update { state ->
            val newExpandedIds = if (sectionId in state.expandedSectionIds) {
                // An id already present is removed and an absent one is added, so {"a"} toggled
                // with "a" gives {}.
                state.expandedSectionIds - sectionId
            } else {
                state.expandedSectionIds + sectionId
            }
            state.copy(expandedSectionIds = newExpandedIds)
        }
    }

    /**
     * Reads the current snapshot rather than the flow, so later changes are not seen.
     */
    fun isSectionExpanded(sectionId: String): Boolean {
        return sectionId in _uiState.value.expandedSectionIds
    }

    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }

    fun retry() {
        clearError()
        loadResources()
    }
}
