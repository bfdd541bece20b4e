/*
 * Runs a thesaurus search screen. Query edits and language changes cancel the previous job and
 * start a fresh first-page search; edits wait for a debounce delay first, and language changes
 * search only when the query is non-blank. runSearch moves the state through Loading to Success,
 * EmptyResults or Error. loadMore appends the next page to an existing Success, using the current
 * list size as the offset. Both write the one state flow and share inFlightJob, so the job
 * launched last is what later cancels and awaitInFlight act on. Synset clicks go out as one-shot
 * events on a separate shared flow.
 */
package com.belnenia.kwysva.thesaurus

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.services.ThesaurusApiService
import com.belnenia.kwysva.thesaurus.model.ThesaurusListState
import com.belnenia.kwysva.thesaurus.model.ThesaurusSearchLang
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

private const val DEBOUNCE_MILLIS = 300L

/**
 * Sent as the limit for both first-page searches and loadMore pages.
 */
private const val PAGE_SIZE = 20

/**
 * ViewModel cu search-as-you-type, state machine, cancellation, loadMore pagination,
 * y navegación a detalle vía SharedFlow.
 *
 * @param externalScope [CoroutineScope] opcional para usar en lugar de [viewModelScope].
 */
class ThesaurusViewModel(
    private val api: ThesaurusApiService = ThesaurusApiService(),
    initialQuery: String = "",
    initialLang: ThesaurusSearchLang = ThesaurusSearchLang.Cornish,
    private val externalScope: CoroutineScope? = null,
) : ViewModel() {

    private val _state = MutableStateFlow<ThesaurusListState>(ThesaurusListState.Idle)
    val state: StateFlow<ThesaurusListState> = _state.asStateFlow()

    /**
     * With no replay, events emitted while nobody collects are lost; the extra buffer lets emit
     * return without suspending while up to four events wait for slow collectors.
     */
    private val _navEvents = MutableSharedFlow<ThesaurusNavEvent>(extraBufferCapacity = 4)
    val navEvents: SharedFlow<ThesaurusNavEvent> = _navEvents.asSharedFlow()

    private val _query = MutableStateFlow(initialQuery)
    val query: StateFlow<String> = _query.asStateFlow()

    private val _lang = MutableStateFlow(initialLang)
    val lang: StateFlow<ThesaurusSearchLang> = _lang.asStateFlow()

    /**
     * Read on each use, so an injected scope replaces viewModelScope for every launch and emit.
     */
    private val scope: CoroutineScope get() = externalScope ?: viewModelScope

    /**
     * Holds only the most recently launched search or page load.
     */
    private var inFlightJob: Job? = null

    init {
        // Si vemos query inicial, lanza búsqueda sin debounce.
        if (initialQuery.isNotBlank()) {
            inFlightJob = scope.launch { runSearch(offset = 0) }
        }
    }

    /** Actualiza la query y dispara búsqueda con debounce de 300ms. */
    fun onQueryChange(q: String) {
        _query.value = q
        // Cancelling before the blank check means clearing the field also stops a pending search,
        // so its late result cannot overwrite Idle.
        inFlightJob?.cancel()
        if (q.isBlank()) {
            _state.value = ThesaurusListState.Idle
            return
        }
        inFlightJob = scope.launch {
            // Each keystroke cancels the previous job while it is still in this delay, so quickly
            // typing "cat" sends one request, 300 ms after the last key.
            delay(DEBOUNCE_MILLIS)
            runSearch(offset = 0)
        }
    }

    /** Cambia el filtro de idioma y re-dispara búsqueda. */
    fun onLangChange(l: ThesaurusSearchLang) {
        _lang.value = l
        if (_query.value.isNotBlank()) {
            inFlightJob?.cancel()
            inFlightJob = scope.launch { runSearch(offset = 0) }
        }
    }

    /** Carga la siguiente página de resultados. No-op si ya está cargando o no hay más. */
    fun loadMore() {
        val current = _state.value
        // Proceeds only from a Success that has more pages and is not already loading one, so
        // repeated calls cannot request the same page twice.
        if (current !is ThesaurusListState.Success || !current.hasMore || current.loadingMore) return
        inFlightJob = scope.launch {
            _state.value = current.copy(loadingMore = true)
            try {
                val resp = api.search(
                    q = _query.value,
                    lang = _lang.value.apiValue,
                    limit = PAGE_SIZE,
                    offset = current.synsets.size,
                )
                // The offset is the current list size: with 20 shown of 45, the request starts at
                // 20 and the list becomes 40 with hasMore true; a final page of 5 makes 45 and
                // hasMore false.
                _state.value = ThesaurusListState.Success(
                    synsets = current.synsets + resp.synsets,
                    total = resp.total,
                    hasMore = (current.synsets.size + resp.synsets.size) < resp.total,
                )
            } catch (e: CancellationException) {
                // Rethrown so a cancelled job stops instead of being handled as a failed page.
                throw e
            } catch (e: Exception) {
                // Keeps the already loaded list and clears the flag, so loadMore can be tried
                // again.
                _state.value = current.copy(loadingMore = false)
            }
        }
    }

    /** Emite navegación al detalle del synset seleccionado. */
    fun onSynsetClick(synsetId: Long) {
        // emit suspends, so it runs inside a launched coroutine.
        scope.launch { _navEvents.emit(ThesaurusNavEvent.OpenSynsetDetail(synsetId)) }
    }

    /** Reintenta la última búsqueda. */
    fun retry() {
        if (_query.value.isNotBlank()) {
            inFlightJob?.cancel()
            inFlightJob = scope.launch { runSearch(offset = 0) }
        }
    }

    /** Espera a que la búsqueda en vuelo termine. */
    suspend fun awaitInFlight() {
        // Joins the job started last, whether a search or a loadMore page.
        inFlightJob?.join()
    }

    private suspend fun runSearch(offset: Int) {
        // Replaces any earlier list, so a new search discards pages loaded by loadMore.
        _state.value = ThesaurusListState.Loading
        try {
            val resp = api.search(
                q = _query.value,
                lang = _lang.value.apiValue,
                limit = PAGE_SIZE,
                offset = offset,
            )
            // The query is read again after the request returns, so EmptyResults carries the query
            // as it is now.
            _state.value = if (resp.synsets.isEmpty()) {
                ThesaurusListState.EmptyResults(_query.value)
            } else {
                ThesaurusListState.Success(
                    synsets = resp.synsets,
                    total = resp.total,
                    hasMore = resp.synsets.size < resp.total,
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure becomes an Error state after toLoggedAppError logs it under this
            // tag and message.
            _state.value = ThesaurusListState.Error(
                e.toLoggedAppError("ThesaurusViewModel", "Thesaurus search failed"),
            )
        }
    }
}
