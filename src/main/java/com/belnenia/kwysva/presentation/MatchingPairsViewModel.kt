/*
 * Runs one round of a matching pairs game: it loads a session of pairs, turns left and right
 * column taps into match attempts, auto-matches a left item after repeated misses, and reports the
 * finished round. Control runs from loadSession through selectLeft or selectRight into
 * attemptMatchInLock, and on the last match into submitGameResultRequest, which sends the result
 * to exactly one destination. All of these read and write the shared _uiState, and stateMutex
 * serialises the reads and writes that decide the next state; network calls run outside it. Match
 * attempts made before a session has loaded find no pairs and change nothing. A failed load or
 * submit is remembered so that retry() repeats that step.
 */
package com.belnenia.kwysva.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.challenges.ChallengeAnswerMapper
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.SubmitChallengeScoreRequestData
import com.belnenia.kwysva.network.GameAchievementApiService
import com.belnenia.kwysva.network.GlobalChallengeApiService
import com.belnenia.kwysva.network.MiniGameApiService
import com.belnenia.kwysva.network.PeerChallengeApiService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import model.game.DailyChallengeRoundResult
import model.game.MatchingPairsAnswer
import model.game.MatchingPairsQuestion
import model.game.MatchingPairsResultRequest
import model.game.MiniGameDifficulty
import model.game.MiniGameType
import unnamed.KwysvaScreen
import kotlin.time.TimeSource

/**
 * The constructor arguments choose where results go: a daily challenge needs both its id and its
 * round number, otherwise a global challenge id is used, then a peer challenge id, and with none
 * of these the plain mini-game endpoint is used.
 */
class MatchingPairsViewModel(
    private val difficulty: MiniGameDifficulty = MiniGameDifficulty.MEDIUM,
    private val questionCount: Int? = null,
    private val apiService: MiniGameApiService = MiniGameApiService(),
    private val achievementApiService: GameAchievementApiService = GameAchievementApiService(),
    private val dailyChallengeId: String? = null,
    private val dailyChallengeRoundNumber: Int? = null,
    private val challengeId: String? = null,
    private val challengeApiService: PeerChallengeApiService = PeerChallengeApiService(),
    private val globalChallengeId: String? = null,
    private val globalChallengeApiService: GlobalChallengeApiService = GlobalChallengeApiService(),
) : ViewModel() {

    /**
     * Single source of screen state; replaced wholesale on each load and copied field by field on
     * every tap.
     */
    private val _uiState = MutableStateFlow(MatchingPairsUiState())
    val uiState: StateFlow<MatchingPairsUiState> = _uiState.asStateFlow()

    /**
     * Has no replay, so a screen emitted while nothing collects is lost.
     */
    private val _navigateTo = MutableSharedFlow<KwysvaScreen>()
    val navigateTo = _navigateTo.asSharedFlow()

    /**
     * Daily challenge rounds report here instead of over the network; with no replay, only
     * collectors present at emit time receive a result.
     */
    private val _dailyChallengeResult = MutableSharedFlow<DailyChallengeRoundResult>()
    val dailyChallengeResult = _dailyChallengeResult.asSharedFlow()

    /**
     * Not reentrant, so code already holding it must launch, not call, anything that takes it
     * again.
     */
    private val stateMutex = Mutex()
    /**
     * Set and cleared only under stateMutex; it keeps concurrent loadSession calls from starting
     * overlapping requests.
     */
    private var isInitializing = false
    /**
     * Null after a successful load or submit, so retry() then does nothing.
     */
    private var lastFailedOperation: MatchingPairsRetryableOperation? = null
    private var sessionStartMark: TimeSource.Monotonic.ValueTimeMark? = null
    /**
     * Keyed by left item id; holds the first time each left item was touched and is cleared on
     * each successful load.
     */
    private val pairStartMarks: MutableMap<String, TimeSource.Monotonic.ValueTimeMark> = mutableMapOf()

    fun retry() {
        when (lastFailedOperation) {
            MatchingPairsRetryableOperation.LOAD_SESSION -> loadSession()
            MatchingPairsRetryableOperation.SUBMIT_RESULT -> submitGameResult()
            null -> Unit
        }
    }

    fun loadSession(
        difficulty: MiniGameDifficulty = this.difficulty,
        count: Int? = questionCount
    ) {
        viewModelScope.launch {
            stateMutex.withLock {
                // A call made while a load is running leaves here. Every exit path below (empty
                // session, success, failure) clears the flag again.
                if (isInitializing) return@launch
                isInitializing = true

                // Building a fresh state rather than copying discards the old session, matches,
                // errors and any earlier gameResult.
                _uiState.update {
                    MatchingPairsUiState(isLoading = true)
                }
            }

            try {
                // The request runs without the lock, so clearError and taps are not blocked while
                // waiting. A global challenge id takes precedence over a peer one when both are
                // set.
                val session = apiService.generateMatchingPairs(
                    count = requestedPairCount(count),
                    difficulty = difficulty,
                    challengeId = globalChallengeId ?: challengeId
                )

                stateMutex.withLock {
                    // An empty question list is reported as a 404 ServerError and marked for retry
                    // rather than starting an unplayable round.
                    if (session.questions.isEmpty()) {
                        lastFailedOperation = MatchingPairsRetryableOperation.LOAD_SESSION
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                error = AppError.ServerError(404, "No matching pairs available. Please try again later."),
                                isActive = false
                            )
                        }
                        isInitializing = false
                        return@launch
                    }

                    // Shuffle right column
                    sessionStartMark = TimeSource.Monotonic.markNow()
                    val shuffledRight = rightColumnOrder(session.questions)

                    // The session clock was started just above, so the time sent at submit
                    // excludes the network wait for the session.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = null,
                            session = session,
                            pairs = session.questions,
                            shuffledRight = shuffledRight,
                            selectedLeftId = null,
                            selectedRightId = null,
                            matchedPairs = emptyMap(),
                            incorrectAttempts = emptyMap(),
                            currentMoves = 0,
                            isComplete = false,
                            isActive = true,
                            highlightedRightId = null
                        )
                    }

                    pairStartMarks.clear()
                    isInitializing = false
                    lastFailedOperation = null
                }
            } catch (e: Exception) {
                // An exception that is already an AppError is shown unchanged; anything else is
                // logged and converted first.
                stateMutex.withLock {
                    lastFailedOperation = MatchingPairsRetryableOperation.LOAD_SESSION
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = if (e is AppError) e else e.toLoggedAppError(
                                tag = "MatchingPairsViewModel",
                                context = "Failed to load Matching Pairs session"
                            ),
                            isActive = false
                        )
                    }
                    isInitializing = false
                }
            }
        }
    }

    fun selectLeft(id: String) {
        viewModelScope.launch {
            stateMutex.withLock {
                val state = _uiState.value
                // matchedPairs is keyed by left id, so an already matched left item ignores taps.
                if (state.matchedPairs.containsKey(id)) return@launch

                if (pairStartMarks[id] == null) {
                    pairStartMarks[id] = TimeSource.Monotonic.markNow()
                }

                // Tapping the selected item again deselects it, a pending right selection turns
                // this tap into a match attempt, and otherwise this becomes the only selection.
                if (state.selectedLeftId == id) {
                    _uiState.update { it.copy(selectedLeftId = null) }
                } else if (state.selectedRightId != null) {
                    attemptMatchInLock(id, state.selectedRightId)
                } else {
                    _uiState.update {
                        it.copy(
                            selectedLeftId = id,
                            selectedRightId = null,
                            highlightedRightId = null
                        )
                    }
                }
            }
        }
    }

    fun selectRight(rightId: String) {
        viewModelScope.launch {
            stateMutex.withLock {
                val state = _uiState.value
                // matchedPairs values are right ids, so a right item already used in a match
                // ignores taps.
                if (state.matchedPairs.containsValue(rightId)) return@launch

                if (state.selectedRightId == rightId) {
                    _uiState.update { it.copy(selectedRightId = null) }
                } else if (state.selectedLeftId != null) {
                    attemptMatchInLock(state.selectedLeftId, rightId)
                } else {
                    _uiState.update {
                        it.copy(
                            selectedLeftId = null,
                            selectedRightId = rightId,
                            highlightedRightId = null
                        )
                    }
                }
            }
        }
    }

    /**
     * Must run while stateMutex is held, because it reads and writes the state without locking.
     */
    private fun attemptMatchInLock(leftId: String, rightId: String) {
        val state = _uiState.value
        if (pairStartMarks[leftId] == null) {
            pairStartMarks[leftId] = TimeSource.Monotonic.markNow()
        }

        // Every attempt counts as a move, including misses and the one that triggers an
        // auto-reveal. If either id is unknown, the function returns before writing anything, so
        // no move is recorded.
        val newMoves = state.currentMoves + 1
        val leftQ = state.pairs.find { it.id == leftId } ?: return
        val rightQ = state.pairs.find { it.id == rightId } ?: return

        // Matching compares translations, not ids, so any two entries with the same translation
        // count as a pair.
        val isCorrect = leftQ.englishTranslation == rightQ.englishTranslation

        if (isCorrect) {
            val newMatchedPairs = state.matchedPairs + (leftId to rightId)
            val allDone = newMatchedPairs.size >= state.totalPairs

            _uiState.update {
                it.copy(
                    selectedLeftId = null,
                    selectedRightId = null,
                    matchedPairs = newMatchedPairs,
                    currentMoves = newMoves,
                    isComplete = allDone,
                    highlightedRightId = null
                )
            }

            // Launched rather than called because the submission takes stateMutex. The new
            // coroutine gets the lock only after this tap's critical section ends.
            if (allDone) {
                submitGameResultInternal()
            }
        } else {
            // Miss counts are keyed by left id: a first miss stores 1, a second stores 2.
            val newAttempts = state.incorrectAttempts[leftId.toString()]?.plus(1) ?: 1
            val newIncorrectAttempts = state.incorrectAttempts.toMutableMap().apply {
                put(leftId, newAttempts)
            }

            // With a limit of 2, the second miss on the same left item matches it automatically.
            // That count stays at 2, which later excludes the pair from the correct total.
            if (newAttempts >= MAX_ATTEMPTS_PER_PAIR) {
                // Auto-reveal: match the left item with its correct right item
                val correctRightId = correctRightIdFor(left = leftQ, state = state)
                val newMatchedPairs = state.matchedPairs + (leftId to correctRightId)
                val allDone = newMatchedPairs.size >= state.totalPairs

                _uiState.update {
                    it.copy(
                        selectedLeftId = null,
                        selectedRightId = null,
                        matchedPairs = newMatchedPairs,
                        incorrectAttempts = newIncorrectAttempts,
                        currentMoves = newMoves,
                        isComplete = allDone,
                        highlightedRightId = null
                    )
                }

                if (allDone) {
                    submitGameResultInternal()
                }
            } else {
                // highlightedRightId marks the wrongly chosen right item until the next selection
                // clears it.
                _uiState.update {
                    it.copy(
                        selectedLeftId = null,
                        selectedRightId = null,
                        incorrectAttempts = newIncorrectAttempts,
                        currentMoves = newMoves,
                        isComplete = false,
                        highlightedRightId = rightId
                    )
                }
            }
        }
    }

    /**
     * Picks an unmatched entry whose translation equals the left item's, preferring the left
     * item's own id. Example: if A and B both translate to "dog" and A is already used as a right
     * id, B is returned. If none is free, left.id is returned.
     */
    private fun correctRightIdFor(left: MatchingPairsQuestion, state: MatchingPairsUiState): String {
        val taken = state.matchedPairs.values.toSet()
        // Prefer the left item's own entry among the unmatched items with the same translation
        return state.pairs
            .filter { it.englishTranslation == left.englishTranslation && !taken.contains(it.id) }
            .minByOrNull { if (it.id == left.id) 0 else 1 }
            ?.let { it.id }
            ?: left.id
    }

    private fun submitGameResultInternal() {
        viewModelScope.launch {
            submitGameResult()
        }
    }

    /**
     * Public entry used by retry(). Extra calls send nothing unless the round is complete and no
     * submission is in flight.
     */
    fun submitGameResult() {
        viewModelScope.launch {
            submitGameResultRequest(this@MatchingPairsViewModel)
        }
    }

    fun navigateToHome() {
        viewModelScope.launch { _navigateTo.emit(KwysvaScreen.Tre) }
    }

    private fun requestedPairCount(count: Int?): Int? {
        // An explicit count wins. Otherwise peer and global challenges ask for 10 pairs, and other
        // modes pass null. A daily challenge alone does not force 10.
        return count ?: if (challengeId != null || globalChallengeId != null) CHALLENGE_PAIR_COUNT else null
    }

    fun restartGame() {
        // Uses the constructor's difficulty and count, not values passed to an earlier loadSession
        // call.
        loadSession(difficulty, questionCount)
    }

    fun clearError() {
        viewModelScope.launch {
            stateMutex.withLock {
                _uiState.update { it.copy(error = null) }
            }
        }
    }

    /**
     * Failures are ignored. An empty response leaves any earlier achievements in the state.
     */
    private fun checkForUnlockedAchievements() {
        viewModelScope.launch {
            try {
                val response = achievementApiService.getUncelebratedAchievements()
                if (response.achievements.isNotEmpty()) {
                    _uiState.update { it.copy(unlockedAchievements = response.achievements) }
                }
            } catch (_: Exception) { }
        }
    }

    /**
     * Sends the finished game to exactly one place, in this order: the daily challenge, a global
     * challenge, a peer challenge, or the mini-game result endpoint. A pair counts as correct when
     * it was matched before its auto-reveal, and scores 100.
     */
    private suspend fun submitGameResultRequest(viewModel: MatchingPairsViewModel) {
        // Checking and setting isSubmittingResult in one critical section lets only one of two
        // concurrent calls go on to send.
        val state = stateMutex.withLock {
            val current = viewModel._uiState.value
            // Nothing to send without a finished session, and one submission at a time.
            if (current.session == null || !current.isComplete || current.isSubmittingResult) return
            viewModel._uiState.update { it.copy(isSubmittingResult = true, error = null) }
            current
        }
        val session = state.session!!
        // Falls back to 0 when no session clock was started.
        val totalTimeMs = sessionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L
        // Time is split evenly: 95,432 ms over 10 pairs gives 9,543 ms per pair, with integer
        // division dropping the remainder.
        val perPairMs = if (state.totalPairs > 0) totalTimeMs / state.totalPairs else 0L
        // One answer per matched pair: every wrong try plus the final match.
        val answers = state.pairs.filter { state.matchedPairs.containsKey(it.id) }.map {
            // A pair matched after one miss reports 2 attempts. An auto-revealed pair reports 3.
            MatchingPairsAnswer(questionId = it.id, attempts = (state.incorrectAttempts[it.id] ?: 0) + 1, timeMs = perPairMs)
        }
        // Counts over all pairs. With 10 pairs and 2 auto-revealed, correct is 8.
        val correct = state.pairs.count { (state.incorrectAttempts[it.id] ?: 0) < MAX_ATTEMPTS_PER_PAIR }
        try {
            if (dailyChallengeId != null && dailyChallengeRoundNumber != null) {
                _dailyChallengeResult.emit(
                    DailyChallengeRoundResult(
                        roundNumber = dailyChallengeRoundNumber,
                        gameType = MiniGameType.MATCHING_PAIRS,
                        score = correct * 100,
                        questionsCorrect = correct,
                        questionsTotal = state.totalPairs,
                        timeTakenMs = totalTimeMs,
                    )
                )
            } else if (globalChallengeId != null) {
                val answerData = ChallengeAnswerMapper.fromMatchingPairs(answers, state.pairs, totalTimeMs)
                globalChallengeApiService.submitScore(globalChallengeId, correct * 100, answerData)
            } else if (challengeId != null) {
                val answerData = ChallengeAnswerMapper.fromMatchingPairs(answers, state.pairs, totalTimeMs)
                challengeApiService.submitChallengeScore(challengeId, SubmitChallengeScoreRequestData(correct * 100, answerData))
            } else {
                // Only this plain path stores a gameResult and checks achievements. Its return
                // skips the shared reset below, which it has already done itself.
                val response = apiService.submitMatchingPairsResult(
                    MatchingPairsResultRequest(sessionId = session.sessionId, answers = answers, totalTimeMs = totalTimeMs)
                )
                _uiState.update { it.copy(isSubmittingResult = false, gameResult = response) }
                lastFailedOperation = null
                checkForUnlockedAchievements()
                return
            }
            _uiState.update { it.copy(isSubmittingResult = false) }
            lastFailedOperation = null
        } catch (e: Exception) {
            // retry() can resend because isComplete stays true and isSubmittingResult is reset
            // here.
            lastFailedOperation = MatchingPairsRetryableOperation.SUBMIT_RESULT
            _uiState.update {
                it.copy(
                    isSubmittingResult = false,
                    error = if (e is AppError) e else e.toLoggedAppError("MatchingPairsViewModel", "Failed to submit game results"),
                )
            }
        }
    }

    companion object {
        private const val MAX_ATTEMPTS_PER_PAIR = 2
        /**
         * Applied only when no count was given and a peer or global challenge id is set.
         */
        private const val CHALLENGE_PAIR_COUNT = 10
    }
}
