/*
 * Runs one picture-word game from loading to scoring. loadSession fetches a set of picture
 * questions, and the screen then works through them with selectOption or updateTypedAnswer,
 * useHint, submitAnswer or skipQuestion. moveToNextQuestion advances until the last picture and
 * then calls submitGameResult. Every change to _uiState happens under stateMutex, and
 * lastFailedOperation records whether a load or a submit failed, so retry() can repeat it with the
 * stored difficulty and count. The finished result goes to one destination picked by the
 * constructor ids: the daily challenge flow, the global challenge service, the peer challenge
 * service, or the normal result endpoint followed by an achievement check.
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
import kotlinx.coroutines.delay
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
import model.game.MiniGameDifficulty
import model.game.MiniGameType
import model.game.PictureMatchAnswer
import model.game.PictureMatchQuestion
import model.game.PictureMatchResultRequest

/**
 * The challenge ids are optional. The daily route needs both dailyChallengeId and
 * dailyChallengeRoundNumber, while the global and peer routes each need only their own id.
 */
class PictureMatchViewModel(
    private val apiService: MiniGameApiService,
    private val challengeId: String? = null,
    private val challengeApiService: PeerChallengeApiService,
    private val globalChallengeId: String? = null,
    private val globalChallengeApiService: GlobalChallengeApiService,
    private val dailyChallengeId: String? = null,
    private val dailyChallengeRoundNumber: Int? = null,
    private val achievementApiService: GameAchievementApiService = GameAchievementApiService(),
) : ViewModel() {
    /**
     * Each loadSession call replaces this whole value, so answers, counts and errors from an
     * earlier game do not carry over.
     */
    private val _uiState = MutableStateFlow(PictureMatchUiState())

    /**
     * Created with default arguments, so it has no replay: a result emitted while nothing collects
     * is dropped, and emit waits until active collectors have received it.
     */
    private val _dailyChallengeResult = kotlinx.coroutines.flow.MutableSharedFlow<DailyChallengeRoundResult>()

    val uiState: StateFlow<PictureMatchUiState> = _uiState.asStateFlow()

    val dailyChallengeResult: SharedFlow<DailyChallengeRoundResult> = _dailyChallengeResult.asSharedFlow()

    // Serializes the state changes of the coroutines that taps and loads launch.
    private val stateMutex = Mutex()
    /**
     * Set when a load or submit fails and cleared by each successful load or submit. retry()
     * dispatches on it.
     */
    private var lastFailedOperation: PictureMatchRetryableOperation? = null
    /**
     * Remembered on every loadSession call so that playAgain(), retry() and the default arguments
     * reuse the last choice.
     */
    private var lastDifficulty: MiniGameDifficulty = MiniGameDifficulty.MEDIUM
    private var lastCount: Int = DEFAULT_QUESTION_COUNT
    /**
     * Marked once per successful load and read only when the result is submitted. A submit retried
     * later therefore counts the time spent waiting as well.
     */
    private var sessionStartMark: TimeSource.Monotonic.ValueTimeMark? = null
    /**
     * Restarted on load and on each advance. While it is null, recordAnswer stores 0 ms.
     */
    private var questionStartMark: TimeSource.Monotonic.ValueTimeMark? = null

    /** Runs the most recent failed operation again; does nothing without one. */
    fun retry() {
        when (lastFailedOperation) {
            PictureMatchRetryableOperation.LOAD_SESSION -> loadSession(lastDifficulty, lastCount)
            PictureMatchRetryableOperation.SUBMIT_RESULT -> submitGameResult()
            null -> Unit
        }
    }

    /** Starts a new game with the last difficulty and question count. */
    fun playAgain() = loadSession(lastDifficulty, lastCount)

    /**
     * Loads a session of pictures. A global challenge id takes precedence over a peer challenge id,
     * so both players of a challenge get the same pictures.
     */
    fun loadSession(difficulty: MiniGameDifficulty = lastDifficulty, count: Int = lastCount) {
        lastDifficulty = difficulty
        lastCount = count
        viewModelScope.launch {
            // Resets to a fresh loading state before the network call, so the previous game's
            // screen does not stay visible while loading.
            stateMutex.withLock { _uiState.value = PictureMatchUiState(isLoading = true) }
            try {
                // With globalChallengeId "g1" and challengeId "p1", "g1" is sent. When both are
                // null, null is sent.
                val session = apiService.generatePictureMatch(count, difficulty, globalChallengeId ?: challengeId)
                stateMutex.withLock {
                    // An empty list is treated as a failed load so that retry() reloads. Going on
                    // would make first() throw.
                    if (session.questions.isEmpty()) {
                        lastFailedOperation = PictureMatchRetryableOperation.LOAD_SESSION
                        _uiState.update {
                            it.copy(isLoading = false, error = AppError.ServerError(404, "No pictures available. Please try again later."))
                        }
                    } else {
                        lastFailedOperation = null
                        sessionStartMark = TimeSource.Monotonic.markNow()
                        questionStartMark = TimeSource.Monotonic.markNow()
                        // Builds a new state, not a copy, so currentQuestionIndex and the counters
                        // start from their defaults with the first picture shown.
                        _uiState.value = PictureMatchUiState(
                            session = session,
                            questions = session.questions,
                            currentQuestion = session.questions.first(),
                        )
                    }
                }
            } catch (e: Exception) {
                // An AppError is kept as it is. Any other exception is converted and logged
                // through toLoggedAppError.
                stateMutex.withLock {
                    lastFailedOperation = PictureMatchRetryableOperation.LOAD_SESSION
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = if (e is AppError) e else e.toLoggedAppError("PictureMatchViewModel", "Failed to load game session"),
                        )
                    }
                }
            }
        }
    }

    /**
     * Each tap runs in its own coroutine, and the change is ignored once the current answer has
     * been graded, which keeps the graded answer fixed.
     */
    fun selectOption(option: String) {
        viewModelScope.launch {
            stateMutex.withLock {
                if (!_uiState.value.isAnswerSubmitted) _uiState.update { it.copy(selectedOption = option) }
            }
        }
    }

    fun updateTypedAnswer(answer: String) {
        viewModelScope.launch {
            stateMutex.withLock {
                if (!_uiState.value.isAnswerSubmitted) _uiState.update { it.copy(typedAnswer = answer) }
            }
        }
    }

    /**
     * Shows one hint per picture: the first letter when the word is typed, a nudge to look at the
     * picture when choosing among options.
     */
    fun useHint() {
        viewModelScope.launch {
            stateMutex.withLock {
                val state = _uiState.value
                // Before a session is loaded there is no current question, so the tap does
                // nothing.
                val question = state.currentQuestion ?: return@withLock
                // hintUsed is cleared only by moveToNextQuestion, which limits hints to one per
                // picture.
                if (state.hintUsed || state.isAnswerSubmitted) return@withLock
                val hint = if (state.isFreeTextMode) {
                    // take(1) yields the first character, or an empty string if the word is empty.
                    GameFeedback.HintStartsWith(question.correctWord.take(1))
                } else {
                    GameFeedback.HintLookCarefully
                }
                _uiState.update { it.copy(hintUsed = true, submissionFeedback = hint) }
            }
        }
    }

    /**
     * Grades the answer case-insensitively, ignoring surrounding spaces. A right answer moves on
     * after a short pause; a wrong one waits for continueAfterWrongAnswer().
     */
    fun submitAnswer() {
        viewModelScope.launch {
            // withLock returns the lambda's last value, here the grade. Each return@launch leaves
            // the whole coroutine, and withLock still releases the mutex.
            val isCorrect = stateMutex.withLock {
                val state = _uiState.value
                val question = state.currentQuestion ?: return@launch
                val answer = state.currentAnswer ?: return@launch
                if (!state.canSubmit) return@launch
                // Only the stored word is trimmed here. For example, a stored " Cat " becomes
                // "Cat" and matches an answer of "cAT".
                val correct = answer.equals(question.correctWord.trim(), ignoreCase = true)
                // Recording first sets isAnswerSubmitted, which blocks later option, typing and
                // hint changes for this picture.
                recordAnswer(question, answer, correct)
                _uiState.update {
                    it.copy(
                        submissionFeedback = if (correct) {
                            GameFeedback.randomPraise()
                        } else {
                            GameFeedback.NotQuite(AnswerKind.WORD, question.correctWord)
                        },
                    )
                }
                correct
            }
            // The pause runs outside the lock, so other taps are not held up during the 500 ms. A
            // wrong answer stays on screen until continueAfterWrongAnswer.
            if (isCorrect) {
                delay(CORRECT_ANSWER_DELAY_MS)
                moveToNextQuestion()
            }
        }
    }

    /** Gives up on the current picture: it counts as wrong and reveals the word. */
    fun skipQuestion() {
        viewModelScope.launch {
            stateMutex.withLock {
                val state = _uiState.value
                val question = state.currentQuestion ?: return@withLock
                if (state.isAnswerSubmitted || state.isComplete) return@withLock
                // A skip is stored with a null answer and adds one to incorrectCount.
                recordAnswer(question, null, false)
                _uiState.update { it.copy(submissionFeedback = GameFeedback.Skipped(AnswerKind.WORD, question.correctWord)) }
            }
        }
    }

    /** Moves on after the feedback of a wrong or skipped answer. */
    fun continueAfterWrongAnswer() {
        viewModelScope.launch {
            // The flag is read without the lock. moveToNextQuestion repeats its own isComplete
            // check under the lock.
            if (_uiState.value.isAwaitingContinue) moveToNextQuestion()
        }
    }

    // The caller holds stateMutex.
    private fun recordAnswer(question: PictureMatchQuestion, submitted: String?, correct: Boolean) {
        // Milliseconds since this picture was shown, or 0 if the timer was never started.
        val timeMs = questionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L
        // Each call adds exactly one entry to answers and raises exactly one of the two counters,
        // so their sum equals the number of answers within a game.
        _uiState.update {
            it.copy(
                isAnswerSubmitted = true,
                isCorrect = correct,
                correctCount = it.correctCount + if (correct) 1 else 0,
                incorrectCount = it.incorrectCount + if (correct) 0 else 1,
                answers = it.answers + PictureMatchAnswer(question.id, submitted, correct, timeMs),
            )
        }
    }

    /**
     * Takes the lock itself, so callers must not hold stateMutex. The plain return inside withLock
     * leaves this function and releases the lock.
     */
    private suspend fun moveToNextQuestion() {
        val finished = stateMutex.withLock {
            val state = _uiState.value
            // A second continue tap after the game ended does nothing.
            if (state.isComplete) return
            val next = state.currentQuestionIndex + 1
            // With 10 questions and index 9, next is 10, so the game is marked complete and no
            // index past the end is read.
            if (next >= state.questions.size) {
                _uiState.update { it.copy(isComplete = true, submissionFeedback = null) }
                true
            } else {
                // Restarts the per-picture timer before the next picture appears.
                questionStartMark = TimeSource.Monotonic.markNow()
                // Clears every per-picture field. Without this, the next picture would open
                // already graded and show the old feedback.
                _uiState.update {
                    it.copy(
                        currentQuestionIndex = next,
                        currentQuestion = it.questions[next],
                        selectedOption = null,
                        typedAnswer = "",
                        isAnswerSubmitted = false,
                        isCorrect = false,
                        hintUsed = false,
                        submissionFeedback = null,
                    )
                }
                false
            }
        }
        // Called after the lock is released. submitGameResult launches its own coroutine, which
        // takes stateMutex again.
        if (finished) submitGameResult()
    }

    /** Failures are ignored: the game result is already on screen. */
    private suspend fun checkForUnlockedAchievements() {
        try {
            // Runs only after a normal result was stored, since the challenge routes return before
            // this call.
            val response = achievementApiService.getUncelebratedAchievements()
            if (response.achievements.isNotEmpty()) {
                // An empty response leaves any earlier list in place.
                _uiState.update { it.copy(unlockedAchievements = response.achievements) }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Submits the game results.
     * - Guards against double-submission and missing session
     * - Measures elapsed time
     * - Stores the submitted result
     */
    fun submitGameResult() {
        viewModelScope.launch {
            // Short critical section to guard against double submission and validate session state
            stateMutex.withLock {
                val current = _uiState.value
                // isSubmittingResult stays true until the call ends, so a second submit during
                // that time exits here.
                if (current.isSubmittingResult) return@launch

                val session = current.session
                // Without a session this records a 400 ClientError but leaves lastFailedOperation
                // unchanged, so retry() will not repeat this call.
                if (session == null) {
                    _uiState.update {
                        it.copy(
                            error = AppError.ClientError(
                                statusCode = 400,
                                message = "No active session to submit",
                            ),
                        )
                    }
                    return@launch
                }
                // Setting the flag and clearing the old error in the same locked step marks the
                // submit as in progress before the network call starts.
                _uiState.update {
                    it.copy(
                        isSubmittingResult = true,
                        error = null,
                    )
                }
            }

            try {
                // Network call performed outside the lock
                val currentState = _uiState.value
                // Compute elapsed milliseconds
                val totalTimeMs = sessionStartMark?.let { mark ->
                    val elapsed = mark.elapsedNow()
                    elapsed.inWholeMilliseconds
                } ?: 0L
                // Built before the routing, but sent only on the normal route at the end.
                val request = PictureMatchResultRequest(
                    sessionId = currentState.session!!.sessionId,
                    answers = currentState.answers,
                    totalTimeMs = totalTimeMs,
                )
                // Route the result based on the challenge context
                if (dailyChallengeId != null && dailyChallengeRoundNumber != null) {
                    // Score is 100 per correct picture, so 7 of 10 correct gives 700.
                    val result = DailyChallengeRoundResult(
                        roundNumber = dailyChallengeRoundNumber,
                        gameType = MiniGameType.PICTURE_MATCH,
                        score = currentState.correctCount * 100,
                        questionsCorrect = currentState.correctCount,
                        questionsTotal = currentState.totalQuestions,
                        timeTakenMs = totalTimeMs,
                    )
                    // The result is emitted before the flag is reset, so isSubmittingResult stays
                    // true while emit waits for collectors.
                    _dailyChallengeResult.emit(result)
                    stateMutex.withLock {
                        _uiState.update {
                            it.copy(
                                isSubmittingResult = false,
                            )
                        }
                        lastFailedOperation = null
                    }
                    // Challenge branches return early, so gameResult stays unset and the
                    // achievement check is skipped.
                    return@launch
                } else if (globalChallengeId != null) {
                    val score = currentState.correctCount * 100
                    // Builds the challenge answer data from the recorded answers, the question
                    // list and the total time.
                    val answerData = ChallengeAnswerMapper.fromPictureMatch(
                        answers = currentState.answers,
                        questions = currentState.questions,
                        totalTimeMs = totalTimeMs,
                    )
                    // If this throws, the catch blocks below set SUBMIT_RESULT, so retry() sends
                    // the score again.
                    globalChallengeApiService.submitScore(globalChallengeId, score, answerData)
                    stateMutex.withLock {
                        _uiState.update {
                            it.copy(
                                isSubmittingResult = false,
                            )
                        }
                        lastFailedOperation = null
                    }
                    return@launch
                } else if (challengeId != null) {
                    val score = currentState.correctCount * 100
                    val answerData = ChallengeAnswerMapper.fromPictureMatch(
                        answers = currentState.answers,
                        questions = currentState.questions,
                        totalTimeMs = totalTimeMs,
                    )
                    // The peer route sends the same 100-per-correct score as the global route,
                    // wrapped in SubmitChallengeScoreRequestData.
                    challengeApiService.submitChallengeScore(challengeId, SubmitChallengeScoreRequestData(score = score, answerData = answerData))
                    stateMutex.withLock {
                        _uiState.update {
                            it.copy(
                                isSubmittingResult = false,
                            )
                        }
                        lastFailedOperation = null
                    }
                    return@launch
                }
                // Only a game with no challenge context reaches this call, and only this route
                // stores a gameResult.
                val response = apiService.submitPictureMatchResult(request)

                // Persist success state
                stateMutex.withLock {
                    _uiState.update {
                        it.copy(
                            isSubmittingResult = false,
                            error = null,
                            gameResult = response,
                        )
                    }
                    lastFailedOperation = null
                }
                // Called after the lock is released, and updates _uiState without taking it.
                checkForUnlockedAchievements()
            } catch (e: AppError) {
                // This AppError catch comes before the general Exception catch, so a typed error
                // reaches the screen unchanged instead of being converted again.
                stateMutex.withLock {
                    lastFailedOperation = PictureMatchRetryableOperation.SUBMIT_RESULT
                    _uiState.update { it.copy(error = e, isSubmittingResult = false) }
                }
            } catch (e: Exception) {
                // Any other failure is logged and converted. Both failure paths clear the flag so
                // that a retry can pass the guard.
                stateMutex.withLock {
                    lastFailedOperation = PictureMatchRetryableOperation.SUBMIT_RESULT
                    _uiState.update {
                        it.copy(
                            error = e.toLoggedAppError(
                                tag = "PictureMatchViewModel",
                                context = "Failed to submit game results",
                            ),
                            isSubmittingResult = false,
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Used when loadSession is first called without a count.
         */
        private const val DEFAULT_QUESTION_COUNT = 10
        /**
         * Pause between right-answer feedback and the next picture.
         */
        private const val CORRECT_ANSWER_DELAY_MS = 500L
    }
}
