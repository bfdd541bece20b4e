/*
 * Backs the synset detail screen with three streams: a detail state, one-shot navigation events
 * and a list of sense choices. load launches a fetch and tracks it in loadJob, so each new call
 * cancels the last; it writes Loading and then the outcome into the detail state. Member taps,
 * relation taps and back presses only emit events. loadSenseOptions fetches one preview per id and
 * then either emits a navigation event or publishes the choices. Every coroutine runs in
 * externalScope when one is given, otherwise in viewModelScope.
 */
package com.belnenia.kwysva.thesaurus

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.services.ThesaurusApiService
import com.belnenia.kwysva.thesaurus.model.MemberDetail
import com.belnenia.kwysva.thesaurus.model.ThesaurusDetailState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ViewModel for the synset detail screen.
 *
 * Owns load/retry state. Call [load] when a synsetId becomes available; the ViewModel
 * cancels any in-flight load before starting a new one. Call [expandSiblings] to re-fetch
 * with a larger sibling limit; it re-uses the last requested synsetId.
 *
 * Exposes [navEvents] for cross-screen navigation.
 */
class ThesaurusSynsetDetailViewModel(
    private val api: ThesaurusApiService = ThesaurusApiService(),
    private val externalScope: CoroutineScope? = null,
) : ViewModel() {

    /**
     * Starts as Loading, so the screen shows its loading state even before the first load call;
     * after that only load's coroutine writes this value.
     */
    private val _state = MutableStateFlow<ThesaurusDetailState>(ThesaurusDetailState.Loading)
    val state: StateFlow<ThesaurusDetailState> = _state.asStateFlow()

    /** One-shot navigation requests emitted for cross-screen transitions. */
    private val _navEvents = MutableSharedFlow<ThesaurusDetailNavEvent>(extraBufferCapacity = 4)
    /**
     * The flow has no replay, so an event emitted while nothing collects it is dropped rather than
     * kept for a later collector; the extra buffer only helps a collector that is present but
     * slow.
     */
    val navEvents: SharedFlow<ThesaurusDetailNavEvent> = _navEvents.asSharedFlow()

    /**
     * Empty means there is nothing to pick; both dismissSenseOptions and a lookup that finds no
     * option leave it empty.
     */
    private val _senseOptions = MutableStateFlow<List<SenseOption>>(emptyList())
    val senseOptions: StateFlow<List<SenseOption>> = _senseOptions.asStateFlow()

    /**
     * Holds only the most recent load: each load call cancels the previous job and replaces it,
     * and awaitLoad joins whatever is here.
     */
    private var loadJob: Job? = null
    /**
     * Written only by load, and both expandSiblings and retry go through load, so it always equals
     * the last id requested.
     */
    private var currentSynsetId: Long? = null

    /**
     * Resolved on every access, so a supplied scope always takes precedence over viewModelScope.
     */
    private val scope get() = externalScope ?: viewModelScope

    /**
     * Loads detail for [synsetId].
     *
     * Cancels any in-flight request. Emits [ThesaurusDetailState.Loading] then
     * [ThesaurusDetailState.Success], [ThesaurusDetailState.NotFound], or
     * [ThesaurusDetailState.Error] depending on the outcome.
     *
     * @param siblingsLimit pass a positive value to cap siblings on a first load;
     *   pass a very large value to "show more".
     */
    fun load(synsetId: Long, siblingsLimit: Int = 20) {
        // Recorded before the request runs, so expandSiblings targets the latest id even if this
        // load fails or is still pending.
        currentSynsetId = synsetId
        // Cancelling first stops a slower, older response from overwriting the state of a newer
        // request.
        loadJob?.cancel()
        loadJob = scope.launch {
            // Set inside the coroutine, so every fetch, including a "show more" reload, replaces
            // any detail already shown with Loading until the new answer arrives.
            _state.value = ThesaurusDetailState.Loading
            try {
                // A null reply becomes NotFound and any thrown exception becomes Error, so the
                // screen can tell a missing synset from a failed request.
                val detail = api.getSynsetDetailOrNull(synsetId, siblingsLimit)
                _state.value = if (detail != null) {
                    ThesaurusDetailState.Success(detail)
                } else {
                    ThesaurusDetailState.NotFound
                }
            } catch (cancelled: CancellationException) {
                // CancellationException is itself an Exception, so without this rethrow the broad
                // catch below would turn a cancelled, superseded load into an Error over the newer
                // request.
                throw cancelled
            } catch (error: Exception) {
                // The failure is wrapped with this class's tag and a fixed message and not
                // rethrown, so the job still ends normally.
                _state.value = ThesaurusDetailState.Error(
                    error.toLoggedAppError(
                        "ThesaurusSynsetDetailViewModel",
                        "Failed to load synset detail",
                    ),
                )
            }
        }
    }

    /** Re-fetches the current synset with a sibling limit of 500 ("Show more"). */
    fun expandSiblings() {
        // This is a no-op until load has been called at least once.
        currentSynsetId?.let { load(it, siblingsLimit = 500) }
    }

    /**
     * Tap on a member:
     * 1. One sense → emit [ThesaurusDetailNavEvent.OpenSynsetDetail] directly.
     * 2. Multiple senses → emit [ThesaurusDetailNavEvent.ShowSenseDisambiguation].
     * 3. No other senses → no-op.
     */
    fun onMemberSelected(member: MemberDetail) {
        val ids = member.otherSenseSynsetIds
        // Emitting inside a coroutine keeps this call non-suspending. With an extra buffer of 4,
        // emit suspends only while four events are pending for a subscriber.
        scope.launch {
            // For example, ids [42] emit OpenSynsetDetail(42) and ids [3, 7] emit
            // ShowSenseDisambiguation with both; an empty list still launches a coroutine, which
            // emits nothing.
            when {
                ids.isEmpty() -> Unit
                ids.size == 1 -> _navEvents.emit(
                    ThesaurusDetailNavEvent.OpenSynsetDetail(ids.first()),
                )
                else -> _navEvents.emit(
                    ThesaurusDetailNavEvent.ShowSenseDisambiguation(ids),
                )
            }
        }
    }

    /** Directly open the detail screen for a tapped relation-section synset. */
    fun onRelationClick(targetSynsetId: Long) {
        // The id is forwarded as given, with no lookup first.
        scope.launch {
            _navEvents.emit(ThesaurusDetailNavEvent.OpenSynsetDetail(targetSynsetId))
        }
    }

    /**
     * Fetches a light preview for each synset id in [synsetIds], skipping ids that fail
     * or are not found. If exactly one option remains, emits
     * [ThesaurusDetailNavEvent.OpenSynsetDetail] for it; otherwise the options are
     * written into [_senseOptions], which the screen reads.
     */
    fun loadSenseOptions(synsetIds: List<Long>) {
        // This coroutine is not kept in loadJob, so a later load does not cancel it and awaitLoad
        // does not wait for it.
        scope.launch {
            // Ids are fetched one after another, so the options keep the input order.
            val options = buildList {
                for (id in synsetIds) {
                    // A failing id is treated like a missing one, so one bad id never drops the
                    // other options.
                    val detail = try {
                        api.getSynsetDetailOrNull(id)
                    } catch (e: Exception) {
                        null
                    } ?: continue
                    // The label falls back from the canonical member's Cornish text to the first
                    // member's, then to the English gloss; a synset with neither shows its gloss
                    // as both label and gloss.
                    add(
                        SenseOption(
                            id,
                            detail.canonicalMember?.cornishText
                                ?: detail.members.firstOrNull()?.cornishText
                                ?: detail.englishGloss,
                            detail.englishGloss,
                        ),
                    )
                }
            }
            // A single surviving option skips the picker and navigates straight to it. With zero
            // options the list becomes empty, the same as a dismissed picker.
            if (options.size == 1) {
                // The options list is not written on this path, so it keeps whatever value it had
                // before this call.
                _navEvents.emit(ThesaurusDetailNavEvent.OpenSynsetDetail(options.first().synsetId))
            } else {
                // Reached for zero options or for two or more; for example, ids [3, 7, 9] where 7
                // fails give two options, 3 then 9.
                _senseOptions.value = options
            }
        }
    }

    /** Clears the sense-option list (called when the picker is dismissed or a choice is made). */
    fun dismissSenseOptions() {
        // This only resets the list; a loadSenseOptions call that is still running can fill it
        // again when it finishes.
        _senseOptions.value = emptyList()
    }

    /** Emit a back-navigation request. */
    fun onBack() {
        scope.launch { _navEvents.emit(ThesaurusDetailNavEvent.Back) }
    }

    /** Reloads [synsetId] with the default sibling limit (for the "Retry" action). */
    fun retry(synsetId: Long) = load(synsetId)

    /** Awaits the currently running load job, if any. */
    suspend fun awaitLoad() {
        // Returns at once if no load was started or the last one has already finished.
        loadJob?.join()
    }
}
