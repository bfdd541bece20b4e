/*
 * Runs one verb conjugation quiz: it fetches a question session from the server, grades each
 * answer, keeps the score in a single StateFlow of VerbGameUiState, and sends the final result to
 * one of four places. The constructor ids pick that place: a daily challenge result flow, a global
 * challenge score, a peer challenge score, or a plain result. Loading, advancing and final
 * submission change state under stateMutex. submitAnswer reads and updates state without it. The
 * order is loadQuestions, then submitAnswer and nextQuestion for each question, then the
 * end-of-game submission. Load and result failures record lastFailedOperation so that retry() can
 * run them again.
 */
package com.belnenia.kwysva.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.challenges.ChallengeAnswerMapper
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.SubmitChallengeScoreRequestData
import com.belnenia.kwysva.network.GlobalChallengeApiService
import com.belnenia.kwysva.network.HttpClientFactory
import com.belnenia.kwysva.network.HttpErrorHandler
import com.belnenia.kwysva.network.MiniGameApiService
import com.belnenia.kwysva.network.PeerChallengeApiService
import com.belnenia.kwysva.network.SERVER_URL
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import model.game.DailyChallengeRoundResult
import model.game.MiniGameType
import model.game.VerbGameResultRequest
import model.game.VerbGameSession
import unnamed.KwysvaScreen
import kotlin.time.TimeSource

/**
 * The constructor arguments pick the end-of-game path. Daily mode needs both dailyChallengeId and
 * dailyChallengeRoundNumber. When several ids are given, daily wins over global, and global wins
 * over peer.
 */
class VerbConjugationViewModel(
    private val level: Int = 1,
    private val questionCount: Int = 10,
    private val httpClient: HttpClient = HttpClientFactory.instance,
    private val baseUrl: String = SERVER_URL,
    val challengeId: String? = null,
    private val challengeApiService: PeerChallengeApiService = PeerChallengeApiService(),
    private val dailyChallengeId: String? = null,
    private val dailyChallengeRoundNumber: Int? = null,
    private val globalChallengeId: String? = null,
    private val globalChallengeApiService: GlobalChallengeApiService = GlobalChallengeApiService(),
    private val apiService: MiniGameApiService = MiniGameApiService(httpClient, baseUrl),
) : ViewModel() {

    /**
     * Every change goes through update with copy, so each emitted state is a new whole snapshot.
     */
    private val _uiState = MutableStateFlow<VerbGameUiState>(VerbGameUiState())
    val uiState = _uiState.asStateFlow()

    // Navigation: emit screen requests
    private val _navigateTo = kotlinx.coroutines.flow.MutableSharedFlow<KwysvaScreen>()
    val navigateTo = _navigateTo.asSharedFlow()

    // Daily challenge: emitted when a daily challenge round finishes
    internal val _dailyChallengeResult = kotlinx.coroutines.flow.MutableSharedFlow<DailyChallengeRoundResult>()
    val dailyChallengeResult = _dailyChallengeResult.asSharedFlow()

    /**
     * Set only when a non-empty session arrives. While it is null, every elapsed time reported
     * falls back to 0 ms.
     */
    internal var sessionStartMark: TimeSource.Monotonic.ValueTimeMark? = null

    private val stateMutex = Mutex()
    /**
     * Guards only the state reset in loadQuestions. A second call while a load is in flight skips
     * the reset but still fetches, so whichever fetch finishes last writes the questions.
     */
    private var isInitializing = false
    /**
     * Set by load failures and result-submission failures. A successful result submission clears
     * it, and retry() dispatches on it.
     */
    private var lastFailedOperation: VerbGameRetryableOperation? = null
    /**
     * The answer from the latest submitAnswer call that passed its checks. retry() passes it back
     * in for SUBMIT_ANSWER.
     */
    private var lastSubmitAnswerText: String? = null

    /**
     * Reruns the recorded operation. With nothing recorded it does nothing.
     */
    fun retry() {
        when (lastFailedOperation) {
            VerbGameRetryableOperation.LOAD_QUESTIONS -> loadQuestions()
            VerbGameRetryableOperation.SUBMIT_ANSWER -> lastSubmitAnswerText?.let { submitAnswer(it) }
            VerbGameRetryableOperation.SUBMIT_RESULT -> submitGameResult()
            null -> Unit
        }
    }

    /**
     * Fetch questions from the server
     */
    fun loadQuestions(
        level: Int = this.level,
        count: Int = this.questionCount
    ) {
        viewModelScope.launch {
            stateMutex.withLock {
                // The reset wipes progress, score, feedback and any earlier gameResult, so a
                // replay starts from zero.
                if (!isInitializing) {
                    isInitializing = true
                    _uiState.update {
                        it.copy(
                            isLoading = true,
                            error = null,
                            questions = emptyList(),
                            currentQuestionIndex = 0,
                            currentQuestion = null,
                            userAnswer = "",
                            selectedOption = null,
                            isAnswerSubmitted = false,
                            isCorrect = false,
                            correctCount = 0,
                            incorrectCount = 0,
                            isComplete = false,
                            submissionFeedback = null,
                            isInitialized = false,
                            gameResult = null,
                            isSubmittingResult = false,
                        )
                    }
                }
            }

            // The fetch runs outside the mutex, so a slow network call never blocks nextQuestion
            // or submitGameResult.
            try {
                val session = fetchQuestions(level, count)

                stateMutex.withLock {
                    // An empty list counts as a failure with a 404 code. isInitialized is still set so
                    // the screen leaves its loading state, and retry() reloads.
                    if (session.questions.isEmpty()) {
                        lastFailedOperation = VerbGameRetryableOperation.LOAD_QUESTIONS
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                error = AppError.ServerError(404, "No questions available for level $level. Please try a different level."),
                                isInitialized = true,
                            )
                        }
                    } else {
                        // The clock starts once the questions arrive, so the time spent loading is
                        // not counted in any reported time.
                        sessionStartMark = TimeSource.Monotonic.markNow()
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                error = null,
                                config = session.config,
                                questions = session.questions,
                                currentQuestionIndex = 0,
                                currentQuestion = session.questions.firstOrNull(),
                                isInitialized = true,
                            )
                        }
                    }
                    // isInitializing is cleared on every path, including both catch blocks, so the
                    // next loadQuestions resets the state again.
                    isInitializing = false
                }
            } catch (e: AppError) {
                lastFailedOperation = VerbGameRetryableOperation.LOAD_QUESTIONS
                stateMutex.withLock {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = e,
                            isInitialized = true,
                        )
                    }
                    isInitializing = false
                }
            } catch (e: Exception) {
                // Exceptions that are not AppError are turned into one through toLoggedAppError
                // with this class's tag.
                lastFailedOperation = VerbGameRetryableOperation.LOAD_QUESTIONS
                stateMutex.withLock {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = e.toLoggedAppError("VerbConjugationViewModel", "Failed to load questions"),
                            isInitialized = true,
                        )
                    }
                    isInitializing = false
                }
            }
        }
    }

    /**
     * Update the user's typed answer
     */
    fun updateUserAnswer(answer: String) {
        _uiState.update { it.copy(userAnswer = answer) }
    }

    /**
     * Select an option (for multiple choice questions)
     */
    fun selectOption(option: String) {
        // A selected option takes priority over typed text when submitAnswer uses its default
        // argument.
        _uiState.update { it.copy(selectedOption = option) }
    }

    /**
     * Submit answer and validate
     */
    fun submitAnswer(answer: String = _uiState.value.let { it.selectedOption ?: it.userAnswer }) {
        // The default argument is evaluated at call time. For example, with selectedOption "hablo"
        // and userAnswer "x", the answer graded is "hablo".
        viewModelScope.launch {
            val currentState = _uiState.value
            // No current question means nothing is loaded yet or the game is complete, so the call
            // is ignored.
            val question = currentState.currentQuestion ?: return@launch

            // Once an answer is submitted for this question, further submissions are ignored.
            if (currentState.isAnswerSubmitted) return@launch

            // Recorded before grading, so retry() resubmits this exact text.
            lastSubmitAnswerText = answer

            val expectedAnswer = question.expectedAnswer
            // Compare trimmed, lowercased answers
            val normalizedExpectedAnswer = expectedAnswer.trim().lowercase()
            val normalizedUserAnswer = answer.trim().lowercase()

            // Only surrounding whitespace and letter case are ignored. " Hablo " matches "hablo",
            // but a missing accent or a doubled inner space does not.
            val isCorrect = normalizedUserAnswer == normalizedExpectedAnswer

            // Store the submission and update the score
            question.submission = answer
            // Exactly one counter goes up per graded question. A wrong answer shows the expected
            // answer in its feedback.
            _uiState.update {
                it.copy(
                    isAnswerSubmitted = true,
                    isCorrect = isCorrect,
                    correctCount = if (isCorrect) it.correctCount + 1 else it.correctCount,
                    incorrectCount = if (!isCorrect) it.incorrectCount + 1 else it.incorrectCount,
                    submissionFeedback = if (isCorrect) GameFeedback.randomPraise() else GameFeedback.NotQuite(AnswerKind.ANSWER, expectedAnswer),
                )
            }

            // A wrong answer stays on screen until nextQuestion or continueAfterWrongAnswer is
            // called.
            if (isCorrect) {
                // Correct answers still auto-advance after a short pause
                kotlinx.coroutines.delay(CORRECT_ANSWER_DELAY_MS)
                nextQuestion()
            }
        }
    }

    /**
     * Leave the mistake summary screen and move to the next question.
     */
    fun continueAfterWrongAnswer() {
        // The guard inside nextQuestion makes this a no-op unless the state reports
        // isAwaitingContinue.
        nextQuestion(onlyAfterWrongAnswer = true)
    }

    /**
     * Move to the next question
     */
    fun nextQuestion(onlyAfterWrongAnswer: Boolean = false) {
        viewModelScope.launch {
            stateMutex.withLock {
                // Continuing after a wrong answer only applies while awaiting it
                if (onlyAfterWrongAnswer && !_uiState.value.isAwaitingContinue) return@withLock

                val currentState = _uiState.value
                // With 10 questions and the index at 9, nextIndex is 10, which is >= 10, so the
                // game completes instead of reading questions[10].
                val nextIndex = currentState.currentQuestionIndex + 1

                if (nextIndex >= currentState.questions.size) {
                    // Game finished - submit result or daily challenge result
                    _uiState.update {
                        it.copy(
                            currentQuestion = null,
                            isAnswerSubmitted = false,
                            isComplete = true,
                            submissionFeedback = null,
                        )
                    }
                    // isComplete is already true at this point. That is what submitGameResult
                    // checks before it sends anything.
                    if (dailyChallengeId != null && dailyChallengeRoundNumber != null) {
                        // Daily challenge
                        submitDailyChallengeResult(currentState)
                    } else if (globalChallengeId != null) {
                        // Global challenge: submit score to the global challenge endpoint
                        submitGlobalChallengeScore()
                    } else if (challengeId != null) {
                        // Peer challenge: submit score
                        submitChallengeScore()
                    } else {
                        // submitGameResult starts its own coroutine. It waits for this lock to be
                        // released, then takes it, so there is no deadlock.
                        submitGameResult()
                    }
                } else {
                    // Move to next question
                    _uiState.update {
                        it.copy(
                            currentQuestionIndex = nextIndex,
                            currentQuestion = it.questions[nextIndex],
                            userAnswer = "", // Clear previous input
                            selectedOption = null, // Reset option selection
                            isAnswerSubmitted = false,
                            isCorrect = false,
                            submissionFeedback = null,
                        )
                    }
                }
            }
        }
    }

    /**
     * Reset the game for replay
     */
    fun resetGame(
        newLevel: Int? = null,
        newCount: Int? = null
    ) {
        // Falls back to the constructor's level and count, not to the values of the previous load.
        // resetGame(newLevel = 3) reloads level 3 with the original count.
        loadQuestions(newLevel ?: level, newCount ?: questionCount)
    }

    /**
     * Clear the current error
     */
    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }

    /**
     * Get game statistics
     */
    fun getStats(): VerbGameStats {
        // With 7 correct and 3 incorrect, accuracy is 0.7. Before any answer it is 0, which avoids
        // dividing by zero.
        val state = _uiState.value
        return VerbGameStats(
            totalQuestions = state.questions.size,
            correctAnswers = state.correctCount,
            incorrectAnswers = state.incorrectCount,
            accuracy = if (state.correctCount + state.incorrectCount > 0) {
                state.correctCount.toFloat() / (state.correctCount + state.incorrectCount)
            } else {
                0f
            }
        )
    }

    fun isInChallengeMode(): Boolean = challengeId != null

    /**
     * Checks only dailyChallengeId, not the round number.
     */
    fun isInDailyChallengeMode(): Boolean = dailyChallengeId != null

    private fun submitDailyChallengeResult(state: VerbGameUiState) {
        viewModelScope.launch {
            val roundNumber = dailyChallengeRoundNumber ?: return@launch
            // Elapsed time from when the questions were loaded until the game ended.
            val totalTimeMs = sessionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L
            // The shared flow has no replay or buffer. emit suspends until current collectors take
            // the value and drops it when none are subscribed.
            _dailyChallengeResult.emit(
                DailyChallengeRoundResult(
                    roundNumber = roundNumber,
                    gameType = MiniGameType.VERB_GAME,
                    score = state.correctCount * 100,
                    questionsCorrect = state.correctCount,
                    questionsTotal = state.totalQuestions,
                    timeTakenMs = totalTimeMs,
                )
            )
        }
    }

    private fun submitChallengeScore() {
        val cId = challengeId ?: return
        viewModelScope.launch {
            // Each correct answer is worth 100, so 7 correct gives 700. Any failure is shown as an
            // error, but no retry is recorded.
            try {
                val score = _uiState.value.correctCount * 100
                val totalTimeMs = sessionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L
                // Built from the question list, which carries each submission, together with the
                // total time.
                val answerData = ChallengeAnswerMapper.fromVerbConjugation(_uiState.value.questions, totalTimeMs)
                challengeApiService.submitChallengeScore(cId, SubmitChallengeScoreRequestData(score, answerData))
            } catch (e: Exception) {
                // An AppError is shown as it is. Any other exception is logged and converted
                // first.
                _uiState.update { it.copy(error = e as? AppError ?: e.toLoggedAppError("VerbConjugationViewModel", "Failed to submit challenge score")) }
            }
      }
    }

    private fun submitGlobalChallengeScore() {
        val gId = globalChallengeId ?: return
        viewModelScope.launch {
            // Same scoring as a peer challenge: 100 per correct answer. Failures are shown the
            // same way.
            try {
                val score = _uiState.value.correctCount * 100
                val totalTimeMs = sessionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L
                val answerData = ChallengeAnswerMapper.fromVerbConjugation(_uiState.value.questions, totalTimeMs)
                // Unlike the peer service, the global service takes the score and the answer data
                // as separate arguments.
                globalChallengeApiService.submitScore(gId, score, answerData)
            } catch (e: Exception) {
                _uiState.update { it.copy(error = e as? AppError ?: e.toLoggedAppError("VerbConjugationViewModel", "Failed to submit global challenge score")) }
            }
      }
    }

    /**
     * Submit final game result to the server
     */
    fun submitGameResult() {
        viewModelScope.launch {
            // The check and the flag are set in one locked step, so a second tap or retry sees
            // isSubmittingResult true, or a non-null gameResult, and stops.
            val startSubmission = stateMutex.withLock {
                val currentState = _uiState.value
                val shouldSubmit = currentState.isComplete &&
                    !currentState.isSubmittingResult &&
                    currentState.gameResult == null
                if (shouldSubmit) {
                    _uiState.update { it.copy(error = null, isSubmittingResult = true) }
                }
                shouldSubmit
            }

            if (!startSubmission) return@launch

            try {
                // The request is built after the flag is set, from the state as it is at that
                // moment.
                val result = apiService.submitVerbGameResult(buildResultRequest(_uiState.value))
                stateMutex.withLock {
                    // Clearing the recorded failure stops retry() from sending the result a second
                    // time.
                    lastFailedOperation = null
                    _uiState.update {
                        it.copy(
                            error = null,
                            isSubmittingResult = false,
                            gameResult = result,
                        )
                    }
                }
            } catch (e: AppError) {
                markResultSubmissionFailed(e)
            } catch (e: Exception) {
                markResultSubmissionFailed(e.toLoggedAppError("VerbConjugationViewModel", "Failed to submit game result"))
            }
        }
    }

    /**
     * Generate questions from the server API
     */
    private suspend fun fetchQuestions(level: Int, count: Int): VerbGameSession {
        // The request and the body decoding both run on Dispatchers.Default.
        return withContext(Dispatchers.Default) {
            try {
                val response = httpClient.request {
                    url("$baseUrl/api/verb-game/generate")
                    parameter("level", level)
                    parameter("count", count)

                    contentType(ContentType.Application.Json)
                    method = HttpMethod.Get
                }

                // On a non-2xx status the body is read for error detail. If that read fails, the
                // body is null and the parser still runs.
                if (!response.status.isSuccess()) {
                    val errorBody = try {
                        response.bodyAsText()
                    } catch (_: Exception) {
                        null
                    }
                    throw HttpErrorHandler.parseHttpError(response, errorBody)
                }

                response.body<VerbGameSession>()
            } catch (e: AppError) {
                throw e
            } catch (e: Exception) {
                throw HttpErrorHandler.parseNetworkError(e)
            }
        }
    }

    /**
     * Uses the level from the server's config when present, otherwise the constructor's level. The
     * time is measured when the request is built.
     */
    private fun buildResultRequest(state: VerbGameUiState): VerbGameResultRequest {
        return VerbGameResultRequest(
            level = state.config?.level ?: level,
            questionsCorrect = state.correctCount,
            questionsTotal = state.totalQuestions,
            totalTimeMs = sessionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L,
        )
    }

    /**
     * isSubmittingResult is reset and gameResult stays null, so a later retry() passes the check
     * in submitGameResult and sends the result again.
     */
    private suspend fun markResultSubmissionFailed(error: AppError) {
        stateMutex.withLock {
            lastFailedOperation = VerbGameRetryableOperation.SUBMIT_RESULT
            _uiState.update {
                it.copy(
                    isSubmittingResult = false,
                    error = error,
                )
            }
        }
    }

    companion object {
        /**
         * The pause between marking a correct answer and advancing automatically.
         */
        private const val CORRECT_ANSWER_DELAY_MS = 500L
    }
}
