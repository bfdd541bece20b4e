/*
 * Runs one round of a map game where the player taps where a named place lies, then reports the
 * outcome. loadSession fetches the questions and starts monotonic timers. Each onMapTap scores the
 * tap by great-circle distance against the question's acceptance radius and appends an answer. A
 * correct tap advances at once; a wrong one holds on its feedback until continueAfterWrongAnswer.
 * Once every question has an answer the round is marked complete, and submitResult sends it to a
 * global challenge, a peer challenge or the normal results endpoint, in that order of preference.
 * State changes go through uiState and are serialised by stateMutex, while network calls run
 * outside the lock.
 */
package com.belnenia.kwysva.games

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.challenges.ChallengeAnswerMapper
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.games.components.haversineDistanceKm
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.SubmitChallengeScoreRequestData
import com.belnenia.kwysva.network.GameAchievementApiService
import com.belnenia.kwysva.network.GlobalChallengeApiService
import com.belnenia.kwysva.network.MiniGameApiService
import com.belnenia.kwysva.network.PeerChallengeApiService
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
import kotlin.time.TimeSource
import model.game.LocatePlaceAnswer
import model.game.LocatePlaceResultRequest
import model.game.MiniGameDifficulty
import unnamed.KwysvaScreen

/**
 * ViewModel for the Locate the Place mini-game.
 * Uses [StateFlow] for state and [MiniGameApiService] for API calls.
 */
class LocatePlaceViewModel(
    private val difficulty: MiniGameDifficulty = MiniGameDifficulty.MEDIUM,
    private val questionCount: Int = 10,
    private val apiService: MiniGameApiService = MiniGameApiService(),
    private val achievementApiService: GameAchievementApiService = GameAchievementApiService(),
    private val challengeId: String? = null,
    private val challengeApiService: PeerChallengeApiService = PeerChallengeApiService(),
    private val globalChallengeId: String? = null,
    private val globalChallengeApiService: GlobalChallengeApiService = GlobalChallengeApiService()
) : ViewModel() {

    companion object {
        private const val FEEDBACK_DISPLAY_DELAY_MS = 2_000L
    }

    /**
     * Single source of truth for the screen; every mutation except the achievement update happens
     * while holding stateMutex.
     */
    private val _uiState = MutableStateFlow(LocatePlaceUiState())
    val uiState: StateFlow<LocatePlaceUiState> = _uiState.asStateFlow()

    /**
     * Created with default settings, so there is no replay and a value emitted while nothing
     * collects is not delivered later.
     */
    private val _navigateTo = MutableSharedFlow<KwysvaScreen>()
    val navigateTo: SharedFlow<KwysvaScreen> = _navigateTo.asSharedFlow()

    /**
     * Guards _uiState together with the plain vars below; kotlinx Mutex is not reentrant, so code
     * holding it must not suspend on another withLock of the same mutex.
     */
    private val stateMutex = Mutex()
    /**
     * True while a loadSession request is in flight; a second load started meanwhile is dropped,
     * not queued.
     */
    private var isInitializing = false
    /**
     * Remembers which operation retry() should repeat; null means there is nothing to retry.
     */
    private var lastFailedOperation: LocatePlaceRetryableOperation? = null

    /**
     * Marks from the monotonic clock, so timings are unaffected by wall-clock changes; null before
     * a session loads and after resetGame, in which case measured times fall back to 0.
     */
    private var sessionStartMark: TimeSource.Monotonic.ValueTimeMark? = null
    private var questionStartMark: TimeSource.Monotonic.ValueTimeMark? = null

    /** Manually retry the last failed operation. */
    fun retry() {
        // A null lastFailedOperation falls into the else branch and does nothing.
        when (lastFailedOperation) {
            LocatePlaceRetryableOperation.LOAD_SESSION -> loadSession()
            LocatePlaceRetryableOperation.SUBMIT_RESULT -> submitResult()
            else -> { }
        }
    }

    /** Loads a new game session from the backend. */
    fun loadSession(
        count: Int = questionCount,
        difficulty: MiniGameDifficulty = this.difficulty
    ) {
        viewModelScope.launch {
            stateMutex.withLock {
                // Returning from the launch inside withLock still releases the lock, since
                // withLock unlocks in a finally block.
                if (isInitializing) return@launch
                isInitializing = true
                // Replaces the whole state rather than copying it, so the previous session,
                // answers and error are cleared while loading.
                _uiState.update { LocatePlaceUiState(isLoading = true) }
            }

            try {
                // A global challenge id takes precedence over a peer challenge id; with both null
                // an ordinary session is requested.
                val session = apiService.generateLocatePlace(
                    questionCount = count,
                    difficulty = difficulty,
                    challengeId = globalChallengeId ?: challengeId
                )

                stateMutex.withLock {
                    // An empty question list is treated like a failure, so retry() will reload;
                    // the 404 is built here, not received from the server.
                    if (session.questions.isEmpty()) {
                        lastFailedOperation = LocatePlaceRetryableOperation.LOAD_SESSION
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                isInitialized = false,
                                error = AppError.ServerError(404, "No place name questions available. Please try again later.")
                            )
                        }
                    } else {
                        // Both timers start at the same moment; the session mark measures the
                        // whole round and the question mark is restarted on each advance.
                        sessionStartMark = TimeSource.Monotonic.markNow()
                        questionStartMark = TimeSource.Monotonic.markNow()
                        _uiState.update {
                            // Every progress field is reset explicitly so a session loaded after
                            // an earlier round starts clean.
                            it.copy(
                                isLoading = false,
                                error = null,
                                session = session,
                                currentQuestionIndex = 0,
                                answers = emptyList(),
                                isComplete = false,
                                score = 0,
                                xpEarned = 0,
                                isNewHighScore = false,
                                totalTimeMs = 0L,
                                questionsCorrect = 0,
                                isInitialized = true,
                                gameResult = null,
                                isSubmittingResult = false,
                                newlyUnlockedAchievements = emptyList(),
                                lastAnswerFeedback = null
                            )
                        }
                        lastFailedOperation = null
                    }
                    // Cleared in the same locked block as the state write, so a new load can begin
                    // only after this one's outcome is visible.
                    isInitializing = false
                }
            } catch (e: Exception) {
                stateMutex.withLock {
                    lastFailedOperation = LocatePlaceRetryableOperation.LOAD_SESSION
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isInitialized = false,
                            error = e.toLoggedAppError("LocatePlaceViewModel", "Failed to load locate the place session")
                        )
                    }
                    // Also cleared on failure; otherwise every later loadSession and retry would
                    // be ignored.
                    isInitializing = false
                }
            }
        }
    }

    /** Handles a map tap at (lat, lng). */
    fun onMapTap(lat: Double, lng: Double) {
        viewModelScope.launch {
            stateMutex.withLock {
                val currentState = _uiState.value
                // Before a session loads or after completion, the whole coroutine exits, including
                // the auto-submit check below.
                if (!currentState.isInitialized || currentState.isComplete) return@launch
                // While any feedback is showing, further taps are ignored; this exit and the next
                // leave only the lock and still reach the auto-submit check.
                if (currentState.lastAnswerFeedback != null) return@withLock

                val question = currentState.currentQuestion ?: return@withLock

                // Great-circle distance in kilometres. The boundary is inclusive: with
                // acceptanceRadiusKm 5.0, a tap 5.0 km away is correct and one 5.1 km away is
                // wrong.
                val distanceKm = haversineDistanceKm(lat, lng, question.correctLat, question.correctLng)
                val correct = distanceKm <= question.acceptanceRadiusKm

                // Time since the current question started, measured at the tap, so a wrong
                // answer's time excludes the pause before continuing.
                val answerTimeMs = questionStartMark?.let { (TimeSource.Monotonic.markNow() - it).inWholeMilliseconds } ?: 0L

                val newAnswer = LocatePlaceAnswer(
                    questionId = question.questionId,
                    tappedLat = lat,
                    tappedLng = lng,
                    distanceKm = distanceKm,
                    isCorrect = correct,
                    timeTakenMs = answerTimeMs
                )

                val updatedAnswers = currentState.answers + newAnswer
                // For example, 3 correct so far plus a correct tap gives 4; a wrong tap leaves 3.
                val updatedCorrect = currentState.questionsCorrect + if (correct) 1 else 0

                val feedback = AnswerFeedback(
                    questionIndex = currentState.currentQuestionIndex,
                    correct = correct,
                    distanceKm = distanceKm,
                    tappedLat = lat,
                    tappedLng = lng,
                    correctLat = question.correctLat,
                    correctLng = question.correctLng,
                    cornishName = question.cornishName,
                    englishName = question.englishName
                )

                // A wrong answer is recorded but the index stays put; isComplete is never set
                // here, even on the last question, so completion is left to
                // continueAfterWrongAnswer.
                if (!correct) {
                    _uiState.update {
                        it.copy(
                            answers = updatedAnswers,
                            questionsCorrect = updatedCorrect,
                            lastAnswerFeedback = feedback
                        )
                    }
                    // Don't advance until the player continues
                } else {
                    // Counts recorded answers, one per question, so with 10 questions the 10th
                    // correct tap completes the round.
                    val allQuestionsAnswered = updatedAnswers.size >= currentState.totalQuestions

                    if (allQuestionsAnswered) {
                        // Taken at the final tap, so a correct finish excludes any time spent
                        // looking at the feedback.
                        val totalTime = sessionStartMark?.let { (TimeSource.Monotonic.markNow() - it).inWholeMilliseconds } ?: 0L
                        _uiState.update {
                            it.copy(
                                answers = updatedAnswers,
                                questionsCorrect = updatedCorrect,
                                isComplete = true,
                                totalTimeMs = totalTime,
                                lastAnswerFeedback = feedback
                            )
                        }
                    } else {
                        // Feedback is still set after a correct tap, so taps stay blocked until
                        // clearFeedback removes it.
                        _uiState.update {
                            it.copy(
                                currentQuestionIndex = currentState.currentQuestionIndex + 1,
                                answers = updatedAnswers,
                                questionsCorrect = updatedCorrect,
                                lastAnswerFeedback = feedback
                            )
                        }
                        // Restarted only on advance, so the next question's time starts now.
                        questionStartMark = TimeSource.Monotonic.markNow()
                    }
                }
            }

            // Auto-submit if complete
            val currentState = _uiState.value
            // Read after the lock is released; submitResult re-checks these conditions under the
            // lock, and isSubmittingResult stops a second submission.
            if (currentState.isComplete && currentState.gameResult == null && !currentState.isSubmittingResult) {
                submitResult()
            }
        }
    }

    /** Clears the current feedback unless a wrong answer is awaiting continue. */
    fun clearFeedback() {
        viewModelScope.launch {
            stateMutex.withLock {
                // Feedback from a wrong answer is kept here, so it can only be dismissed by
                // continuing.
                if (!_uiState.value.isAwaitingContinue) {
                    _uiState.update { it.copy(lastAnswerFeedback = null) }
                }
            }
        }
    }

    /** Continue after a wrong answer — advance to the next question. */
    fun continueAfterWrongAnswer() {
        viewModelScope.launch {
            stateMutex.withLock {
                val currentState = _uiState.value
                // Does nothing unless the state reports that it is awaiting continue.
                if (!currentState.isAwaitingContinue) return@withLock

                // With 10 questions, a wrong 10th answer lands here with 10 answers and completes
                // the round; total time is then measured at this call, so it includes the time
                // spent on the feedback.
                if (currentState.answers.size >= currentState.totalQuestions) {
                    val totalTime = sessionStartMark?.let { (TimeSource.Monotonic.markNow() - it).inWholeMilliseconds } ?: 0L
                    _uiState.update {
                        it.copy(
                            isComplete = true,
                            totalTimeMs = totalTime,
                            lastAnswerFeedback = null
                        )
                    }
                } else {
                    _uiState.update {
                        it.copy(
                            currentQuestionIndex = currentState.currentQuestionIndex + 1,
                            lastAnswerFeedback = null
                        )
                    }
                    // The next question's timer starts when the player continues, not at the wrong
                    // tap.
                    questionStartMark = TimeSource.Monotonic.markNow()
                }
            }

            // Auto-submit if now complete
            val currentState = _uiState.value
            if (currentState.isComplete && currentState.gameResult == null && !currentState.isSubmittingResult) {
                submitResult()
            }
        }
    }

    /** Submits the game result to the backend. */
    fun submitResult() {
        viewModelScope.launch {
            stateMutex.withLock {
                val currentState = _uiState.value
                // Submission needs a completed round with a session and no submit already running;
                // a call failing these checks simply does nothing.
                if (!currentState.isComplete || currentState.session == null || currentState.isSubmittingResult) {
                    return@launch
                }
                // Set under the lock before the network call so overlapping calls see it and back
                // off; the lock is then released while the request runs.
                _uiState.update { it.copy(isSubmittingResult = true, error = null) }
            }

            try {
                val currentState = _uiState.value
                // Re-read after releasing the lock, so a reset in between yields no session and
                // the submission stops here.
                val session = currentState.session ?: return@launch

                if (globalChallengeId != null) {
                    // Challenge score is 100 points per correct answer: 7 of 10 correct gives 700.
                    // The answers, questions and total time go alongside in the mapped answer
                    // data.
                    val score = currentState.questionsCorrect * 100
                    val challengeAnswer = ChallengeAnswerMapper.fromLocatePlace(
                        currentState.answers, session.questions, currentState.totalTimeMs
                    )
                    globalChallengeApiService.submitScore(globalChallengeId, score, challengeAnswer)
                    stateMutex.withLock {
                        // Challenge submissions store no score, XP or gameResult and skip the
                        // achievement check; only the flags are cleared.
                        _uiState.update { it.copy(isSubmittingResult = false, error = null) }
                        lastFailedOperation = null
                    }
                } else if (challengeId != null) {
                    val score = currentState.questionsCorrect * 100
                    val challengeAnswer = ChallengeAnswerMapper.fromLocatePlace(
                        currentState.answers, session.questions, currentState.totalTimeMs
                    )
                    val challengeRequest = SubmitChallengeScoreRequestData(
                        score = score,
                        answerData = challengeAnswer
                    )
                    // Same payload as the global branch, wrapped in a request object for the peer
                    // challenge endpoint.
                    challengeApiService.submitChallengeScore(challengeId, challengeRequest)
                    stateMutex.withLock {
                        _uiState.update { it.copy(isSubmittingResult = false, error = null) }
                        lastFailedOperation = null
                    }
                } else {
                    // The ordinary endpoint gets the raw answers and returns score and XP; the
                    // session's difficulty is sent, which may differ from the constructor's if
                    // loadSession was called with another one.
                    val request = LocatePlaceResultRequest(
                        sessionId = session.sessionId,
                        answers = currentState.answers,
                        totalTimeMs = currentState.totalTimeMs,
                        difficulty = session.difficulty
                    )
                    val result = apiService.submitLocatePlaceResult(request)
                    stateMutex.withLock {
                        _uiState.update {
                            it.copy(
                                score = result.score,
                                xpEarned = result.xpEarned,
                                isNewHighScore = result.isNewHighScore,
                                gameResult = result,
                                isSubmittingResult = false,
                                error = null
                            )
                        }
                        lastFailedOperation = null
                    }
                    // Runs after the lock is released and in its own coroutine, so a failure there
                    // does not affect the stored result.
                    checkForUnlockedAchievements()
                }
            } catch (e: Exception) {
                stateMutex.withLock {
                    // A failure in any of the three branches makes retry() resubmit; the completed
                    // answers stay in state for that.
                    lastFailedOperation = LocatePlaceRetryableOperation.SUBMIT_RESULT
                    _uiState.update {
                        it.copy(
                            isSubmittingResult = false,
                            error = e.toLoggedAppError("LocatePlaceViewModel", "Failed to submit game result")
                        )
                    }
                }
            }
        }
    }

    private fun checkForUnlockedAchievements() {
        viewModelScope.launch {
            try {
                // Failures are ignored and an empty list leaves any earlier achievements in state;
                // this update runs without stateMutex.
                val response = achievementApiService.getUncelebratedAchievements()
                if (response.achievements.isNotEmpty()) {
                    _uiState.update { it.copy(newlyUnlockedAchievements = response.achievements) }
                }
            } catch (_: Exception) {
                // Non-critical
            }
        }
    }

    fun clearError() {
        viewModelScope.launch {
            stateMutex.withLock {
                // Taken under the lock so it cannot interleave with a locked read-modify-write of
                // the state.
                _uiState.update { it.copy(error = null) }
            }
        }
    }

    /** Resets the game state manually. */
    fun resetGame() {
        viewModelScope.launch {
            stateMutex.withLock {
                // Restores defaults; a loadSession or submitResult already in flight is not
                // cancelled and will still write its outcome when it returns.
                _uiState.update { LocatePlaceUiState() }
                sessionStartMark = null
                questionStartMark = null
                lastFailedOperation = null
                // Cleared so a fresh loadSession is accepted even if a previous one is still
                // running.
                isInitializing = false
            }
        }
    }
}
