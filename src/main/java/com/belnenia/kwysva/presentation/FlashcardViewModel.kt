/*
 * Runs one flashcard sprint. loadSession fetches the deck and sets the time limit; shuffle may
 * reorder the deck before start, and start sets the time marks and launches a one-second
 * countdown. Each answer tallies the card and advances to the next. The sprint finishes when the
 * last card is answered or when the countdown calls onTimeUp, and finish then stops the timer,
 * marks completion and submits through resultRoute. Load and submit failures are remembered so
 * retry repeats them. timerJob is cancelled on reload, on finish and when the view model is
 * cleared.
 */
package com.belnenia.kwysva.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.challenges.ChallengeAnswerMapper
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.network.GameAchievementApiService
import com.belnenia.kwysva.network.GlobalChallengeApiService
import com.belnenia.kwysva.network.MiniGameApiService
import com.belnenia.kwysva.network.PeerChallengeApiService
import kotlin.random.Random
import kotlin.time.TimeSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.game.DailyChallengeRoundResult
import model.game.FlashcardAnswer
import model.game.FlashcardResultRequest
import model.game.MiniGameDifficulty
import model.game.MiniGameType

/**
 * Flashcard Sprint: a timed review. Each card shows a Cornish word; flip it for the English, then
 * say whether you knew it. The sprint ends when the deck or the time runs out.
 */
class FlashcardViewModel(
    private val difficulty: MiniGameDifficulty = MiniGameDifficulty.MEDIUM,
    private val cardCount: Int = 20,
    private val apiService: MiniGameApiService = MiniGameApiService(),
    private val achievementApiService: GameAchievementApiService = GameAchievementApiService(),
    private val challengeId: String? = null,
    private val challengeApiService: PeerChallengeApiService = PeerChallengeApiService(),
    private val dailyChallengeId: String? = null,
    private val dailyChallengeRoundNumber: Int? = null,
    private val globalChallengeId: String? = null,
    private val globalChallengeApiService: GlobalChallengeApiService = GlobalChallengeApiService(),
    private val random: Random = Random.Default,
) : ViewModel() {

    private val _uiState = MutableStateFlow(FlashcardUiState())
    val uiState: StateFlow<FlashcardUiState> = _uiState.asStateFlow()

    /** No replay: a round result emitted before the screen collects is lost. */
    private val _dailyChallengeResult = MutableSharedFlow<DailyChallengeRoundResult>()
    val dailyChallengeResult: SharedFlow<DailyChallengeRoundResult> = _dailyChallengeResult.asSharedFlow()

    /**
     * Built once from the constructor's challenge ids; every submission of this sprint goes
     * through it.
     */
    private val resultRoute = GameResultRoute(
        challengeId, challengeApiService, dailyChallengeId, dailyChallengeRoundNumber, globalChallengeId, globalChallengeApiService,
    )
    /**
     * Set by fail or by an empty deck, and cleared after a successful load or submission.
     */
    private var lastFailedOperation: FlashcardOperation? = null
    /**
     * The countdown coroutine; null until start.
     */
    private var timerJob: Job? = null
    /**
     * Set by start rather than by loading, so totalTimeMs counts only the sprint itself; while it
     * is null, totalTimeMs is 0.
     */
    private var sessionStartMark: TimeSource.Monotonic.ValueTimeMark? = null
    /**
     * Reset after each answer, so each card's time runs from the previous answer.
     */
    private var cardStartMark: TimeSource.Monotonic.ValueTimeMark? = null

    /** The operations retry() can run again. */
    private enum class FlashcardOperation { LOAD_SESSION, SUBMIT_RESULT }

    fun retry() {
        when (lastFailedOperation) {
            FlashcardOperation.LOAD_SESSION -> loadSession()
            FlashcardOperation.SUBMIT_RESULT -> submitGameResult()
            null -> Unit
        }
    }

    fun loadSession() {
        // Cancelled first, so a previous sprint's countdown cannot tick into the freshly reset
        // state.
        timerJob?.cancel()
        viewModelScope.launch {
            _uiState.value = FlashcardUiState(isLoading = true)
            try {
                // When both ids are given, the global challenge id is sent in preference to the
                // peer challenge id.
                val session = apiService.generateFlashcards(cardCount, difficulty, globalChallengeId ?: challengeId)
                if (session.cards.isEmpty()) {
                    lastFailedOperation = FlashcardOperation.LOAD_SESSION
                    _uiState.update {
                        it.copy(isLoading = false, errorMessage = AppError.ServerError(404, "No flashcards available. Please try again later."))
                    }
                    return@launch
                }
                lastFailedOperation = null
                // The time limit is set but the timer is not running; the sprint waits for start.
                _uiState.value = FlashcardUiState(
                    session = session,
                    allCards = session.cards,
                    currentCard = session.cards.first(),
                    timeRemainingSeconds = sprintSeconds(difficulty),
                )
            } catch (e: Exception) {
                fail(e, FlashcardOperation.LOAD_SESSION, "Failed to load flashcards")
            }
        }
    }

    /** Shuffles the deck; only before the sprint starts. */
    fun shuffle() {
        // After start the deck stays as it is, since currentCardIndex points into it. A shuffled
        // deck shows its first card, or none when the deck is empty.
        _uiState.update {
            if (it.hasStarted) it
            else it.allCards.shuffled(random).let { deck -> it.copy(allCards = deck, currentCard = deck.firstOrNull()) }
        }
    }

    /** Starts the sprint and its countdown. */
    fun start() {
        val state = _uiState.value
        // A second start, or a start with an empty deck, does nothing, so only one countdown ever
        // runs.
        if (state.hasStarted || state.allCards.isEmpty()) return
        sessionStartMark = TimeSource.Monotonic.markNow()
        cardStartMark = TimeSource.Monotonic.markNow()
        _uiState.update { it.copy(hasStarted = true, isTimerRunning = true) }
        timerJob = viewModelScope.launch {
            // Each pass waits one tick and takes one second off; for example, 60 seconds gives 60
            // ticks before onTimeUp. A countdown already at zero calls onTimeUp at once.
            while (_uiState.value.timeRemainingSeconds > 0) {
                delay(TICK_MS)
                _uiState.update { it.copy(timeRemainingSeconds = it.timeRemainingSeconds - 1) }
            }
            // Submission runs in its own coroutine, so finish cancelling this job does not stop
            // the submission.
            onTimeUp()
        }
    }

    /**
     * The English side can be shown only while a sprint is running; answering a card turns it face
     * down again.
     */
    fun flip() = _uiState.update { if (it.hasStarted && !it.isComplete) it.copy(isFlipped = true) else it }

    fun flipBack() = _uiState.update { it.copy(isFlipped = false) }

    fun markKnown() = answer(knew = true)

    fun markUnknown() = answer(knew = false)

    /** Ends the sprint when the countdown reaches zero; the cards reviewed so far count. */
    fun onTimeUp() {
        val state = _uiState.value
        // This check also covers the case where the last answer and the countdown both try to end
        // the sprint: whichever runs second returns here.
        if (!state.hasStarted || state.isComplete) return
        finish(timedOut = true)
    }

    /**
     * For example, 6 known out of 8 reviewed gives 0.75, and none reviewed gives 0.
     */
    fun getGameStats(): FlashcardGameStats {
        val state = _uiState.value
        return FlashcardGameStats(
            totalCards = state.totalQuestions,
            reviewedCount = state.cardsReviewed,
            knownCount = state.knownCount,
            unknownCount = state.unknownCount,
            accuracyPercent = if (state.cardsReviewed > 0) state.knownCount.toFloat() / state.cardsReviewed else 0f,
        )
    }

    private fun answer(knew: Boolean) {
        val state = _uiState.value
        val card = state.currentCard ?: return
        if (!state.hasStarted || state.isComplete) return
        // The card's time runs from start or from the previous answer, and the mark is reset for
        // the next card.
        val timeMs = cardStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L
        cardStartMark = TimeSource.Monotonic.markNow()
        // After the last card the index is one past the deck, which leaves currentCard null.
        val next = state.currentCardIndex + 1
        _uiState.update {
            it.copy(
                knownCount = it.knownCount + if (knew) 1 else 0,
                unknownCount = it.unknownCount + if (knew) 0 else 1,
                answers = it.answers + FlashcardAnswer(card.id, knew, timeMs),
                currentCardIndex = next,
                currentCard = it.allCards.getOrNull(next),
                isFlipped = false,
            )
        }
        // Compared with the deck size read before the update; for example, answering index 19 in a
        // deck of 20 gives 20, which finishes the sprint.
        if (next >= state.allCards.size) finish(timedOut = false)
    }

    private fun finish(timedOut: Boolean) {
        timerJob?.cancel()
        // The finished screen shows the card face down, with the timer stopped.
        _uiState.update { it.copy(isComplete = true, timedOut = timedOut, isTimerRunning = false, isFlipped = false) }
        submitGameResult()
    }

    /**
     * Sends the finished sprint to exactly one place: the daily challenge, a global challenge, a
     * peer challenge, or the mini-game result endpoint. Each known card scores 100.
     */
    private fun submitGameResult() {
        viewModelScope.launch {
            val state = _uiState.value
            val session = state.session ?: return@launch
            // A call made while a submission is in flight does nothing.
            if (state.isSubmittingResult) return@launch
            _uiState.update { it.copy(isSubmittingResult = true, errorMessage = null) }
            // Measured from start to this point; 0 if start never ran.
            val totalTimeMs = sessionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L
            // Six known cards score 600; unknown cards add nothing.
            val score = state.knownCount * 100
            try {
                // resultRoute receives the daily-result flow, the type, score, counts and time,
                // plus a lambda that maps the answers for challenges. The trailing block posts to
                // the mini-game endpoint, stores the response and then asks for newly unlocked
                // achievements.
                resultRoute.submit(
                    _dailyChallengeResult, MiniGameType.FLASHCARD_SPRINT, score, state.knownCount, state.totalQuestions, totalTimeMs,
                    challengeAnswers = { ChallengeAnswerMapper.fromFlashcard(state.answers, state.allCards, totalTimeMs) },
                ) {
                    val response = apiService.submitFlashcardResult(FlashcardResultRequest(session.id, state.answers, totalTimeMs))
                    _uiState.update { it.copy(gameResult = response) }
                    achievementApiService.checkForUnlockedAchievements { a -> _uiState.update { it.copy(unlockedAchievements = a) } }
                }
                // Reached only when the submission did not throw, so retry is disarmed.
                lastFailedOperation = null
                _uiState.update { it.copy(isSubmittingResult = false) }
            } catch (e: Exception) {
                _uiState.update { it.copy(isSubmittingResult = false) }
                fail(e, FlashcardOperation.SUBMIT_RESULT, "Failed to submit game results")
            }
        }
    }

    /**
     * Records which operation retry should repeat and shows the error, keeping an AppError as it
     * is and converting other exceptions with logging. isLoading is cleared for failed loads.
     */
    private fun fail(e: Exception, operation: FlashcardOperation, context: String) {
        lastFailedOperation = operation
        _uiState.update {
            it.copy(isLoading = false, errorMessage = if (e is AppError) e else e.toLoggedAppError("FlashcardViewModel", context))
        }
    }

    /**
     * Stops the countdown when the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        timerJob?.cancel()
    }

    companion object {
        /**
         * One tick of the countdown; each tick takes one second off timeRemainingSeconds.
         */
        private const val TICK_MS = 1000L

        /** The sprint's length: easier sessions give more time. */
        internal fun sprintSeconds(difficulty: MiniGameDifficulty): Int = when (difficulty) {
            MiniGameDifficulty.EASY -> 90
            MiniGameDifficulty.MEDIUM -> 60
            MiniGameDifficulty.HARD -> 45
        }
    }
}
