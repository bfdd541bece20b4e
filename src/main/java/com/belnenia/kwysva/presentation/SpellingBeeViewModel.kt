/*
 * Runs one spelling bee round. It loads a question session from the mini-game API, runs an
 * optional countdown for each question, checks typed answers, and submits the finished result. All
 * screen state lives in one SpellingBeeUiState flow. Read-modify-write steps that race between
 * coroutines go through stateMutex, while countdown ticks and audio callbacks write the flow
 * directly. Control runs loadSession, then startQuestionTimer, then submitAnswer or
 * handleTimerExpired, then moveToNextQuestion. After the last question it either calls
 * submitGameResult, which can also post a global or peer challenge score, or, in daily-challenge
 * mode, emits a round result. Failed loads and submissions record which step retry should rerun.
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
import kotlin.time.TimeSource.Monotonic.ValueTimeMark
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import model.game.DailyChallengeRoundResult
import model.game.MiniGameDifficulty
import model.game.MiniGameType
import model.game.SpellingBeeAnswer
import model.game.SpellingBeeResultRequest
import model.game.accepts
import unnamed.KwysvaScreen

/**
 * The constructor parameters choose the mode. globalChallengeId, when set, is passed to session
 * generation ahead of challengeId and wins over it when scores are submitted. Setting both
 * dailyChallengeId and dailyChallengeRoundNumber makes completion emit a DailyChallengeRoundResult
 * instead of calling submitGameResult.
 */
class SpellingBeeViewModel(
    private val difficulty: MiniGameDifficulty = MiniGameDifficulty.MEDIUM,
    private val questionCount: Int = 10,
    private val apiService: MiniGameApiService = MiniGameApiService(),
    private val achievementApiService: GameAchievementApiService = GameAchievementApiService(),
    private val challengeId: String? = null,
    private val challengeApiService: PeerChallengeApiService = PeerChallengeApiService(),
    private val audioPlayerService: AudioPlayback = PlatformAudioPlayback(),
    private val dailyChallengeId: String? = null,
    private val dailyChallengeRoundNumber: Int? = null,
    private val globalChallengeId: String? = null,
    private val globalChallengeApiService: GlobalChallengeApiService = GlobalChallengeApiService()
) : ViewModel() {

    private val _uiState = MutableStateFlow(SpellingBeeUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * A MutableSharedFlow built with no arguments has no replay, so a screen emitted while nothing
     * is collecting is not kept for a later collector.
     */
    private val _navigateTo = MutableSharedFlow<KwysvaScreen>()
    val navigateTo = _navigateTo.asSharedFlow()

    /**
     * Has the same no-replay behaviour as navigateTo, so the daily round result must be collected
     * before the last question finishes.
     */
    private val _dailyChallengeResult = MutableSharedFlow<DailyChallengeRoundResult>()
    val dailyChallengeResult = _dailyChallengeResult.asSharedFlow()

    /**
     * Serialises the check-then-update sequences of the launched coroutines. It is not reentrant,
     * so code already holding it must not call a suspend function that locks it again.
     */
    private val stateMutex = Mutex()
    /**
     * Set when a load starts and cleared on every outcome, so a second loadSession during a load
     * does not wipe state back to a blank loading screen.
     */
    private var isInitializing = false
    /**
     * Holds the last failed network step for retry. It is cleared on success, and a null value
     * makes retry do nothing.
     */
    private var lastFailedOperation: SpellingBeeRetryableOperation? = null
    /**
     * Marked once a session is in state, so the total time sent with results leaves out the
     * loading time.
     */
    private var sessionStartMark: ValueTimeMark? = null
    private var questionStartMark: ValueTimeMark? = null
    private var timerJob: Job? = null
    /**
     * Only pauseTimer sets this and only resumeTimer clears it, so calling resume without an
     * earlier pause has no effect.
     */
    private var timerPausedForDialog = false

    /**
     * Reruns a step with its defaults. LOAD_SESSION reloads using the constructor's difficulty and
     * count, not the values of the call that failed.
     */
    fun retry() {
        when (lastFailedOperation) {
            SpellingBeeRetryableOperation.LOAD_SESSION -> loadSession()
            SpellingBeeRetryableOperation.SUBMIT_RESULT -> submitGameResult()
            null -> {}
        }
    }

    /**
     * Load a spelling bee session with [count] questions at [difficulty]. Defaults to the
     * difficulty and question count the VM was constructed with.
     */
    fun loadSession(difficulty: MiniGameDifficulty = this.difficulty, count: Int = questionCount) {
        // Each call launches its own coroutine, so two quick calls both fetch. The shared lock
        // only keeps their state writes from interleaving.
        viewModelScope.launch {
            // Reset to a fresh loading state, unless a load is already marked as in progress.
            stateMutex.withLock {
                // When a load is already marked in progress, the reset is skipped but this call
                // still goes on to fetch.
                if (!isInitializing) {
                    isInitializing = true
                    _uiState.update {
                        SpellingBeeUiState(isLoading = true)
                    }
                }
            }
            try {
                // A global challenge id is sent in preference to a peer challenge id. With neither
                // set, the argument is null.
                val session = apiService.generateSpellingBee(count, difficulty, globalChallengeId ?: challengeId)
                stateMutex.withLock {
                    // An empty question list is treated as a failure. A 404 ServerError is built
                    // here, so retry will reload the session.
                    if (session.questions.isEmpty()) {
                        lastFailedOperation = SpellingBeeRetryableOperation.LOAD_SESSION
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                error = AppError.ServerError(
                                    statusCode = 404,
                                    message = "No spelling bee questions available. Please try again later."
                                ),
                                isInitialized = false
                            )
                        }
                        // Cleared on this branch too, or every later loadSession would skip its
                        // loading reset.
                        isInitializing = false
                    } else {
                        lastFailedOperation = null
                        // Resets every per-round field, so a reload after a finished or failed
                        // round starts from question 0 with zero counts and no earlier answers.
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                error = null,
                                session = session,
                                questions = session.questions,
                                currentQuestionIndex = 0,
                                currentQuestion = session.questions.firstOrNull(),
                                currentAnswer = "",
                                isAnswerSubmitted = false,
                                isCorrect = false,
                                correctCount = 0,
                                incorrectCount = 0,
                                isComplete = false,
                                submissionFeedback = null,
                                isInitialized = true,
                                answers = emptyList(),
                                unlockedAchievements = emptyList(),
                                timerSeconds = 0,
                                isTimerRunning = false,
                                currentStreak = 0
                            )
                        }
                        // Set inside the lock after the session is published. The timer and
                        // hard-mode audio that follow read the new currentQuestion.
                        sessionStartMark = TimeSource.Monotonic.markNow()
                        isInitializing = false
                    }
                }
                // Start timer only after loading completes.
                startQuestionTimer()
                // For hard mode, auto-play audio when the round loads.
                autoPlayAudioForHardMode()
            } catch (error: AppError) {
                // AppError is caught before the general Exception, so typed errors reach the UI as
                // they are. Any other exception is converted and logged through toLoggedAppError.
                stateMutex.withLock {
                    lastFailedOperation = SpellingBeeRetryableOperation.LOAD_SESSION
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = error,
                            isInitialized = false
                        )
                    }
                    isInitializing = false
                }
            } catch (exception: Exception) {
                stateMutex.withLock {
                    lastFailedOperation = SpellingBeeRetryableOperation.LOAD_SESSION
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = exception.toLoggedAppError(
                                tag = "SpellingBeeViewModel",
                                context = "Failed to load spelling bee session"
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
     * Returns at once when timePerQuestion is null. That leaves the round untimed and
     * questionStartMark unset. Otherwise it cancels any earlier countdown, so only one job ever
     * counts down, and then starts a new one.
     */
    private fun startQuestionTimer() {
        val timeLimitSeconds = _uiState.value.timePerQuestion ?: return
        timerJob?.cancel()
        questionStartMark = TimeSource.Monotonic.markNow()
        _uiState.update { it.copy(timerSeconds = timeLimitSeconds, isTimerRunning = true) }
        runCountdown(timeLimitSeconds)
    }

    /**
     * Counts down one tick per second. For example, fromSeconds = 3 shows 3, 2 and 1 one second
     * apart and calls handleTimerExpired about 3 seconds after the start. The loop never writes 0,
     * and a value of 0 or less expires at once.
     */
    private fun runCountdown(fromSeconds: Int) {
        timerJob = viewModelScope.launch {
            for (remaining in fromSeconds downTo 1) {
                _uiState.update { it.copy(timerSeconds = remaining) }
                delay(1000)
            }
            // Timer expired.
            handleTimerExpired()
        }
    }

    /**
     * Pause the countdown while a dialog is shown. The remaining seconds are kept in state for
     * [resumeTimer].
     */
    fun pauseTimer() {
        // Only a running countdown can be paused. If the job has finished or was never started,
        // the paused flag stays false.
        if (timerJob?.isActive != true) return
        timerJob?.cancel()
        timerJob = null
        timerPausedForDialog = true
    }

    /**
     * The dialog was dismissed — resume the countdown from the remaining seconds.
     */
    fun resumeTimer() {
        if (!timerPausedForDialog) return
        timerPausedForDialog = false
        val state = _uiState.value
        // A countdown that finished or a round that is complete is not restarted. Otherwise
        // counting resumes from the last shown tick with a full second before the next one, so a
        // pause in the middle of a tick gives back part of that second.
        if (state.isComplete || state.timerSeconds <= 0) return
        runCountdown(state.timerSeconds)
    }

    /**
     * Runs under the lock and records the question as a wrong answer with timeTakenMs 0. It sets
     * isAnswerSubmitted, so later typing and submits are ignored. Moving on then depends on
     * continueAfterWrongAnswer, just as after a wrong typed answer.
     */
    private suspend fun handleTimerExpired() {
        stateMutex.withLock {
            _uiState.update { it.copy(isTimerRunning = false) }
            // After the last question, currentQuestion is null, so nothing is recorded and only
            // the running flag is cleared.
            val question = _uiState.value.currentQuestion ?: return@withLock
            // Partial text the user typed is kept. An empty or blank field is stored as the
            // literal "[timeout]".
            val typedText = _uiState.value.currentAnswer.ifBlank { "[timeout]" }
            val answer = SpellingBeeAnswer(
                questionId = question.id,
                typedText = typedText,
                isCorrect = false,
                timeTakenMs = 0L
            )
            _uiState.update {
                it.copy(
                    isAnswerSubmitted = true,
                    isCorrect = false,
                    incorrectCount = it.incorrectCount + 1,
                    submissionFeedback = GameFeedback.TimesUp(question.cornishWord),
                    answers = it.answers + answer,
                    currentStreak = 0
                )
            }
        }
    }

    /**
     * Replace the current answer text, unless the answer has already been submitted.
     */
    fun updateAnswer(text: String) {
        // Checked under the lock, so text that arrives after a submit or timeout can no longer
        // change the answer being graded.
        viewModelScope.launch {
            stateMutex.withLock {
                if (!_uiState.value.isAnswerSubmitted) {
                    _uiState.update {
                        it.copy(currentAnswer = text)
                    }
                }
            }
        }
    }

    /**
     * Submit the current answer. The answer is marked as submitted first, then checked and the
     * feedback, counts and streak are updated.
     */
    fun submitAnswer() {
        viewModelScope.launch {
            // 1. Mark as submitted locally and stop the countdown
            stateMutex.withLock {
                // The check and the set of isAnswerSubmitted happen under one lock. A double tap
                // or a race with the timer therefore records at most one answer per question.
                if (!_uiState.value.isAnswerSubmitted) {
                    // With no current question, for example after completion, the coroutine ends
                    // without marking anything.
                    _uiState.value.currentQuestion ?: return@launch

                    // Stop countdown immediately so it can't expire mid-feedback.
                    timerJob?.cancel()
                    // The job is cancelled while the lock is held, but an expiry that already
                    // started waits for the lock and then finds isAnswerSubmitted set by this
                    // block.
                    _uiState.update { it.copy(isTimerRunning = false) }
                    val questionTimeMs = questionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L

                    _uiState.update {
                        it.copy(isAnswerSubmitted = true)
                    }
                } else {
                    return@launch
                }
            }

            // Read after the submitted flag is set, so updateAnswer can no longer change it.
            // Trimming means that " kernow " and "kernow" are graded the same way.
            val trimmed = _uiState.value.currentAnswer.trim()

            // 2. Access currentQuestion and questionStartMark
            val question = _uiState.value.currentQuestion!!
            // Measures from the mark that startQuestionTimer set. In an untimed round that mark is
            // never set, so the time recorded is 0.
            val timeMs = questionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L

            // 3. Check if answer is correct
            val isCorrect = question.accepts(trimmed)

            val answer = SpellingBeeAnswer(
                questionId = question.id,
                typedText = trimmed,
                isCorrect = isCorrect,
                timeTakenMs = timeMs
            )

            // 4. Update UI with feedback and answer
            stateMutex.withLock {
                // The counts are taken from the current state inside the lock, so a timeout
                // recorded in between is not overwritten.
                val newCorrectCount = if (isCorrect) {
                    _uiState.value.correctCount + 1
                } else {
                    _uiState.value.correctCount
                }
                val newIncorrectCount = if (isCorrect) {
                    _uiState.value.incorrectCount
                } else {
                    _uiState.value.incorrectCount + 1
                }
                // For example, three correct answers in a row give 3, and any wrong answer sets
                // the streak back to 0.
                val newStreak = if (isCorrect) _uiState.value.currentStreak + 1 else 0

                _uiState.update {
                    it.copy(
                        isCorrect = isCorrect,
                        correctCount = newCorrectCount,
                        incorrectCount = newIncorrectCount,
                        submissionFeedback = if (isCorrect) {
                            GameFeedback.Correct
                        } else {
                            GameFeedback.NotQuite(AnswerKind.ANSWER, question.cornishWord)
                        },
                        answers = it.answers + answer,
                        currentStreak = newStreak
                    )
                }
            }

            // A correct answer moves on by itself after CORRECT_ANSWER_DELAY_MS (500 ms). A wrong
            // answer stays on screen until continueAfterWrongAnswer is called.
            if (isCorrect) {
                // For correct answers: auto-advance after delay
                delay(CORRECT_ANSWER_DELAY_MS)
                moveToNextQuestion()
            }
            // For wrong answers, progression happens via continueAfterWrongAnswer().
        }
    }

    /**
     * Continue after a wrong answer, when the user clicks "Continue".
     */
    fun continueAfterWrongAnswer() {
        viewModelScope.launch {
            // The flag makes the move happen only when state reports isAwaitingContinue, so a
            // stray Continue tap cannot skip a question that has not been answered.
            moveToNextQuestion(onlyAfterWrongAnswer = true)
        }
    }

    /**
     * Advances the index under the lock. With 10 questions, index 8 moves to 9, while index 9
     * gives nextIndex 10, which is not below 10, so the round completes.
     */
    private suspend fun moveToNextQuestion(onlyAfterWrongAnswer: Boolean = false) {
        stateMutex.withLock {
            // If onlyAfterWrongAnswer is true, only proceed if we're in the waiting-for-continue state
            if (onlyAfterWrongAnswer && !_uiState.value.isAwaitingContinue) {
                return@withLock
            }

            val nextIndex = _uiState.value.currentQuestionIndex + 1
            if (nextIndex < _uiState.value.questions.size) {
                // timerSeconds goes to 0 here, and startQuestionTimer sets the real limit after
                // the lock is released.
                _uiState.update {
                    it.copy(
                        currentQuestionIndex = nextIndex,
                        currentQuestion = it.questions[nextIndex],
                        currentAnswer = "",
                        isAnswerSubmitted = false,
                        isCorrect = false,
                        submissionFeedback = null,
                        timerSeconds = 0,
                        audioPlaybackFailed = false
                    )
                }
            } else {
                // A null currentQuestion makes later submitAnswer and timer-expiry calls do
                // nothing for this finished round.
                _uiState.update { it.copy(currentQuestion = null, isComplete = true) }
                // Both daily values must be non-null. In daily mode the result goes only to the
                // emitted flow and nothing is posted to the mini-game result API.
                if (dailyChallengeId != null && dailyChallengeRoundNumber != null) {
                    // Run in a separate coroutine, so this method returns without waiting for the
                    // network call or for collectors of the emit.
                    viewModelScope.launch {
                        submitDailyChallengeResult()
                    }
                } else {
                    viewModelScope.launch {
                        submitGameResult()
                    }
                }
                // Returning here still reaches the check below, which sees isComplete and starts
                // no timer.
                return@withLock // Exit early, result submission handles the rest
            }
        }
        // Start timer for next question (if there are more questions)
        if (!_uiState.value.isComplete) {
            // Runs outside the lock. The next question's timer and audio start only after the
            // state change above is visible.
            startQuestionTimer()
            // For hard mode, auto-play audio when advancing to next question.
            autoPlayAudioForHardMode()
        }
    }

    /**
     * This is public and is also the target of retry. Each run sends the whole result again,
     * including any challenge score.
     */
    fun submitGameResult() {
        viewModelScope.launch {
            try {
                stateMutex.withLock {
                    // When a submission is already marked in progress, the flag and error are left
                    // unchanged, but this call still goes on to send the request.
                    if (!_uiState.value.isSubmittingResult) {
                        _uiState.update { it.copy(error = null, isSubmittingResult = true) }
                    }
                }

                // A ClientError 400 is built here. lastFailedOperation is not set in this case, so
                // retry will not resend.
                val session = _uiState.value.session ?: run {
                    stateMutex.withLock {
                        _uiState.update {
                            it.copy(
                                error = AppError.ClientError(
                                    statusCode = 400,
                                    message = "No active session to submit"
                                ),
                                isSubmittingResult = false
                            )
                        }
                    }
                    return@launch
                }

                val totalTimeMs = sessionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L

                // Answers go in the order they were recorded, including timeout entries.
                val request = SpellingBeeResultRequest(
                    sessionId = session.sessionId,
                    answers = _uiState.value.answers,
                    totalTimeTakenMs = totalTimeMs
                )

                // The score from this response is what the challenge submissions below report.
                val result = apiService.submitSpellingBeeResult(request)

                // Submit score to global challenge if applicable
                val currentState = _uiState.value
                // At most one challenge gets a score, and a global challenge takes precedence.
                // Failures are only printed and do not set an error or a retry step.
                if (globalChallengeId != null) {
                    try {
                        val answerData = ChallengeAnswerMapper.fromSpellingBee(
                            answers = currentState.answers,
                            questions = currentState.questions,
                            totalTimeMs = totalTimeMs
                        )
                        globalChallengeApiService.submitScore(
                            challengeUuid = globalChallengeId,
                            score = result.score,
                            answerData = answerData
                        )
                    } catch (e: Exception) {
                        // Log error but don't fail the game - score submission is non-critical
                        println("Failed to submit global challenge score: ${e.message}")
                    }
                } else if (challengeId != null) {
                    // Submit score to peer challenge if applicable
                    try {
                        val answerData = ChallengeAnswerMapper.fromSpellingBee(
                            answers = currentState.answers,
                            questions = currentState.questions,
                            totalTimeMs = totalTimeMs
                        )
                        challengeApiService.submitChallengeScore(
                            challengeId = challengeId,
                            data = SubmitChallengeScoreRequestData(
                                score = result.score,
                                answerData = answerData
                            )
                        )
                    } catch (e: Exception) {
                        // Log error but don't fail the game - score submission is non-critical
                        println("Failed to submit peer challenge score: ${e.message}")
                    }
                }

                // Fetch uncelebrated achievements (non-critical - don't fail the game)
                val achievements = try {
                    // A failed achievement fetch falls back to an empty list, so the game result
                    // is still shown.
                    achievementApiService.getUncelebratedAchievements().achievements
                } catch (_: Exception) {
                    emptyList()
                }

                stateMutex.withLock {
                    lastFailedOperation = null
                    _uiState.update {
                        it.copy(
                            error = null,
                            gameResult = result,
                            isSubmittingResult = false,
                            unlockedAchievements = achievements
                        )
                    }
                }
            } catch (error: AppError) {
                // The error is shown and SUBMIT_RESULT is recorded. Rerunning sends the mini-game
                // result and the challenge score again.
                stateMutex.withLock {
                    lastFailedOperation = SpellingBeeRetryableOperation.SUBMIT_RESULT
                    _uiState.update {
                        it.copy(
                            isSubmittingResult = false,
                            error = error
                        )
                    }
                }
            } catch (exception: Exception) {
                stateMutex.withLock {
                    lastFailedOperation = SpellingBeeRetryableOperation.SUBMIT_RESULT
                    _uiState.update {
                        it.copy(
                            isSubmittingResult = false,
                            error = exception.toLoggedAppError(
                                tag = "SpellingBeeViewModel",
                                context = "Failed to submit game result"
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Check if currently in daily challenge mode.
     */
    fun isInDailyChallengeMode(): Boolean = dailyChallengeId != null

    /** Navigate back to home screen. */
    fun navigateToHome() {
        viewModelScope.launch {
            // The navigation is emitted on a no-replay flow, so it has an effect only while the
            // screen is collecting navigateTo.
            _navigateTo.emit(KwysvaScreen.Tre)
        }
    }

    /**
     * Emit the daily-challenge round result instead of submitting a game result.
     */
    private suspend fun submitDailyChallengeResult() {
        // No server call is made here. Scoring is 100 points per correct word, so 7 of 10 correct
        // gives score 700. The round number is non-null because the caller checks it first.
        val totalTimeMs = sessionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L
        val state = _uiState.value
        val roundResult = DailyChallengeRoundResult(
            roundNumber = dailyChallengeRoundNumber!!,
            gameType = MiniGameType.SPELLING_BEE,
            score = state.correctCount * 100, // Simple score: 100 points per correct word
            questionsCorrect = state.correctCount,
            questionsTotal = state.totalQuestions,
            timeTakenMs = totalTimeMs
        )
        // emit waits for any active collectors. With none, the result is not kept.
        _dailyChallengeResult.emit(roundResult)
    }

    fun clearError() {
        viewModelScope.launch {
            stateMutex.withLock {
                // Only the error field is cleared. lastFailedOperation is kept, so retry still
                // works after the message is dismissed.
                _uiState.update { it.copy(error = null) }
            }
        }
    }

    /**
     * Auto-play the current question's audio in hard mode.
     */
    private fun autoPlayAudioForHardMode() {
        val question = _uiState.value.currentQuestion
        // Only auto-play for hard mode (when question has an audioUrl)
        val isHardMode = _uiState.value.session?.difficulty == MiniGameDifficulty.HARD
        val audioUrl = question?.audioUrl
        // Questions without an audioUrl are never played automatically, even in hard mode.
        if (isHardMode && audioUrl != null) {
            requestPlayAudio(audioUrl)
        }
    }

    /**
     * Request audio playback for the given URL.
     * Sets waiting state immediately; the audioPlayerService callback clears it and records
     * whether playback failed.
     */
    fun requestPlayAudio(audioUrl: String) {
        // Stop any existing playback first to make replay feel instant
        audioPlayerService.stop()

        // Set waiting state immediately for audio buffering indicator
        _uiState.update {
            // Clearing audioPlaybackFailed here means an earlier failure does not stay visible
            // while the replay is buffering.
            it.copy(
                currentlyPlayingAudioUrl = audioUrl,
                isAudioLoading = true,
                audioPlaybackFailed = false
            )
        }

        // Start playback and let the service update state when it finishes
        audioPlayerService.play(audioUrl) { success ->
            _uiState.update {
                // The completion callback writes state without the mutex. It clears the playing
                // URL and the loading flag whatever URL finished, and records failure when success
                // is false.
                it.copy(
                    currentlyPlayingAudioUrl = null,
                    isAudioLoading = false,
                    audioPlaybackFailed = !success
                )
            }
        }
    }

    /**
     * Stop any audio that's currently playing.
     */
    fun stopAudioPlayback() {
        audioPlayerService.stop()
        // Clears the indicator straight away instead of waiting for a playback callback.
        _uiState.update { it.copy(currentlyPlayingAudioUrl = null, isAudioLoading = false) }
    }

    override fun onCleared() {
        super.onCleared()
        // viewModelScope is also cancelled when the ViewModel is cleared. release frees the
        // player, which must not be used after this.
        timerJob?.cancel()
        // Clean up audio player resources
        audioPlayerService.release()
    }

    companion object {
        /**
         * This is the pause between showing the Correct feedback and moving on by itself.
         */
        private const val CORRECT_ANSWER_DELAY_MS = 500L
    }
}
