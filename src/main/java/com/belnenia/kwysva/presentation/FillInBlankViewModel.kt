/*
 * Runs one fill-in-the-blank round: it loads a session of questions, grades each typed or chosen
 * answer against the question's correct answer, and reports the finished game. The countdown runs
 * in `timerJob` and lowers `timeRemainingSeconds` once a second. A wrong answer or a skip pauses
 * it until `continueAfterWrongAnswer`, and a dialog pauses it through `pauseTimer` and
 * `resumeTimer`. Passing the last question or running out of time calls `submitGameResult`, which
 * sends the result to exactly one of four destinations. All state lives in `_uiState`, and
 * `stateMutex` serializes loading, grading and advancing. `loadSession` must run first, because
 * submitting and skipping do nothing without a current question.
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
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import model.game.DailyChallengeRoundResult
import model.game.FillInBlankAnswer
import model.game.FillInBlankResultRequest
import model.game.MiniGameDifficulty
import model.game.MiniGameType
import unnamed.KwysvaScreen

/**
 * ViewModel for Fill in the Blank mini-game.
 */
class FillInBlankViewModel(
    private val difficulty: MiniGameDifficulty = MiniGameDifficulty.MEDIUM,
    private val questionCount: Int = 10,
    private val apiService: MiniGameApiService = MiniGameApiService(),
    private val achievementApiService: GameAchievementApiService = GameAchievementApiService(),
    private val challengeId: String? = null,
    private val challengeApiService: PeerChallengeApiService = PeerChallengeApiService(),
    private val dailyChallengeId: String? = null,
    private val dailyChallengeRoundNumber: Int? = null,
    private val globalChallengeId: String? = null,
    private val globalChallengeApiService: GlobalChallengeApiService = GlobalChallengeApiService()
) : ViewModel() {

    /**
     * This is the only mutable copy of the screen state. Every action replaces it through
     * `update`, usually with `copy`, so callers see whole snapshots.
     */
    private val _uiState = MutableStateFlow(FillInBlankUiState())

    /** StateFlow of the current UI state, exposed as immutable StateFlow. */
    val uiState: StateFlow<FillInBlankUiState> = _uiState.asStateFlow()

    /**
     * With no replay or buffer, a screen emitted while nothing is collecting is dropped rather
     * than delivered later.
     */
    private val _navigateTo = MutableSharedFlow<KwysvaScreen>()
    val navigateTo: SharedFlow<KwysvaScreen> = _navigateTo.asSharedFlow()

    /**
     * Daily-challenge rounds report here instead of calling a server; like `navigateTo`, a result
     * emitted with no collector is lost.
     */
    private val _dailyChallengeResult = MutableSharedFlow<DailyChallengeRoundResult>()
    val dailyChallengeResult: SharedFlow<DailyChallengeRoundResult> = _dailyChallengeResult.asSharedFlow()

    // Serializes state mutations between concurrent coroutines
    private val stateMutex = Mutex()
    /**
     * Set and cleared under `stateMutex`. It only stops a second concurrent `loadSession` from
     * resetting the state again; each call still performs its own fetch.
     */
    private var isInitializing: Boolean = false

    // Track the last failed operation so that `retry()` can re-dispatch the correct call.
    private var lastFailedOperation: FillInBlankRetryableOperation? = null

    /**
     * Holds the single running countdown. `startTimer` cancels any previous job, and a null or
     * inactive job means the clock is stopped.
     */
    private var timerJob: Job? = null
    /**
     * Set only by `pauseTimer`. Because of this, `resumeTimer` cannot restart a clock that was
     * stopped for wrong-answer feedback.
     */
    private var timerPausedForDialog: Boolean = false
    /**
     * Both marks are null until a session loads. While they are null, every elapsed time computed
     * from them falls back to 0 ms.
     */
    private var sessionStartMark: TimeSource.Monotonic.ValueTimeMark? = null
    private var questionStartMark: TimeSource.Monotonic.ValueTimeMark? = null

    /**
     * Re-dispatch the most recent failed operation.
     */
    fun retry() {
        // A null value means no recorded failure, so the call does nothing. Only a successful load
        // clears this field back to null.
        when (lastFailedOperation) {
            FillInBlankRetryableOperation.LOAD_SESSION -> loadSession()
            FillInBlankRetryableOperation.SUBMIT_RESULT -> submitGameResult()
            null -> Unit
        }
    }

    /**
     * Load a game session when ready to start.
     */
    fun loadSession(
        difficulty: MiniGameDifficulty = this.difficulty,
        count: Int = this.questionCount
    ) {
        viewModelScope.launch {
            // The reset happens under the lock so it cannot interleave with a grading or advancing
            // step that is still finishing from a previous game.
            stateMutex.withLock {
                if (!isInitializing) {
                    isInitializing = true

                    // Cancel any existing timer before resetting
                    timerJob?.cancel()
                    timerJob = null

                    // Reset to loading state so the screen renders a progress indicator
                    // instead of immediately dropping into the game UI.
                    _uiState.update { FillInBlankUiState(isLoading = true) }
                }
            }

            try {
                // When both ids are set, the global challenge id is sent in preference to the peer
                // challenge id. For an ordinary game the argument is null.
                val result = apiService.generateFillInBlankSession(count, difficulty, globalChallengeId ?: challengeId)

                stateMutex.withLock {
                    // A session that arrives with no questions is handled as a retryable failure,
                    // not as an empty game.
                    if (result.questions.isNotEmpty()) {
                        // The marks are taken after the response arrives, so network time is not
                        // counted against the session or against the first question.
                        sessionStartMark = TimeSource.Monotonic.markNow()
                        questionStartMark = TimeSource.Monotonic.markNow()
                        lastFailedOperation = null
                        // The state is rebuilt rather than copied, so counts, answers, errors and
                        // completion flags from a previous game are all discarded. For example,
                        // `timeLimitSeconds` = 90 shows 90 of 90 with the timer running. A null
                        // limit shows 60 with `isTimerRunning` false and starts no timer.
                        _uiState.update { _ ->
                            FillInBlankUiState(
                                isLoading = false,
                                session = result,
                                questions = result.questions,
                                currentQuestionIndex = 0,
                                currentQuestion = result.questions.firstOrNull(),
                                currentAnswer = "",
                                resultReady = true,
                                timeRemainingSeconds = (result.timeLimitSeconds ?: 60),
                                totalTimeSeconds = (result.timeLimitSeconds ?: 60),
                                isTimerRunning = result.timeLimitSeconds != null
                            )
                        }
                        // This flag is cleared on every exit path (success, empty session and
                        // exception), so a later `loadSession` can reset the state again.
                        isInitializing = false
                        // Start the timer only when the session has a time limit.
                        result.timeLimitSeconds?.let { startTimer(it) }
                    } else {
                        // Server returned an empty session; show an error that retry can recover from.
                        lastFailedOperation = FillInBlankRetryableOperation.LOAD_SESSION
                        // `copy` keeps the loading-time fields and adds a synthesized 404
                        // `ServerError`, so the screen can offer retry.
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                error = AppError.ServerError(
                                    statusCode = 404,
                                    message = "No fill in the blank questions available. Please try again later."
                                ),
                                resultReady = false
                            )
                        }
                        isInitializing = false
                    }
                }
            } catch (e: Exception) {
                stateMutex.withLock {
                    lastFailedOperation = FillInBlankRetryableOperation.LOAD_SESSION
                    _uiState.update {
                        // An `AppError` thrown by the service is kept as it is. Any other
                        // exception is converted, and logged, through `toLoggedAppError`.
                        it.copy(
                            isLoading = false,
                            error = if (e is AppError) e else e.toLoggedAppError(
                                "FillInBlankViewModel", "Failed to load game session"
                            ),
                            resultReady = false
                        )
                    }
                    isInitializing = false
                }
            }
        }
    }

    /**
     * Update the current answer as user types.
     */
    fun updateAnswer(answer: String) {
        viewModelScope.launch {
            stateMutex.withLock {
                // Edits are ignored once an answer is submitted, so the feedback always refers to
                // the text that was graded.
                if (!_uiState.value.isAnswerSubmitted) {
                    _uiState.update { it.copy(currentAnswer = answer) }
                }
            }
        }
    }

    /**
     * Select an option from multiple choice questions.
     */
    fun selectOption(option: String) {
        viewModelScope.launch {
            stateMutex.withLock {
                // Choosing an option writes the same `currentAnswer` field as typing, so both
                // kinds of question are graded by the same path.
                if (!_uiState.value.isAnswerSubmitted) {
                    _uiState.update { it.copy(currentAnswer = option) }
                }
            }
        }
    }

    /**
     * Submit the current answer; a correct answer advances automatically.
     */
    fun submitAnswer() {
        viewModelScope.launch {
            // The snapshot is read without the lock. The `canSubmit` gate and the null question
            // are what keep this from grading before a session loads or grading twice.
            val currentState = _uiState.value
            val currentQuestion = currentState.currentQuestion ?: return@launch
            if (!currentState.canSubmit) return@launch

            val answerText = currentState.currentAnswer.trim()
            val correctAnswer = currentQuestion.correctAnswer
            // Monotonic elapsed time since the question appeared. It includes any time the clock
            // spent paused for a dialog.
            val timeSpentMillis = questionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L

            // The user's text is trimmed; the stored answer is not. For example, input " Paris "
            // against "paris" becomes "Paris", matches ignoring case, and counts as correct.
            val isCorrect = answerText.equals(correctAnswer, ignoreCase = true)

            val fillInBlankAnswer = FillInBlankAnswer(
                questionId = currentQuestion.id,
                userAnswer = answerText,
                isCorrect = isCorrect,
                timeSpentMillis = timeSpentMillis
            )

            stateMutex.withLock {
                // Only a wrong answer stops the clock, so the time spent reading the feedback is
                // not charged. A correct answer keeps the clock running through the 500 ms
                // auto-advance.
                if (!isCorrect) {
                    pauseClock()
                }
                // Exactly one of the two counters rises per graded answer, and the answer is
                // appended to `answers` for the final submission.
                _uiState.update {
                    it.copy(
                        isAnswerSubmitted = true,
                        isAnswerCorrect = isCorrect,
                        correctCount = it.correctCount + if (isCorrect) 1 else 0,
                        incorrectCount = it.incorrectCount + if (!isCorrect) 1 else 0,
                        feedback = if (isCorrect) {
                            GameFeedback.Correct
                        } else {
                            GameFeedback.NotQuite(
                                kind = AnswerKind.ANSWER,
                                answer = correctAnswer
                            )
                        },
                        answers = it.answers + fillInBlankAnswer
                    )
                }
            }

            // A correct answer advances automatically without the wrong-answer guard. The clock
            // was never paused, so nothing is resumed.
            if (isCorrect) {
                delay(CORRECT_ANSWER_DELAY_MS)
                moveToNextQuestion()
            }
        }
    }

    /**
     * Skip the current question.
     */
    fun skipQuestion() {
        viewModelScope.launch {
            val currentState = _uiState.value
            // Skipping is refused before a question exists or after the current one has been
            // answered, so each question records at most one answer.
            if (currentState.currentQuestion == null || currentState.isAnswerSubmitted) return@launch

            val currentQuestion = currentState.currentQuestion!!
            val timeSpentMillis = questionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L

            val fillInBlankAnswer = FillInBlankAnswer(
                questionId = currentQuestion.id,
                userAnswer = "",
                isCorrect = false,
                timeSpentMillis = timeSpentMillis
            )
            // A skip is recorded like a wrong answer with an empty `userAnswer`: it adds one to
            // `incorrectCount` and pauses the clock the same way.
            pauseClock()
            _uiState.update {
                it.copy(
                    isAnswerSubmitted = true,
                    isAnswerCorrect = false,
                    incorrectCount = it.incorrectCount + 1,
                    feedback = GameFeedback.Skipped(
                        kind = AnswerKind.ANSWER,
                        answer = currentQuestion.correctAnswer
                    ),
                    answers = it.answers + fillInBlankAnswer
                )
            }
        }
    }

    /**
     * Advance to the next question after a wrong answer.
     * Called when the user taps "CONTINUE" from the wrong-answer feedback panel.
     */
    fun continueAfterWrongAnswer() {
        viewModelScope.launch {
            // The flag makes the advance depend on `isAwaitingContinue`, and it resumes the clock
            // that the wrong answer or skip paused.
            moveToNextQuestion(onlyAfterWrongAnswer = true)
        }
    }

    private suspend fun moveToNextQuestion(onlyAfterWrongAnswer: Boolean = false) {
        // After a wrong answer, only advance while the feedback is still awaiting the user's continue.
        stateMutex.withLock {
            // `return` inside `withLock` leaves the whole function, and `withLock` still releases
            // the mutex on the way out.
            if (onlyAfterWrongAnswer && !_uiState.value.isAwaitingContinue) return
            // A game already ended by the timer is neither advanced nor submitted again.
            if (_uiState.value.isComplete) return

            val state = _uiState.value
            val nextIndex = state.currentQuestionIndex + 1
            // For example, with 10 questions and index 9, `nextIndex` 10 is at least the size, so
            // the game completes instead of reading past the list.
            if (nextIndex >= state.questions.size) {
                // Stop the timer before marking the game complete.
                timerJob?.cancel()
                timerJob = null
                _uiState.update {
                    it.copy(
                        currentQuestion = null,
                        isComplete = true,
                        isTimerRunning = false
                    )
                }
                // `submitGameResult` only launches a coroutine, so the mutex is released before
                // the submission reads the completed state.
                submitGameResult()
            } else {
                // The per-question clock restarts here, so the next answer's `timeSpentMillis`
                // excludes earlier questions.
                questionStartMark = TimeSource.Monotonic.markNow()
                // Only the wrong-answer path resumes the clock, because the correct-answer path
                // never paused it.
                if (onlyAfterWrongAnswer) {
                    resumeClock()
                }
                // `hintUsed` is reset so each new question starts with its hint hidden.
                _uiState.update {
                    it.copy(
                        currentQuestionIndex = nextIndex,
                        currentQuestion = it.questions[nextIndex],
                        currentAnswer = "",
                        isAnswerSubmitted = false,
                        isAnswerCorrect = false,
                        feedback = null,
                        hintUsed = false
                    )
                }
            }
        }
    }

    /**
     * Reached at game end, on timeout, and through `retry`. It does not take `stateMutex` and
     * works from one snapshot of the state.
     */
    private fun submitGameResult() {
        viewModelScope.launch {
            val currentState = _uiState.value
            // With no session loaded, for example a retry before any successful load, nothing is
            // submitted.
            val session = currentState.session ?: return@launch

            // A retried submission clears the error it shows, which would otherwise stay over the
            // result once the retry succeeds.
            _uiState.update {
                it.copy(isSubmitting = true, error = null)
            }

            // Measured from the session start mark, so the total includes time spent paused for
            // feedback or dialogs.
            val totalDurationMillis = sessionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L

            try {
                // Routing is exclusive and follows this order: daily challenge (needs both the id
                // and the round number), then global challenge, then peer challenge, then the
                // regular result endpoint. Each challenge route scores 100 per correct answer, so
                // 7 correct gives 700.
                if (dailyChallengeId != null && dailyChallengeRoundNumber != null) {
                    val roundResult = DailyChallengeRoundResult(
                        roundNumber = dailyChallengeRoundNumber,
                        gameType = MiniGameType.FILL_IN_BLANK,
                        score = currentState.correctCount * 100,
                        questionsCorrect = currentState.correctCount,
                        questionsTotal = currentState.totalQuestions,
                        timeTakenMs = totalDurationMillis
                    )
                    // A daily round is only handed to its collector here; no network call is made,
                    // so this branch cannot fail on I/O.
                    _dailyChallengeResult.emit(roundResult)
                } else if (globalChallengeId != null) {
                    val finalScore = currentState.correctCount * 100
                    val answerMap = ChallengeAnswerMapper.fromFillInBlank(
                        answers = currentState.answers,
                        questions = currentState.questions,
                        totalTimeMs = totalDurationMillis
                    )
                    // As with a peer challenge, a failure reaches the outer catch and marks
                    // SUBMIT_RESULT, so retry() resubmits the score.
                    globalChallengeApiService.submitScore(globalChallengeId, finalScore, answerMap)
                } else if (challengeId != null) {
                    val finalScore = currentState.correctCount * 100
                    // The same mapping is used for global and peer challenges, combining the
                    // recorded answers and questions with the total time.
                    val answerMap = ChallengeAnswerMapper.fromFillInBlank(
                        answers = currentState.answers,
                        questions = currentState.questions,
                        totalTimeMs = totalDurationMillis
                    )
                    challengeApiService.submitChallengeScore(
                        challengeId = challengeId,
                        data = SubmitChallengeScoreRequestData(
                            score = finalScore,
                            answerData = answerMap
                        )
                    )
                } else {
                    // Only the regular route gets a server response, which is stored as
                    // `gameResult`.
                    val request = FillInBlankResultRequest(
                        sessionId = session.sessionId,
                        answers = currentState.answers,
                        completionTimeMillis = totalDurationMillis
                    )
                    val response = apiService.submitFillInBlankResult(request)
                    _uiState.update {
                        it.copy(
                            isSubmitting = false,
                            gameResult = response
                        )
                    }
                    // Check for newly unlocked achievements after game completes
                    checkForUnlockedAchievements()
                    // Returning here skips the shared `isSubmitting` reset below, which this
                    // branch has already done.
                    return@launch
                }
                // For daily and challenge games, local game state is done — clear isSubmitting.
                _uiState.update {
                    it.copy(isSubmitting = false)
                }
            } catch (e: AppError) {
                // This clause must come before the general `Exception` clause, because `AppError`
                // is caught as an exception and would otherwise never be reached. The error is
                // stored unchanged.
                lastFailedOperation = FillInBlankRetryableOperation.SUBMIT_RESULT
                _uiState.update {
                    it.copy(
                        isSubmitting = false,
                        error = e
                    )
                }
            } catch (e: Exception) {
                // Any other failure is logged and converted. As with `AppError`, it marks
                // `SUBMIT_RESULT`, so `retry` resends from the same state.
                lastFailedOperation = FillInBlankRetryableOperation.SUBMIT_RESULT
                _uiState.update {
                    it.copy(
                        isSubmitting = false,
                        error = e.toLoggedAppError("FillInBlankViewModel", "Failed to submit game results")
                    )
                }
            }
        }
    }

    /**
     * Checks for achievements unlocked after game completion.
     */
    private suspend fun checkForUnlockedAchievements() {
        // A failed achievements lookup is ignored, because the game result has already been shown.
        val newAchievements = try {
            achievementApiService.getUncelebratedAchievements()
        } catch (_: Exception) {
            return
        }
        try {
            // An empty list leaves any earlier `unlockedAchievements` in place rather than
            // clearing it.
            if (newAchievements.achievements.isNotEmpty()) {
                _uiState.update { currentState ->
                    currentState.copy(unlockedAchievements = newAchievements.achievements)
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Toggle hint display.
     */
    fun toggleHint() {
        viewModelScope.launch {
            stateMutex.withLock {
                // This is a visibility toggle, not a usage record: pressing it twice sets
                // `hintUsed` back to false.
                _uiState.update { it.copy(hintUsed = !it.hintUsed) }
            }
        }
    }

    /**
     * Clear error message.
     */
    fun clearError() {
        viewModelScope.launch {
            stateMutex.withLock {
                _uiState.update { it.copy(error = null) }
            }
        }
    }

    /**
     * Navigate back to the home screen.
     */
    fun returnToHome() {
        viewModelScope.launch {
            _navigateTo.emit(KwysvaScreen.Tre)
        }
    }

    /**
     * Pause the timed timer when a modal dialog is shown.
     * Cancels the timer coroutine and marks it as paused so it can be resumed later.
     */
    fun pauseTimer() {
        // This does nothing unless the countdown is actually running. During wrong-answer feedback
        // the job is null, so `timerPausedForDialog` stays false and dismissing the dialog will
        // not restart the clock.
        if (timerJob?.isActive != true) return

        pauseClock()
        timerPausedForDialog = true
    }

    /**
     * Resume the timed timer after a modal dialog is dismissed.
     * Only restarts if the timer was paused by pauseTimer() and the game is still active.
     */
    fun resumeTimer() {
        // The flag is cleared before the state check, so a dialog closed after the game ended
        // leaves no pending resume.
        if (!timerPausedForDialog) return
        timerPausedForDialog = false
        val state = _uiState.value
        if (state.isComplete || state.isTimedOut) return

        resumeClock()
    }

    private fun pauseClock() {
        // An untimed session has no clock to stop, so this does nothing.
        if (_uiState.value.session?.timeLimitSeconds == null) return

        timerJob?.cancel()
        timerJob = null
        // `timeRemainingSeconds` stays in the state, and `resumeClock` restarts the countdown from
        // it.
        _uiState.update { it.copy(isTimerRunning = false) }
    }

    /**
     * Resume the timed timer after the user has reviewed a wrong answer or
     * the game is otherwise unpaused.
     */
    private fun resumeClock() {
        val state = _uiState.value
        if (state.session?.timeLimitSeconds == null) return
        // At zero the expiry path in `startTimer` has already ended the game, so the clock is not
        // restarted.
        if (state.timeRemainingSeconds <= 0) return

        _uiState.update { it.copy(isTimerRunning = true) }
        // The countdown restarts in whole seconds, and the partial tick is lost. For example,
        // pausing 0.7 s into a tick at 42 means a full second passes after resuming before 41 is
        // shown.
        startTimer(state.timeRemainingSeconds)
    }

    private fun startTimer(totalSeconds: Int) {
        timerJob?.cancel() // Cancel any existing timer
        // Cancelling this job stops the ticks and, if it is waiting in `delay` or on the mutex,
        // also stops the timeout submission.
        timerJob = viewModelScope.launch {
            var remaining = totalSeconds
            while (remaining > 0) {
                // The tick updates are made outside `stateMutex`, because each one touches only
                // `timeRemainingSeconds`.
                delay(TIMER_TICK_MS)
                remaining--
                _uiState.update { it.copy(timeRemainingSeconds = remaining) }
            }
            // Time ran out: end the game and submit what was answered so far.
            val timedOut = stateMutex.withLock {
                // The check runs under the lock. If the last question completed the game first,
                // the timer neither marks a timeout nor submits a second time.
                if (_uiState.value.isComplete) {
                    false
                } else {
                    _uiState.update {
                        it.copy(
                            isTimedOut = true,
                            isComplete = true,
                            isTimerRunning = false
                        )
                    }
                    true
                }
            }
            // The submission is launched after the lock is released, matching the completion path
            // in `moveToNextQuestion`.
            if (timedOut) {
                submitGameResult()
            }
        }
    }

    /**
     * Get the current game statistics.
     */
    fun getGameStats(): FillInBlankGameStats {
        val state = _uiState.value
        return FillInBlankGameStats(
            totalQuestions = state.totalQuestions,
            correctCount = state.correctCount,
            incorrectCount = state.incorrectCount,
            accuracy = if (state.totalQuestions > 0) {
                // For example, 7 correct of 10 gives 0.7. With 0 questions (before loading) the
                // result is 0f instead of the NaN that 0f / 0f would produce.
                state.correctCount.toFloat() / state.totalQuestions.toFloat()
            } else 0f
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the countdown when the ViewModel is cleared and drops the reference to the job.
        timerJob?.cancel()
        timerJob = null
    }

    companion object {
        /**
         * How long the "correct" feedback stays on screen before the automatic advance.
         */
        private const val CORRECT_ANSWER_DELAY_MS = 500L
        /**
         * The length of one countdown step; each elapsed step lowers `timeRemainingSeconds` by
         * one.
         */
        private const val TIMER_TICK_MS = 1000L
    }
}
