/*
 * Holds the vocabulary list screen's state in one StateFlow and fills it from the dictionary
 * vocabulary API. Filter and query changes are written to state first, then trigger load, which
 * reads them back when its coroutine runs. Each new load cancels the one before it. Load failures
 * go to error and remove failures go to removeError, so a failed remove leaves the shown list in
 * place.
 */
package com.belnenia.kwysva.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.VocabularyFilter
import com.belnenia.kwysva.network.DictionaryVocabularyApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job

class MyVocabularyViewModel(
    private val api: DictionaryVocabularyApiService = DictionaryVocabularyApiService(),
) : ViewModel() {

    private val _state = MutableStateFlow(MyVocabularyState())
    val state: StateFlow<MyVocabularyState> = _state.asStateFlow()

    /**
     * Only the latest load is tracked, so a superseded request is cancelled instead of overwriting
     * newer results.
     */
    private var loadJob: Job? = null

    /** (Re)load the list for the current filter + search. */
    fun load() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            try {
                // A blank or whitespace-only query is sent as null, so no search term is passed.
                val q = _state.value.query.ifBlank { null }
                val res = api.getVocabulary(_state.value.filter.name, q)
                _state.update { it.copy(words = res.words, total = res.total, isLoading = false) }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a load replaced by a newer one records no error and
                // does not set isLoading to false.
                throw e
            } catch (e: Exception) {
                _state.update {
                    it.copy(isLoading = false, error = e.toLoggedAppError("MyVocabularyViewModel", "Failed to load vocabulary"))
                }
            }
        }
    }

    fun setFilter(filter: VocabularyFilter) {
        _state.update { it.copy(filter = filter) }
        load()
    }

    fun setQuery(query: String) {
        // No debounce; every change reloads.
        _state.update { it.copy(query = query) }
        load()
    }

    /** Remove a term; the local list is updated only after the server confirms. */
    fun remove(pyYethId: String) {
        viewModelScope.launch {
            _state.update { it.copy(removeError = null) } // clear any prior remove error on a new attempt
            try {
                // A false reply leaves the list and total unchanged and sets no error; a confirmed
                // remove with total 10 gives 9.
                if (api.removeFromVocabulary(pyYethId)) {
                    _state.update { s ->
                        s.copy(
                            words = s.words.filterNot { it.pyYethId == pyYethId },
                            total = s.total - 1,
                        )
                    }
                }
            } catch (e: Exception) {
                _state.update {
                    it.copy(removeError = e.toLoggedAppError("MyVocabularyViewModel", "Failed to remove word"))
                }
            }
        }
    }

    fun dismissRemoveError() {
        _state.update { it.copy(removeError = null) }
    }
}
