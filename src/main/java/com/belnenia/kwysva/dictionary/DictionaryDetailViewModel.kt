/*
 * Loads one dictionary entry by lemma id and exposes it as flows for a UI to observe, along with
 * optional conjugation and declension tables and whether the lemma is in the user's vocabulary.
 * Construction calls load(), which fetches the enriched entry and, on success, starts separate
 * fetches for whichever tables the entry says it has. Each table has its own failure flag, so a
 * table error never changes the main state. Vocabulary membership changes through recordLookup,
 * which adds the lemma once as a lookup, and toggleVocabulary, which flips the flag at once and
 * emits a one-shot message when the request succeeds.
 */
package com.belnenia.kwysva.dictionary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.PrepositionDeclensionTable
import com.belnenia.kwysva.model.VerbConjugationTable
import com.belnenia.kwysva.network.DictionaryVocabularyApiService
import com.belnenia.kwysva.network.PyYethApiClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DictionaryDetailViewModel(
    private val lemmaId: String,
    private val api: PyYethApiClient = PyYethApiClient(),
    private val vocabularyApi: DictionaryVocabularyApiService = DictionaryVocabularyApiService(),
    private val externalScope: CoroutineScope? = null,
) : ViewModel() {

    private val _state = MutableStateFlow<DictionaryDetailState>(DictionaryDetailState.Loading)
    val state: StateFlow<DictionaryDetailState> = _state.asStateFlow()

    private val _conjugationTable = MutableStateFlow<VerbConjugationTable?>(null)
    val conjugationTable: StateFlow<VerbConjugationTable?> = _conjugationTable.asStateFlow()

    private val _conjugationLoadFailed = MutableStateFlow(false)
    val conjugationLoadFailed: StateFlow<Boolean> = _conjugationLoadFailed.asStateFlow()

    private val _declensionTable = MutableStateFlow<PrepositionDeclensionTable?>(null)
    val declensionTable: StateFlow<PrepositionDeclensionTable?> = _declensionTable.asStateFlow()

    private val _declensionLoadFailed = MutableStateFlow(false)
    val declensionLoadFailed: StateFlow<Boolean> = _declensionLoadFailed.asStateFlow()

    private val _isInVocabulary = MutableStateFlow(false)
    val isInVocabulary: StateFlow<Boolean> = _isInVocabulary.asStateFlow()

    /**
     * Emits true after a manual add and false after a removal. With no collector the value is
     * dropped, and with collectors up to four values can queue before emit suspends.
     */
    private val _vocabularyMessages = MutableSharedFlow<Boolean>(extraBufferCapacity = 4)
    val vocabularyMessages: SharedFlow<Boolean> = _vocabularyMessages.asSharedFlow()

    private var loadJob: Job? = null
    /**
     * Stops repeated lookup adds. It is cleared again on failure, so a later call can retry.
     */
    private var lookupRecorded = false

    /**
     * Read on every launch. An external scope, when given, takes the place of viewModelScope for
     * all work here.
     */
    private val scope: CoroutineScope get() = externalScope ?: viewModelScope

    init {
        load()
    }

    fun load() {
        // Cancelling the previous load keeps an older request from overwriting state after a
        // retry. Table fetches already started run in their own jobs and are not cancelled.
        loadJob?.cancel()
        loadJob = scope.launch {
            _state.value = DictionaryDetailState.Loading
            try {
                val entry = api.getEnrichedEntry(lemmaId)
                // A null entry means NotFound, while a thrown exception becomes Error.
                if (entry == null) {
                    _state.value = DictionaryDetailState.NotFound
                } else {
                    _state.value = DictionaryDetailState.Success(entry)
                    // Table fetches start only after Success is published. They run concurrently
                    // with each other.
                    if (entry.hasConjugations) loadConjugations()
                    if (entry.hasDeclensions) loadDeclensions()
                }
            } catch (e: Exception) {
                _state.value = DictionaryDetailState.Error(
                    e.toLoggedAppError("DictionaryDetailViewModel", "Failed to load dictionary entry")
                )
            }
        }
    }

    fun retry() {
        load()
    }

    private fun loadConjugations() {
        scope.launch {
            try {
                val table = api.getVerbConjugations(lemmaId)
                // A null table is handled like an exception: the failure flag is set and the table
                // value is left unchanged.
                if (table != null) _conjugationTable.value = table
                else _conjugationLoadFailed.value = true
            } catch (e: Exception) {
                _conjugationLoadFailed.value = true
                println("DictionaryDetailViewModel: conjugation load failed — ${e.message}")
            }
        }
    }

    private fun loadDeclensions() {
        scope.launch {
            try {
                val table = api.getPrepositionDeclensions(lemmaId)
                if (table != null) _declensionTable.value = table
                else _declensionLoadFailed.value = true
            } catch (e: Exception) {
                _declensionLoadFailed.value = true
                println("DictionaryDetailViewModel: declension load failed — ${e.message}")
            }
        }
    }

    fun recordLookup() {
        if (lookupRecorded) return
        lookupRecorded = true
        scope.launch {
            try {
                vocabularyApi.addToVocabulary(lemmaId, "lookup")
                _isInVocabulary.value = true
            } catch (e: Exception) {
                // The add failed, so clearing the guard lets the next recordLookup call try again.
                // isInVocabulary stays unchanged.
                lookupRecorded = false
                println("DictionaryDetailViewModel: lookup auto-add failed — ${e.message}")
            }
        }
    }

    fun toggleVocabulary() {
        // The value before the flip decides which request to send and what to restore on failure.
        // For example, false sends an add with "manual", and if that throws, the flag goes back to
        // false.
        val current = _isInVocabulary.value
        // Optimistic update; reverted if the request fails.
        _isInVocabulary.value = !current
        scope.launch {
            try {
                if (current) {
                    vocabularyApi.removeFromVocabulary(lemmaId)
                    // Messages are emitted only after the request succeeds, so a failed toggle
                    // emits nothing.
                    _vocabularyMessages.emit(false)
                } else {
                    vocabularyApi.addToVocabulary(lemmaId, "manual")
                    _vocabularyMessages.emit(true)
                }
            } catch (e: Exception) {
                _isInVocabulary.value = current
                println("DictionaryDetailViewModel: vocabulary toggle failed — ${e.message}")
            }
        }
    }
}
