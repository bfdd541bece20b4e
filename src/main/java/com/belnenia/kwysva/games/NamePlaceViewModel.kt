/*
 * Runs one round of a place-name quiz: it fetches a question set, records an answer per question
 * with the time taken, and then sends the finished round to one of three backends. Each public
 * call launches a coroutine in viewModelScope and changes the shared NamePlaceUiState under
 * stateMutex, so the UI only ever sees whole state snapshots. The expected order is loadSession,
 * then for each question selectAnswer or submitTypedAnswer followed by advanceToNextQuestion.
 * After the last answer, the advance call triggers submitResult. Failures of loading or submitting
 * are stored in lastFailedOperation so that retry can repeat them.
 */
package com.belnenia.kwysva.games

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
import model.game.MiniGameDifficulty
import model.game.NamePlaceAnswer
import model.game.NamePlaceResultRequest
import unnamed.KwysvaScreen

/**
 * ViewModel for the Name That Place mini-game.
 * Manages game state, question progression, answer selection, and result submission.
 */
class NamePlaceViewModel(
    private val difficulty: MiniGameDifficulty = MiniGameDifficulty.MEDIUM,
    private val questionCount: Int = 10,
    private val mode: String = "MCQ",
    private val apiService: MiniGameApiService = MiniGameApiService(),
    private val achievementApiService: GameAchievementApiService = GameAchievementApiService(),
    private val challengeId: String? = null,
    private val challengeApiService: PeerChallengeApiService = PeerChallengeApiService(),
    private val globalChallengeId: String? = null,
    private val globalChallengeApiService: GlobalChallengeApiService = GlobalChallengeApiService()
) : ViewModel() {

    /**
     * Single source of truth for the screen; every write in this class except the achievement
     * update happens while stateMutex is held.
     */
    private val _uiState = MutableStateFlow(NamePlaceUiState())
    val uiState: StateFlow<NamePlaceUiState> = _uiState.asStateFlow()

    private val _navigateTo = MutableSharedFlow<KwysvaScreen>()
    val navigateTo: SharedFlow<KwysvaScreen> = _navigateTo.asSharedFlow()

    /**
     * Serializes the read-check-write sequences of the launched coroutines, so two quick taps
     * cannot both pass the showFeedback guard and record two answers for one question.
     */
    private val stateMutex = Mutex()

    // Session timing
    private var sessionStartMark: TimeSource.Monotonic.ValueTimeMark? = null
    /**
     * Restarted whenever a new question is shown, so each recorded timeSpentMs covers only the
     * current question.
     */
    private var questionStartMark: TimeSource.Monotonic.ValueTimeMark? = null

    /**
     * Set in the catch blocks and in the empty-session branch, and cleared after any success;
     * clearError leaves it untouched, so retry still works after the error message is dismissed.
     */
    private var lastFailedOperation: NamePlaceRetryableOperation? = null
    /**
     * Guards the state reset at the start of loadSession and is cleared on every exit path of the
     * load, including by resetGame.
     */
    private var isInitializing = false

    /**
     * Re-runs the failed operation with its default arguments, so a retried load uses the
     * constructor's questionCount, difficulty and mode, not any values passed to the call that
     * failed.
     */
    fun retry() {
        when (lastFailedOperation) {
            NamePlaceRetryableOperation.LOAD_SESSION -> loadSession()
            NamePlaceRetryableOperation.SUBMIT_RESULT -> submitResult()
            null -> {}
        }
    }

    /**
     * Load a new session from the backend.
     */
    fun loadSession(
        count: Int = questionCount,
        difficulty: MiniGameDifficulty = this.difficulty,
        mode: String = this.mode
    ) {
        viewModelScope.launch {
            stateMutex.withLock {
                // Only resets the state when no load is already running; the request is made either way
                if (isInitializing) return@withLock
                isInitializing = true

                // Replaces the whole state rather than copying it, which drops any previous
                // session, answers and error before the request is made.
                _uiState.update { NamePlaceUiState(isLoading = true) }
            }

            try {
                // The seed is globalChallengeId when one is set, otherwise challengeId, otherwise
                // null for an ordinary game.
                val session = apiService.generateNamePlace(
                    count = count,
                    difficulty = difficulty,
                    mode = mode,
                    seedId = globalChallengeId ?: challengeId
                )

                stateMutex.withLock {
                    // A response with no questions is reported as a 404 server error and marked
                    // retryable; the method returns without touching the session timing marks.
                    if (session.questions.isEmpty()) {
                        lastFailedOperation = NamePlaceRetryableOperation.LOAD_SESSION
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                error = AppError.ServerError(
                                    statusCode = 404,
                                    message = "No place name questions available. Please try again later."
                                ),
                                isInitialized = false
                            )
                        }
                        isInitializing = false
                        return@launch
                    }

                    // Both marks start at the same moment, so the first question's time is
                    // measured from when the session became ready, not from when the request
                    // began.
                    sessionStartMark = TimeSource.Monotonic.markNow()
                    questionStartMark = TimeSource.Monotonic.markNow()

                    // All per-round fields are reset explicitly, because the reset at the start is
                    // skipped when a load was already running and old values could remain.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = null,
                            session = session,
                            currentQuestionIndex = 0,
                            answers = emptyList(),
                            selectedOptionIndex = null,
                            typedAnswer = "",
                            showFeedback = false,
                            isComplete = false,
                            totalScore = 0,
                            xpEarned = 0,
                            isNewHighScore = false,
                            isInitialized = true,
                            gameResult = null,
                            isSubmittingResult = false,
                            newlyUnlockedAchievements = emptyList(),
                            lastAnswerCorrect = null,
                            correctAnswerDisplay = null
                        )
                    }

                    lastFailedOperation = null
                    isInitializing = false
                }

            } catch (e: Exception) {
                // Any exception from the request lands here; the message is logged and converted
                // by toLoggedAppError, and the UI shows it as an uninitialized, non-loading state.
                stateMutex.withLock {
                    lastFailedOperation = NamePlaceRetryableOperation.LOAD_SESSION
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = e.toLoggedAppError(
                                tag = "NamePlaceViewModel",
                                context = "Failed to load name that place session"
                            ),
                            isInitialized = false
                        )
                    }
                    isInitializing = false
                }
            }
        }
    }

    /**
     * Only stores the draft text; it does no checks, and submitTypedAnswer receives its own text
     * argument rather than reading this field.
     */
    fun updateTypedAnswer(text: String) {
        viewModelScope.launch {
            stateMutex.withLock {
                _uiState.update { it.copy(typedAnswer = text) }
            }
        }
    }

    /**
     * Select a multiple-choice answer for the current question.
     */
    fun selectAnswer(optionIndex: Int) {
        viewModelScope.launch {
            stateMutex.withLock {
                val currentState = _uiState.value

                // These guards ensure one answer per question: after an answer, showFeedback stays
                // true until advanceToNextQuestion clears it.
                if (!currentState.isInitialized) return@launch
                if (currentState.isComplete) return@launch
                if (currentState.showFeedback) return@launch

                val currentQuestion = currentState.currentQuestion ?: return@launch
                val options = currentQuestion.options ?: return@launch

                // An out-of-range index, for example 4 when there are four options, is ignored
                // silently.
                if (optionIndex < 0 || optionIndex >= options.size) return@launch

                // Calculate time spent on this question
                val questionEndMark = TimeSource.Monotonic.markNow()
                // The elapsed time since the question was shown; it is 0 if no mark exists.
                val timeSpentMs = questionStartMark?.let {
                    (questionEndMark - it).inWholeMilliseconds
                } ?: 0L

                // Create answer
                val submittedAnswer = options[optionIndex]
                // Both sides are trimmed and compared ignoring case, so "Abc " matches "abc", but
                // the untrimmed option text is what gets stored.
                val isCorrect = submittedAnswer.trim()
                    .equals(currentQuestion.correctCornishName.trim(), ignoreCase = true)

                val answer = NamePlaceAnswer(
                    questionId = currentQuestion.questionId,
                    submittedAnswer = submittedAnswer,
                    isCorrect = isCorrect,
                    timeSpentMs = timeSpentMs
                )

                // Answers are appended in question order; this list's size decides when the round
                // is complete.
                val updatedAnswers = currentState.answers + answer

                _uiState.update {
                    it.copy(
                        answers = updatedAnswers,
                        selectedOptionIndex = optionIndex,
                        showFeedback = true,
                        lastAnswerCorrect = isCorrect,
                        correctAnswerDisplay = currentQuestion.correctCornishName
                    )
                }
            }
        }
    }

    fun submitTypedAnswer(text: String) {
        viewModelScope.launch {
            stateMutex.withLock {
                val currentState = _uiState.value

                if (!currentState.isInitialized) return@launch
                if (currentState.isComplete) return@launch
                if (currentState.showFeedback) return@launch

                val currentQuestion = currentState.currentQuestion ?: return@launch
                // Unlike the multiple-choice path, the trimmed text is stored, and blank input
                // records nothing.
                val submittedAnswer = text.trim()
                if (submittedAnswer.isEmpty()) return@launch

                val questionEndMark = TimeSource.Monotonic.markNow()
                val timeSpentMs = questionStartMark?.let {
                    (questionEndMark - it).inWholeMilliseconds
                } ?: 0L

                val isCorrect = submittedAnswer.equals(
                    currentQuestion.correctCornishName.trim(),
                    ignoreCase = true
                )

                val answer = NamePlaceAnswer(
                    questionId = currentQuestion.questionId,
                    submittedAnswer = submittedAnswer,
                    isCorrect = isCorrect,
                    timeSpentMs = timeSpentMs
                )

                val updatedAnswers = currentState.answers + answer

                _uiState.update {
                    it.copy(
                        answers = updatedAnswers,
                        showFeedback = true,
                        lastAnswerCorrect = isCorrect,
                        correctAnswerDisplay = currentQuestion.correctCornishName
                    )
                }
            }
        }
    }

    /**
     * Advances only when the state reports it is awaiting a continue, as checked by the guard in
     * advanceToNextQuestion.
     */
    fun continueAfterWrongAnswer() {
        advanceToNextQuestion(onlyAfterWrongAnswer = true)
    }

    /**
     * Advance to the next question or complete the session.
     */
    fun advanceToNextQuestion(onlyAfterWrongAnswer: Boolean = false) {
        viewModelScope.launch {
            stateMutex.withLock {
                val currentState = _uiState.value

                // Only advance while feedback is shown
                if (!currentState.showFeedback) return@withLock
                // isAwaitingContinue is read from the state, and this call is refused when it is
                // false.
                if (onlyAfterWrongAnswer && !currentState.isAwaitingContinue) return@withLock

                val nextIndex = currentState.currentQuestionIndex + 1

                // Completion depends on the answer count, not on the index. With totalQuestions
                // 10, the tenth answer makes the size 10, so the round ends and nextIndex is not
                // used.
                if (currentState.answers.size >= currentState.totalQuestions) {
                    // Session complete
                    val sessionEndMark = TimeSource.Monotonic.markNow()
                    // The round's total is taken once here; submitResult reuses it as long as it
                    // is positive.
                    val totalTimeMs = sessionStartMark?.let {
                        (sessionEndMark - it).inWholeMilliseconds
                    } ?: 0L

                    _uiState.update {
                        it.copy(
                            isComplete = true,
                            showFeedback = false,
                            selectedOptionIndex = null,
                            typedAnswer = "",
                            lastAnswerCorrect = null,
                            correctAnswerDisplay = null,
                            totalTimeMs = totalTimeMs
                        )
                    }
                } else {
                    // Move to next question
                    _uiState.update {
                        it.copy(
                            currentQuestionIndex = nextIndex,
                            selectedOptionIndex = null,
                            typedAnswer = "",
                            showFeedback = false,
                            lastAnswerCorrect = null,
                            correctAnswerDisplay = null
                        )
                    }
                    // Restarts per-question timing only when a new question is actually shown.
                    questionStartMark = TimeSource.Monotonic.markNow()
                }
            }

            // Submit result if session complete
            val finalState = _uiState.value
            // Checked on a snapshot after the lock is released. gameResult and isSubmittingResult
            // keep a round that is already being sent or already sent from triggering a second
            // submission.
            if (finalState.isComplete && finalState.gameResult == null && !finalState.isSubmittingResult) {
                submitResult()
            }
        }
    }

    /**
     * Submit the completed session result to the backend.
     */
    fun submitResult() {
        // The `return@launch` inside withLock ends the coroutine, and withLock releases the mutex
        // on the way out.
        viewModelScope.launch {
            stateMutex.withLock {
                val currentState = _uiState.value
                if (!currentState.isComplete || currentState.session == null) return@launch
                if (currentState.isSubmittingResult) return@launch

                // Setting the flag under the lock before any network call makes overlapping
                // submitResult calls stop at the isSubmittingResult check.
                _uiState.update { it.copy(error = null, isSubmittingResult = true) }
            }

            try {
                val state = _uiState.value
                val session = state.session ?: return@launch

                // A round ended through advanceToNextQuestion carries its own total; otherwise the
                // time is measured from the session start up to now, or is 0 if there is no start
                // mark.
                val totalTimeMs = if (state.totalTimeMs > 0) {
                    state.totalTimeMs
                } else {
                    sessionStartMark?.let {
                        (TimeSource.Monotonic.markNow() - it).inWholeMilliseconds
                    } ?: 0L
                }

                // A global challenge takes precedence over a peer challenge. Both challenge paths
                // send questionsCorrect × 100, so 7 correct answers send 700, and they leave
                // gameResult, totalScore and xpEarned unset.
                if (globalChallengeId != null) {
                    val score = state.questionsCorrect * 100
                    val answerData = ChallengeAnswerMapper.fromNamePlace(state.answers, session.questions, totalTimeMs)
                    globalChallengeApiService.submitScore(globalChallengeId, score, answerData)

                    stateMutex.withLock {
                        _uiState.update { it.copy(error = null, isSubmittingResult = false) }
                        lastFailedOperation = null
                    }
                } else if (challengeId != null) {
                    val score = state.questionsCorrect * 100
                    val answerData = ChallengeAnswerMapper.fromNamePlace(state.answers, session.questions, totalTimeMs)
                    challengeApiService.submitChallengeScore(challengeId, SubmitChallengeScoreRequestData(score, answerData))

                    stateMutex.withLock {
                        _uiState.update { it.copy(error = null, isSubmittingResult = false) }
                        lastFailedOperation = null
                    }
                } else {
                    // Only the ordinary game path sends raw answers and receives a scored result
                    // from the backend.
                    val result = apiService.submitNamePlaceResult(
                        NamePlaceResultRequest(
                            sessionId = session.sessionId,
                            answers = state.answers,
                            totalTimeMs = totalTimeMs,
                            difficulty = session.difficulty
                        )
                    )

                    stateMutex.withLock {
                        _uiState.update {
                            it.copy(
                                error = null,
                                isSubmittingResult = false,
                                gameResult = result,
                                totalScore = result.score,
                                xpEarned = result.xpEarned,
                                isNewHighScore = result.isNewHighScore
                            )
                        }

                        lastFailedOperation = null
                    }

                    // Runs only after an ordinary game result is stored, in its own coroutine, so
                    // its outcome never affects the submission's error state.
                    checkForUnlockedAchievements()
                }

            } catch (e: Exception) {
                stateMutex.withLock {
                    lastFailedOperation = NamePlaceRetryableOperation.SUBMIT_RESULT
                    _uiState.update {
                        it.copy(
                            isSubmittingResult = false,
                            error = e.toLoggedAppError(
                                tag = "NamePlaceViewModel",
                                context = "Failed to submit game result"
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Check for newly unlocked achievements after game completion.
     */
    private fun checkForUnlockedAchievements() {
        viewModelScope.launch {
            try {
                // Any failure is ignored, and an empty response keeps the existing list.
                val response = achievementApiService.getUncelebratedAchievements()
                if (response.achievements.isNotEmpty()) {
                    _uiState.update {
                        it.copy(newlyUnlockedAchievements = response.achievements)
                    }
                }
            } catch (e: Exception) {
                // Achievement check failures are ignored
            }
        }
    }

    fun clearError() {
        viewModelScope.launch {
            stateMutex.withLock {
                _uiState.update { it.copy(error = null) }
            }
        }
    }

    /**
     * Clearing isInitializing here lets the next loadSession reset the state again, even if a load
     * had been left pending.
     */
    fun resetGame() {
        viewModelScope.launch {
            stateMutex.withLock {
                _uiState.update { NamePlaceUiState() }
                sessionStartMark = null
                questionStartMark = null
                lastFailedOperation = null
                isInitializing = false
            }
        }
    }

    companion object {
        private const val FEEDBACK_DISPLAY_DELAY_MS = 2000L
    }
}
