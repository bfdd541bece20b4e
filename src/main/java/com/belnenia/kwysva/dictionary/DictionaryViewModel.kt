/*
 * Backs a dictionary screen with observable state flows: search results fetched in pages, the
 * dictionary download status and progress, cached verb conjugation tables per lemma, and the set
 * of lemmas added to practice. A new search cancels earlier search and paging work, resets the
 * offset and fetches one page, and loadMoreResults then appends further pages from the stored
 * offset. The download check, download start and conjugation loads publish failures to error and
 * record them in lastFailedOperation, which retry reads to repeat that action. The vocabulary
 * toggle changes addedLemmaIds at once and reverts it if the service call throws.
 */
package com.belnenia.kwysva.dictionary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.analytics.AnalyticsService
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.DictionarySearchResult
import com.belnenia.kwysva.model.DownloadProgress
import com.belnenia.kwysva.model.DownloadStatus
import com.belnenia.kwysva.model.VerbConjugationTable
import com.belnenia.kwysva.network.DictionaryVocabularyApiService
import com.belnenia.kwysva.network.PyYethApiClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DictionaryViewModel(
    initialQuery: String = "",
    initialLanguage: String = "kw",
    private val analyticsService: AnalyticsService? = null
) : ViewModel() {
    private val pyYethApiClient = PyYethApiClient()
    private val dictionaryVocabularyApiService = DictionaryVocabularyApiService()
    /**
     * Catches exceptions that escape the try blocks of the launched coroutines and reports them
     * through the same error flow the catch blocks use.
     */
    val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        _error.update { exception.toLoggedAppError("DictionaryViewModel", "Unexpected error") }
    }

    /**
     * Records which action retry should repeat; the conjugation case also keeps the lemma id,
     * since that load is per lemma.
     */
    private sealed class FailedOperation {
        object Search : FailedOperation()
        object Download : FailedOperation()
        object DownloadStatus : FailedOperation()
        data class VerbConjugation(val lemmaId: String) : FailedOperation()
    }

    private val _searchQuery = MutableStateFlow(initialQuery)
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _selectedLanguage = MutableStateFlow(initialLanguage)
    val selectedLanguage: StateFlow<String> = _selectedLanguage.asStateFlow()

    private val _searchResults = MutableStateFlow<List<DictionarySearchResult>>(emptyList())
    val searchResults: StateFlow<List<DictionarySearchResult>> = _searchResults.asStateFlow()

    private val _searchLoading = MutableStateFlow(false)
    val searchLoading: StateFlow<Boolean> = _searchLoading.asStateFlow()

    private val _downloadProgress = MutableStateFlow<DownloadProgress?>(null)
    val downloadProgress: StateFlow<DownloadProgress?> = _downloadProgress.asStateFlow()

    private val _downloadStatusLoading = MutableStateFlow(false)
    val downloadStatusLoading: StateFlow<Boolean> = _downloadStatusLoading.asStateFlow()

    /**
     * Conjugation tables keyed by lemma id; together with the missing and loading sets below, this
     * decides whether loadVerbConjugations sends a request at all.
     */
    private val _verbConjugations = MutableStateFlow<Map<String, VerbConjugationTable>>(emptyMap())
    val verbConjugations: StateFlow<Map<String, VerbConjugationTable>> = _verbConjugations.asStateFlow()

    /**
     * Lemma ids for which the service returned null or the request threw; such ids are not
     * requested again until retry removes them.
     */
    private val _conjugationsMissing = MutableStateFlow<Set<String>>(emptySet())
    val conjugationsMissing: StateFlow<Set<String>> = _conjugationsMissing.asStateFlow()

    private val _conjugationsLoading = MutableStateFlow<Set<String>>(emptySet())
    val conjugationsLoading: StateFlow<Set<String>> = _conjugationsLoading.asStateFlow()

    private val _error = MutableStateFlow<AppError?>(null)
    val error: StateFlow<AppError?> = _error.asStateFlow()

    /**
     * Set in the catch blocks and cleared on success; only the operation that finished last is
     * kept.
     */
    private var lastFailedOperation: FailedOperation? = null

    /**
     * Number of results already shown, used as the offset of the next page request.
     */
    private val _currentOffset = MutableStateFlow(0)
    /**
     * True when the last page request returned more than pageSize items.
     */
    private val _hasMoreResults = MutableStateFlow(false)
    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()
    /**
     * Kept so that performSearch can cancel paging and search work still in flight.
     */
    private var loadMoreJob: Job? = null
    private var searchJob: Job? = null

    /**
     * Each request asks for pageSize + 1 items, and the extra item only signals that another page
     * exists.
     */
    private val pageSize = 20 // Results per page

    private val _showDownloadDialog = MutableStateFlow(false)
    val showDownloadDialog: StateFlow<Boolean> = _showDownloadDialog.asStateFlow()

    private val _addedLemmaIds = MutableStateFlow<Set<String>>(emptySet())
    val addedLemmaIds: StateFlow<Set<String>> = _addedLemmaIds.asStateFlow()

    /**
     * Emits true after an add succeeds and false after a removal succeeds; with no replay, a value
     * emitted while nothing collects is lost.
     */
    private val _vocabularyMessages = MutableSharedFlow<Boolean>()
    val vocabularyMessages: SharedFlow<Boolean> = _vocabularyMessages.asSharedFlow()

    /**
     * Placed after every property, since Kotlin runs initializers in order and the calls below
     * read and update these flows.
     */
    init {
        // Check download status when ViewModel is created
        checkDownloadStatus()
        
        // Perform initial search if query is provided
        if (initialQuery.isNotBlank()) {
            performSearch()
        }
    }

    fun updateSearchQuery(query: String) {
        _searchQuery.update { query }
    }

    /**
     * Any value other than "kw" or "en" switches to "kw".
     */
    fun toggleLanguage() {
        _selectedLanguage.update { current ->
            when (current) {
                "kw" -> "en"
                "en" -> "kw"
                else -> "kw"
            }
        }
        // Perform search with new language if we have a query
        if (_searchQuery.value.isNotBlank()) {
            performSearch()
        }
    }

    fun setLanguage(language: String) {
        _selectedLanguage.update { language }
        // Perform search with new language if we have a query
        if (_searchQuery.value.isNotBlank()) {
            performSearch()
        }
    }

    /**
     * Cancelling first keeps a slower response from an older query or page from overwriting the
     * results of this one.
     */
    fun performSearch() {
        // Cancel any ongoing load more job and any earlier search
        loadMoreJob?.cancel()
        searchJob?.cancel()
        
        // The query is trimmed, so a query of only spaces takes the blank path and clears the
        // results without a request.
        val query = _searchQuery.value.trim()
        if (query.isBlank()) {
            _searchResults.update { emptyList() }
            _hasMoreResults.update { false }
            _currentOffset.update { 0 }
            _searchLoading.update { false }
            return
        }

        _searchLoading.update { true }
        _error.update { null }
        _currentOffset.update { 0 }
        
        // Log dictionary search
        val direction = if (_selectedLanguage.value == "en") "en_to_kw" else "kw_to_en"
        analyticsService?.logEvent(AnalyticsEvent.DictionarySearch(direction))
        
        // The language is read when the request is sent, so a change made while it is in flight
        // only takes effect through the new search that the change starts.
        searchJob = viewModelScope.launch(coroutineExceptionHandler) {
            try {
                // Fetch pageSize + 1 to check if there are more results
                val results = pyYethApiClient.searchDictionary(
                    term = query,
                    language = _selectedLanguage.value,
                    limit = pageSize + 1,
                    offset = 0
                )
                // If we got more than pageSize results, there are more available
                val hasMore = results.size > pageSize
                // With pageSize 20, 21 results give hasMore true, 20 shown and offset 20; 15
                // results give hasMore false, 15 shown and offset 15.
                val displayResults = if (hasMore) results.take(pageSize) else results
                _searchResults.update { displayResults }
                _hasMoreResults.update { hasMore }
                _currentOffset.update { displayResults.size }
                lastFailedOperation = null
            } catch (e: Exception) {
                // A cancelled search is not a failure, so it is passed on instead of being
                // reported as an error.
                if (e is CancellationException) throw e
                lastFailedOperation = FailedOperation.Search
                _error.update { e.toLoggedAppError("DictionaryViewModel", "Search failed") }
                _searchResults.update { emptyList() }
                _hasMoreResults.update { false }
            } finally {
                // A search cancelled by a newer one leaves the loading flag alone, because the
                // newer search has already set it to true and will clear it itself.
                if (isActive) _searchLoading.update { false }
            }
        }
    }

    fun loadMoreResults() {
        // Returns without a request when a page is already loading, when the last response showed
        // no more results, or while a fresh search is running.
        if (_isLoadingMore.value || !_hasMoreResults.value || _searchLoading.value) {
            return
        }

        _isLoadingMore.update { true }
        
        // The request reads the current query and language, and the offset set by the previous
        // page.
        loadMoreJob = viewModelScope.launch(coroutineExceptionHandler) {
            try {
                // Fetch pageSize + 1 to check if there are more results
                val results = pyYethApiClient.searchDictionary(
                    term = _searchQuery.value.trim(),
                    language = _selectedLanguage.value,
                    limit = pageSize + 1,
                    offset = _currentOffset.value
                )
                
                // If we got more than pageSize results, there are more available
                val hasMore = results.size > pageSize
                val displayResults = if (hasMore) results.take(pageSize) else results
                
                // New items are appended, so after offsets 20 and then 40 the list holds 40
                // results; a later page of 21 makes it 60 and the offset 60.
                _searchResults.update { current -> current + displayResults }
                _hasMoreResults.update { hasMore }
                _currentOffset.update { it + displayResults.size }
            } catch (e: Exception) {
                // Keep existing results, just stop loading
                // Log error but don't show it to user since we have partial results
                println("Error loading more dictionary results: ${e.message}")
            } finally {
                // Runs on success, failure or cancellation, so the guard above does not stay
                // closed.
                _isLoadingMore.update { false }
            }
        }
    }

    fun clearSearch() {
        _searchQuery.update { "" }
        _searchResults.update { emptyList() }
        _error.update { null }
    }

    /**
     * Also runs from init, so the status is checked once each time the view model is created.
     */
    fun checkDownloadStatus() {
        _downloadStatusLoading.update { true }
        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                val status = pyYethApiClient.getDownloadStatus()
                _downloadProgress.update { status }
                // If not downloaded, show the download dialog
                if (status?.status == DownloadStatus.NOT_DOWNLOADED) {
                    _showDownloadDialog.update { true }
                }
                lastFailedOperation = null
            } catch (e: Exception) {
                lastFailedOperation = FailedOperation.DownloadStatus
                _error.update { e.toLoggedAppError("DictionaryViewModel", "Failed to check download status") }
            } finally {
                _downloadStatusLoading.update { false }
            }
        }
    }

    fun startDownload() {
        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                val progress = pyYethApiClient.startDownload()
                _downloadProgress.update { progress }
                // Start polling for progress if download is in progress
                if (progress?.status == DownloadStatus.DOWNLOADING) {
                    pollDownloadProgress()
                }
                lastFailedOperation = null
            } catch (e: Exception) {
                lastFailedOperation = FailedOperation.Download
                _error.update { e.toLoggedAppError("DictionaryViewModel", "Download failed") }
            }
        }
    }

    /**
     * Asks for the status once a second and stops on the first status that is not DOWNLOADING,
     * null included, or on the first error; the dialog is hidden only for COMPLETED.
     */
    private fun pollDownloadProgress() {
        viewModelScope.launch(coroutineExceptionHandler) {
            var isComplete = false
            while (!isComplete) {
                try {
                    // Wait 1 second between polls
                    delay(1000)
                    val status = pyYethApiClient.getDownloadStatus()
                    _downloadProgress.update { status }
                    if (status?.status != DownloadStatus.DOWNLOADING) {
                        isComplete = true
                        // Hide dialog when complete
                        if (status?.status == DownloadStatus.COMPLETED) {
                            _showDownloadDialog.update { false }
                        }
                    }
                } catch (e: Exception) {
                    // Error polling: stop without showing it to the user
                    println("Error polling download progress: ${e.message}")
                    isComplete = true
                }
            }
        }
    }

    fun showDownloadDialog() {
        _showDownloadDialog.update { true }
    }

    fun hideDownloadDialog() {
        _showDownloadDialog.update { false }
    }

    fun loadVerbConjugations(lemmaId: String) {
        // Each lemma is requested at most once while it is cached, known missing or loading.
        if (_verbConjugations.value.containsKey(lemmaId) ||
            _conjugationsMissing.value.contains(lemmaId) ||
            _conjugationsLoading.value.contains(lemmaId)) return

        // Marked as loading before the coroutine starts, so a repeated call for the same lemma
        // returns at the guard above.
        _conjugationsLoading.update { it + lemmaId }
        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                val conjugations = pyYethApiClient.getVerbConjugations(lemmaId)
                if (conjugations != null) {
                    _verbConjugations.update { it + (lemmaId to conjugations) }
                } else {
                    // A null response means the lemma has no table, and it is remembered so that
                    // no new request is made.
                    _conjugationsMissing.update { it + lemmaId }
                }
                lastFailedOperation = null
            } catch (e: Exception) {
                // A failure also marks the lemma missing, which keeps the guard from requesting it
                // again until retry clears the mark.
                _conjugationsMissing.update { it + lemmaId }
                lastFailedOperation = FailedOperation.VerbConjugation(lemmaId)
                _error.update { e.toLoggedAppError("DictionaryViewModel", "Failed to load verb conjugations") }
            } finally {
                _conjugationsLoading.update { it - lemmaId }
            }
        }
    }

    /**
     * The set is changed before the request so the screen updates at once, and the catch blocks
     * undo the change if the call throws.
     */
    fun toggleLemmaInPractice(lemmaId: String) {
        val isCurrentlyAdded = _addedLemmaIds.value.contains(lemmaId)

        if (isCurrentlyAdded) {
            // Optimistically remove
            _addedLemmaIds.update { it - lemmaId }
            viewModelScope.launch(coroutineExceptionHandler) {
                try {
                    dictionaryVocabularyApiService.removeFromVocabulary(lemmaId)
                    _vocabularyMessages.emit(false)
                } catch (e: Exception) {
                    _addedLemmaIds.update { it + lemmaId }
                    println("DictionaryViewModel: remove from vocabulary failed - ${e.message}")
                }
            }
        } else {
            // Optimistically add
            _addedLemmaIds.update { it + lemmaId }
            viewModelScope.launch(coroutineExceptionHandler) {
                try {
                    // The "manual" value is passed to the service as it stands.
                    dictionaryVocabularyApiService.addToVocabulary(lemmaId, "manual")
                    _vocabularyMessages.emit(true)
                } catch (e: Exception) {
                    _addedLemmaIds.update { it - lemmaId }
                    println("DictionaryViewModel: add to vocabulary failed - ${e.message}")
                }
            }
        }
    }

    fun clearError() {
        _error.update { null }
        lastFailedOperation = null
    }

    /**
     * Clears the error and repeats only the last recorded failed operation; when nothing is
     * recorded it does nothing.
     */
    fun retry() {
        _error.update { null }
        when (lastFailedOperation) {
            is FailedOperation.Search -> performSearch()
            is FailedOperation.Download -> startDownload()
            is FailedOperation.DownloadStatus -> checkDownloadStatus()
            is FailedOperation.VerbConjugation -> {
                // The cast is needed because lastFailedOperation is a mutable property, so Kotlin
                // cannot smart cast it inside the when branch.
                val lemmaId = (lastFailedOperation as FailedOperation.VerbConjugation).lemmaId
                // Removing the lemma from the missing set first is required, or the guard in
                // loadVerbConjugations would return without a request.
                _conjugationsMissing.update { it - lemmaId }
                loadVerbConjugations(lemmaId)
            }
            null -> { /* No operation to retry */ }
        }
    }
}
