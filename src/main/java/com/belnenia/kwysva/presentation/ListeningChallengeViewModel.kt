/*
 * Runs one listening quiz: it loads a session of questions, plays each word's audio with a
 * per-question replay allowance, grades a chosen option or typed word, steps through the questions
 * and finally reports the result to a single destination. All screen state lives in one StateFlow
 * of ListeningChallengeUiState. Grading, skipping, advancing and loading take stateMutex so that
 * each check and its update see one consistent snapshot. The expected order is loadSession, then
 * playAudio and selectOption or updateTextAnswer, then submitAnswer or skipQuestion. After a
 * correct answer the next question follows automatically; otherwise continueAfterWrongAnswer
 * advances. The last advance starts submitGameResult.
 */
package com.belnenia.kwysva.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.audio.AudioPlayback
import com.belnenia.kwysva.audio.PlatformAudioPlayback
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
import model.game.ListeningChallengeAnswer
import model.game.ListeningChallengeResultRequest
import model.game.MiniGameDifficulty
import model.game.MiniGameType

/**
 * Builds the end-of-game stats from the state's counters. With zero questions, accuracy is 0
 * instead of a division by zero.
 */
fun listeningStats(state: ListeningChallengeUiState): ListeningChallengeGameStats {
    // Accuracy divides by all questions, not just answered ones: 4 correct of 10 gives 0.4.
    val total = state.totalQuestions
    return ListeningChallengeGameStats(
        total,
        state.correctCount,
        state.incorrectCount,
        if (total > 0) state.correctCount.toFloat() / total else 0f
    )
}

/**
 * Listening Challenge: hear a Cornish word and pick it among options, or type it on hard. Replays
 * may be limited per question; the first play of each question is free.
 */
class ListeningChallengeViewModel(
    private val difficulty: MiniGameDifficulty = MiniGameDifficulty.MEDIUM,
    private val questionCount: Int = 10,
    private val apiService: MiniGameApiService = MiniGameApiService(),
    private val achievementApiService: GameAchievementApiService = GameAchievementApiService(),
    private val audioPlayerService: AudioPlayback = PlatformAudioPlayback(),
    private val challengeId: String? = null,
    private val challengeApiService: PeerChallengeApiService = PeerChallengeApiService(),
    private val dailyChallengeId: String? = null,
    private val dailyChallengeRoundNumber: Int? = null,
    private val globalChallengeId: String? = null,
    private val globalChallengeApiService: GlobalChallengeApiService = GlobalChallengeApiService(),
) : ViewModel() {

    /**
     * loadSession replaces this state wholesale rather than copying it, so nothing from a previous
     * game carries over.
     */
    private val _uiState = MutableStateFlow(ListeningChallengeUiState())
    val uiState: StateFlow<ListeningChallengeUiState> = _uiState.asStateFlow()

    /** No replay: a round result emitted before the screen collects is lost. */
    private val _dailyChallengeResult = MutableSharedFlow<DailyChallengeRoundResult>()
    val dailyChallengeResult: SharedFlow<DailyChallengeRoundResult> = _dailyChallengeResult.asSharedFlow()

    /**
     * Guards the read-check-update sequences in loadSession, submitAnswer, skipQuestion and
     * moveToNextQuestion. playAudio, selectOption, updateTextAnswer and submitGameResult change
     * state without it, through update's compare-and-set.
     */
    private val stateMutex = Mutex()
    /**
     * Set by fail and by the empty-session path, and cleared after a successful load or
     * submission; retry reads it.
     */
    private var lastFailedOperation: ListeningOperation? = null
    /**
     * Marked when a session loads and read once at submission for the total time. While it is
     * null, the total time is 0.
     */
    private var sessionStartMark: TimeSource.Monotonic.ValueTimeMark? = null
    /**
     * Reset for each new question; record turns it into the per-answer time.
     */
    private var questionStartMark: TimeSource.Monotonic.ValueTimeMark? = null
    /** Whether the current question has been heard once, so that further plays are replays. */
    private var heardCurrentQuestion = false

    /** The operations retry() can run again. */
    private enum class ListeningOperation { LOAD_SESSION, SUBMIT_RESULT }

    /**
     * Does nothing when no failure is remembered. Retrying a load starts a fresh game rather than
     * resuming.
     */
    fun retry() {
        when (lastFailedOperation) {
            ListeningOperation.LOAD_SESSION -> loadSession()
            ListeningOperation.SUBMIT_RESULT -> submitGameResult()
            null -> Unit
        }
    }

    fun loadSession() {
        viewModelScope.launch {
            // Resets to a bare loading state before the network call, discarding answers, counts
            // and errors from any earlier game.
            stateMutex.withLock { _uiState.value = ListeningChallengeUiState(isLoading = true) }
            try {
                // A global challenge id takes priority over a peer challenge id; when both are
                // null, null is passed.
                val session = apiService.generateListeningChallenge(questionCount, difficulty, globalChallengeId ?: challengeId)
                stateMutex.withLock {
                    // An empty question list counts as a failed load, so retry reloads. It also
                    // guards the first() call below, which would throw on an empty list.
                    if (session.questions.isEmpty()) {
                        lastFailedOperation = ListeningOperation.LOAD_SESSION
                        _uiState.update {
                            it.copy(isLoading = false, error = AppError.ServerError(404, "No listening questions available. Please try again later."))
                        }
                        return@launch
                    }
                    lastFailedOperation = null
                    heardCurrentQuestion = false
                    // Both marks are taken together, so the session clock and the first question's
                    // clock start at the same moment.
                    sessionStartMark = TimeSource.Monotonic.markNow()
                    questionStartMark = TimeSource.Monotonic.markNow()
                    _uiState.value = ListeningChallengeUiState(
                        session = session,
                        questions = session.questions,
                        currentQuestion = session.questions.first(),
                        replaysRemaining = session.replaysAllowedPerQuestion,
                        isInitialized = true,
                    )
                }
            } catch (e: Exception) {
                // Records LOAD_SESSION for retry and clears isLoading.
                fail(e, ListeningOperation.LOAD_SESSION, "Failed to load game session")
            }
        }
    }

    /**
     * Plays the current word. Every play after the first uses up one replay; with none left the
     * call does nothing.
     */
    fun playAudio() {
        val state = _uiState.value
        val question = state.currentQuestion ?: return
        // The first play of a question is allowed even when canPlayAudio is false; only replays
        // are checked against it.
        val isReplay = heardCurrentQuestion
        if (isReplay && !state.canPlayAudio) return
        heardCurrentQuestion = true
        // Example: with replaysRemaining 2, the first play leaves 2, the second leaves 1 and the
        // third leaves 0. A null allowance stays null because of the safe-call minus.
        _uiState.update {
            it.copy(
                isAudioPlaying = true,
                audioPlaybackFailed = false,
                replaysUsedForCurrentQuestion = it.replaysUsedForCurrentQuestion + if (isReplay) 1 else 0,
                replaysRemaining = if (isReplay) it.replaysRemaining?.minus(1) else it.replaysRemaining,
            )
        }
        // Stops any earlier playback before starting the new one, so two clips never overlap.
        audioPlayerService.stop()
        // The callback clears the playing flag and sets audioPlaybackFailed when success is false.
        audioPlayerService.play(question.audioUrl) { success ->
            _uiState.update { it.copy(isAudioPlaying = false, audioPlaybackFailed = !success) }
        }
    }

    fun selectOption(option: String) {
        // Once an answer is recorded, the selection is frozen.
        _uiState.update { if (it.isAnswerSubmitted) it else it.copy(selectedAnswer = option) }
    }

    fun updateTextAnswer(text: String) {
        _uiState.update { if (it.isAnswerSubmitted) it else it.copy(textAnswer = text) }
    }

    /** Grades the choice (or the typed word on hard) ignoring case; a right answer moves on. */
    fun submitAnswer() {
        viewModelScope.launch {
            val correct = stateMutex.withLock {
                val state = _uiState.value
                val question = state.currentQuestion ?: return@launch
                if (!state.canSubmit) return@launch
                // On HARD, the typed text is trimmed; other difficulties use the selected option,
                // or an empty string if none is selected. Example: " Kath " matches "kath".
                val answer = if (state.difficulty == MiniGameDifficulty.HARD) state.textAnswer.trim() else state.selectedAnswer.orEmpty()
                val isCorrect = answer.equals(question.correctAnswer.trim(), ignoreCase = true)
                record(question.id, answer, isCorrect)
                _uiState.update {
                    it.copy(
                        submissionFeedback = if (isCorrect) GameFeedback.randomPraise()
                        else GameFeedback.NotQuite(AnswerKind.WORD, question.correctAnswer),
                    )
                }
                isCorrect
            }
            // The pause runs outside the lock, so other calls are not blocked for 600 ms. If a
            // continue advances in the meantime, moveToNextQuestion sees isAnswerSubmitted false
            // and returns.
            if (correct) {
                delay(CORRECT_ANSWER_DELAY_MS)
                moveToNextQuestion()
            }
        }
    }

    /** Gives up on the current word: it counts as wrong and the word is shown. */
    fun skipQuestion() {
        viewModelScope.launch {
            stateMutex.withLock {
                val state = _uiState.value
                val question = state.currentQuestion ?: return@launch
                if (state.isAnswerSubmitted) return@launch
                // A skip is stored as an empty, wrong answer, with its elapsed time and the
                // replays used.
                record(question.id, "", false)
                _uiState.update { it.copy(submissionFeedback = GameFeedback.Skipped(AnswerKind.WORD, question.correctAnswer)) }
            }
        }
    }

    fun continueAfterWrongAnswer() {
        viewModelScope.launch {
            // The check runs without the lock; moveToNextQuestion repeats its own guard under the
            // lock.
            if (_uiState.value.isAwaitingContinue) moveToNextQuestion()
        }
    }

    // The caller holds stateMutex.
    private fun record(questionId: String, answer: String, correct: Boolean) {
        // Without a question mark, the answer's time is 0 ms.
        val timeMs = questionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L
        _uiState.update {
            it.copy(
                isAnswerSubmitted = true,
                isCorrect = correct,
                correctCount = it.correctCount + if (correct) 1 else 0,
                incorrectCount = it.incorrectCount + if (correct) 0 else 1,
                answers = it.answers + ListeningChallengeAnswer(questionId, answer, correct, timeMs, it.replaysUsedForCurrentQuestion),
            )
        }
    }

    /**
     * Submission runs after the lock is released; calling submitGameResult inside it would hold
     * the mutex longer than needed.
     */
    private suspend fun moveToNextQuestion() {
        val finished = stateMutex.withLock {
            val state = _uiState.value
            // This return exits moveToNextQuestion itself from inside the inline withLock, which
            // still releases the mutex. It stops a second advance on an unanswered or finished
            // question.
            if (state.isComplete || !state.isAnswerSubmitted) return
            val next = state.currentQuestionIndex + 1
            // Example: with 10 questions, index 9 gives next 10, which completes the game.
            if (next >= state.questions.size) {
                _uiState.update { it.copy(isComplete = true, submissionFeedback = null) }
                true
            } else {
                heardCurrentQuestion = false
                questionStartMark = TimeSource.Monotonic.markNow()
                _uiState.update {
                    it.copy(
                        currentQuestionIndex = next,
                        currentQuestion = it.questions[next],
                        selectedAnswer = null,
                        textAnswer = "",
                        isAnswerSubmitted = false,
                        isCorrect = false,
                        submissionFeedback = null,
                        replaysRemaining = it.session?.replaysAllowedPerQuestion,
                        replaysUsedForCurrentQuestion = 0,
                        audioPlaybackFailed = false,
                    )
                }
                false
            }
        }
        if (finished) submitGameResult()
    }

    /**
     * Sends the finished game to exactly one place: the daily challenge, a global challenge, a
     * peer challenge, or the mini-game result endpoint. Each right word scores 100.
     */
    private fun submitGameResult() {
        viewModelScope.launch {
            val state = _uiState.value
            val session = state.session ?: return@launch
            // While a submission is in flight, a second call returns without sending anything.
            if (state.isSubmittingResult) return@launch
            _uiState.update { it.copy(isSubmittingResult = true, error = null) }
            val totalTimeMs = sessionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L
            // Example: 7 correct answers score 700.
            val score = state.correctCount * 100
            try {
                // The daily path needs both the id and the round number; an id alone falls through
                // to the other branches.
                if (dailyChallengeId != null && dailyChallengeRoundNumber != null) {
                    // emit suspends until every current collector has taken the value.
                    _dailyChallengeResult.emit(
                        DailyChallengeRoundResult(
                            roundNumber = dailyChallengeRoundNumber,
                            gameType = MiniGameType.LISTENING_CHALLENGE,
                            score = score,
                            questionsCorrect = state.correctCount,
                            questionsTotal = state.totalQuestions,
                            timeTakenMs = totalTimeMs,
                        )
                    )
                } else if (globalChallengeId != null) {
                    // The answers are mapped together with the questions and the total time into
                    // the challenge answer format.
                    val answers = ChallengeAnswerMapper.fromListeningChallenge(state.answers, state.questions, totalTimeMs)
                    globalChallengeApiService.submitScore(globalChallengeId, score, answers)
                } else if (challengeId != null) {
                    val answers = ChallengeAnswerMapper.fromListeningChallenge(state.answers, state.questions, totalTimeMs)
                    challengeApiService.submitChallengeScore(challengeId, SubmitChallengeScoreRequestData(score, answers))
                } else {
                    // Only this branch fills gameResult and checks for achievements.
                    val response = apiService.submitListeningChallengeResult(
                        ListeningChallengeResultRequest(session.id, state.answers, totalTimeMs)
                    )
                    _uiState.update { it.copy(gameResult = response) }
                    checkForUnlockedAchievements()
                }
                // After a success, retry does nothing.
                lastFailedOperation = null
                _uiState.update { it.copy(isSubmittingResult = false) }
            } catch (e: Exception) {
                // The flag is cleared before fail, so a later retry gets past the in-flight guard.
                _uiState.update { it.copy(isSubmittingResult = false) }
                fail(e, ListeningOperation.SUBMIT_RESULT, "Failed to submit game results")
            }
        }
    }

    /** Failures are ignored: the game result is already on screen. */
    private suspend fun checkForUnlockedAchievements() {
        try {
            val response = achievementApiService.getUncelebratedAchievements()
            // An empty list leaves any achievements already shown untouched.
            if (response.achievements.isNotEmpty()) {
                _uiState.update { it.copy(unlockedAchievements = response.achievements) }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * An AppError passes through unchanged; any other exception is converted and logged with this
     * class name and the given context. isLoading is cleared either way.
     */
    private fun fail(e: Exception, operation: ListeningOperation, context: String) {
        lastFailedOperation = operation
        _uiState.update {
            it.copy(isLoading = false, error = if (e is AppError) e else e.toLoggedAppError("ListeningChallengeViewModel", context))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops playback when the ViewModel is destroyed, so audio does not outlive the screen.
        audioPlayerService.stop()
    }

    companion object {
        /**
         * The pause between a correct answer's feedback and the next question.
         */
        private const val CORRECT_ANSWER_DELAY_MS = 600L
    }
}
