/*
 * Loads the first page of verbs that share one paradigm and exposes the outcome as a read-only
 * state flow. Construction starts a load, and retry starts another. Each load cancels the previous
 * one, resets the state to Loading, then maps the API response to Error, Empty or Success.
 */
package com.belnenia.kwysva.dictionary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.network.PyYethApiClient
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ParadigmSiblingsViewModel(
    private val paradigm: String,
    private val api: PyYethApiClient = PyYethApiClient(),
) : ViewModel() {
    private val _state = MutableStateFlow<ParadigmSiblingsState>(ParadigmSiblingsState.Loading)
    val state: StateFlow<ParadigmSiblingsState> = _state.asStateFlow()

    /**
     * Holds the running load so that the next load can cancel it before starting.
     */
    private var loadJob: Job? = null

    init {
        load()
    }

    fun retry() {
        load()
    }

    private fun load() {
        // Cancelling first stops an earlier, slower request from overwriting a newer result.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _state.value = ParadigmSiblingsState.Loading
            try {
                // First page of up to 50 verbs sharing the paradigm
                val response = api.getParadigmVerbs(paradigm, 50, 0)
                // A null response is reported as a 404 client error naming the requested paradigm.
                if (response == null) {
                    _state.value = ParadigmSiblingsState.Error(
                        AppError.ClientError(404, "Paradigm not found: $paradigm"),
                    )
                } else if (response.verbs.isEmpty()) {
                    _state.value = ParadigmSiblingsState.Empty
                } else {
                    // total is taken from the response, not computed from verbs.size.
                    _state.value = ParadigmSiblingsState.Success(
                        paradigm = response.paradigm,
                        verbs = response.verbs,
                        total = response.total,
                    )
                }
            } catch (e: Exception) {
                // Any thrown exception ends in an Error state via toLoggedAppError.
                _state.value = ParadigmSiblingsState.Error(
                    e.toLoggedAppError("ParadigmSiblingsViewModel", "Failed to load paradigm verbs"),
                )
            }
        }
    }
}
