package com.belnenia.kwysva.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.audio.AudioPlayback
import com.belnenia.kwysva.audio.PlatformAudioPlayback
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.QuestionType
import com.belnenia.kwysva.network.DictionaryPracticeAnswerRequest
import com.belnenia.kwysva.network.DictionaryPracticeApiService
import com.belnenia.kwysva.services.DictionaryApiService
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import network.StreakApiService
import unnamed.KwysvaScreen

/**
 * Holds one practice session's state in uiState. stateMutex serialises the session-start check and
 * the submit-button flag so two quick calls cannot both pass those checks.
 */
class DictionaryPracticeViewModel(
    private val dictionaryPracticeApiService: DictionaryPracticeApiService = DictionaryPracticeApiService(),
    private val dictionaryApiService: DictionaryApiService = DictionaryApiService(),
    private val streakApiService: StreakApiService = StreakApiService(),
    private val audioPlayerService: AudioPlayback = PlatformAudioPlayback()
) : ViewModel() {

    private val _uiState = MutableStateFlow(DictionaryPracticeState())
    val uiState: StateFlow<DictionaryPracticeState> = _uiState.asStateFlow()

    /** Emits navigation destinations for the UI to collect and execute. */
    private val _navigateTo = MutableSharedFlow<KwysvaScreen>()
    /**
     * MutableSharedFlow with no replay: a destination emitted while nothing is collecting is
     * dropped, not queued.
     */
    val navigateTo: SharedFlow<KwysvaScreen> = _navigateTo.asSharedFlow()

    // Mutex to protect against concurrent state mutations
    private val stateMutex = Mutex()
    // Flag marking that a session initialization is in progress
    private var isInitializing = false
    // Track last failed operation for retry functionality
    private var lastFailedOperation: DictionaryPracticeRetryableOperation? = null
    /**
     * Kept so retry() can resend the same answer with identical arguments, including the skipped
     * flag.
     */
    private var lastSubmitAnswerParams: SubmitAnswerParams? = null

    // Store last lookup params for retry functionality
    private var lastLookupParams: LookupParams? = null

    /**
     * Start a new practice session
     * @param difficulty session difficulty level (easy, medium, hard). Defaults to medium.
     */
    fun startSession(difficulty: String = "medium") {
        viewModelScope.launch {
            // Acquire lock to safely read from shared mutable state exactly once
            stateMutex.withLock {
                // Skip the reset when a session is already initializing or initialized
                if (isInitializing || _uiState.value.isInitialized) {
                    return@launch
                }
                // Set while the mutex is held, so a second startSession call arriving at the same
                // time sees it and skips the reset.
                isInitializing = true
                // Reset state atomically so a Retry does not carry over the
                // error flag, stale sessionId, or dead question from a
                // previous failed attempt.
                _uiState.update {
                    // Every progress field goes back to its empty value, and isInitialized to
                    // false, until the server returns session data.
                    it.copy(
                        sessionId = null,
                        words = emptyList(),
                        currentQuestion = null,
                        currentWordIndex = 0,
                        questionsAnswered = 0,
                        correctAnswers = 0,
                        isLoadingNextQuestion = false,
                        isSubmittingAnswer = false,
                        answerFeedback = null,
                        lastAnswerProcessingResult = null,
                        sessionError = null,
                        isSessionOver = false,
                        isInitialized = false
                    )
                }
            }

            try {
                println("DictionaryPracticeViewModel: Starting session with difficulty=$difficulty...")

                val sessionData = dictionaryPracticeApiService.startSession(difficulty)

                println("DictionaryPracticeViewModel: Session started successfully: ${sessionData.sessionId}")

                // Index and counters come from the server rather than zero, so a session the
                // server resumes continues from its own position.
                _uiState.update {
                    it.copy(
                        sessionId = sessionData.sessionId,
                        words = sessionData.words,
                        currentQuestion = sessionData.firstQuestion,
                        currentWordIndex = sessionData.currentWordIndex,
                        questionsAnswered = sessionData.questionsAnswered,
                        correctAnswers = sessionData.correctAnswers,
                        isLoadingNextQuestion = false,
                        isInitialized = true
                    )
                }
                isInitializing = false
            } catch (e: Exception) {
                println("DictionaryPracticeViewModel: ERROR starting session: ${e.message}")
                e.printStackTrace()
                // Remembered so retry() calls startSession again, which uses the default
                // difficulty.
                lastFailedOperation = DictionaryPracticeRetryableOperation.START_SESSION
                _uiState.update {
                    it.copy(
                        isLoadingNextQuestion = false,
                        sessionError = e.toLoggedAppError("DictionaryPracticeViewModel", "Failed to start session"),
                        isInitialized = false
                    )
                }
                isInitializing = false
            }
        }
    }

    /**
     * Records a skip-this-word without answering. The skip is submitted as an
     * incorrect answer flagged as skipped.
     */
    fun skipQuestion(wordId: String, questionType: QuestionType) {
        // Route through the standard submitAnswer pipeline with skipped = true,
        // so a skip gets the same API call, state update and advancement as an answer.
        submitAnswer(
            wordId = wordId,
            questionType = questionType,
            isCorrect = false,
            userAnswerText = "",
            skipped = true
        )
    }

    /**
     * Submit an answer and automatically advance to next question
     * For INTRODUCTION type: acknowledgment doesn't show feedback, just advances
     * Provide isCorrect=false to submit an incorrect answer
     */
    fun submitAnswer(
        wordId: String,
        questionType: QuestionType,
        isCorrect: Boolean,
        userAnswerText: String? = null,
        skipped: Boolean = false
    ) {
        viewModelScope.launch {
            // Verify sessionId exists safely inside the mutex lock
            stateMutex.withLock {
                val currentState = _uiState.value
                if (currentState.sessionId == null || !currentState.isInitialized) {
                    lastFailedOperation = DictionaryPracticeRetryableOperation.SUBMIT_ANSWER
                    lastSubmitAnswerParams = SubmitAnswerParams(wordId, questionType, isCorrect, userAnswerText, skipped)
                    _uiState.update {
                        it.copy(
                            isSubmittingAnswer = false,
                            sessionError = AppError.ClientError(400, "Session not properly initialized")
                        )
                    }
                    // Leaving isSubmittingAnswer false so UI buttons re-enable
                    return@withLock
                }
                // Disable the UI button instantly to prevent double-taps
                if (currentState.isSubmittingAnswer) {
                    // A second tap while a submission is in flight stops here.
                    return@launch
                }
                _uiState.update { it.copy(isSubmittingAnswer = true) }
            }

            // Stored on every attempt, so a network failure below can be retried with the same
            // values.
            lastSubmitAnswerParams = SubmitAnswerParams(wordId, questionType, isCorrect, userAnswerText, skipped)

            // Build the answer request from the passed-in values
            val request = DictionaryPracticeAnswerRequest(
                wordId,
                userAnswerText ?: "",
                isCorrect,
                null,
                skipped
            )

            try {
                val sessionId = _uiState.value.sessionId!!
                val result = dictionaryPracticeApiService.submitAnswer(sessionId, request)

                val isIntroduction = questionType == QuestionType.INTRODUCTION

                // The expected answer comes from the server when it is non-blank; otherwise it
                // falls back to the current question's correctAnswer, which may also be null.
                _uiState.update { state ->
                    val correctAnswer = result.correctAnswerText
                        ?.takeIf { it.isNotBlank() }
                        ?: state.currentQuestion?.correctAnswer
                    // For introduction (acknowledgment), don't show feedback or result
                    val feedback = if (isIntroduction) {
                        null
                    } else if (result.wasCorrect) {
                        AnswerFeedback.Correct(wordId)
                    } else {
                        AnswerFeedback.Incorrect(wordId, correctAnswer, skipped = result.wasSkipped)
                    }
                    // questionsAnswered grows on every submission, including introductions and
                    // skips. correctAnswers follows the server's wasCorrect, not the isCorrect
                    // passed in.
                    state.copy(
                        questionsAnswered = state.questionsAnswered + 1,
                        correctAnswers = if (result.wasCorrect) state.correctAnswers + 1 else state.correctAnswers,
                        isSubmittingAnswer = false,
                        answerFeedback = feedback,
                        lastAnswerProcessingResult = if (isIntroduction) null else result,
                        sessionError = null
                    )
                }

                // Record streak activity (XP earned and whether the word was seen for the first time)
                val xpEarned = if (result.wasCorrect) XP_PER_CORRECT_ANSWER else 0
                // A word counts as new only when the server reports exactly one sighting. A
                // missing newProgress counts as not new.
                val isNewItem = result.newProgress?.timesSeen == 1
                // Launched as its own coroutine, so the streak call never delays advancing to the
                // next question.
                recordStreakActivity(xpEarned, isNewItem)

                // Introductions advance at once, correct answers advance after the audio and a
                // pause, and incorrect answers wait for dismissFeedback().
                if (isIntroduction) {
                    // Introduction - always advance immediately (no feedback shown)
                    fetchNextQuestionInternal()
                } else if (result.wasCorrect) {
                    // Correct answer - wait for audio to finish before advancing
                    waitForAudioIdle()

                    // Short pause so the user registers the success
                    delay(800)

                    // Clear the feedback before advancing
                    _uiState.update { it.copy(answerFeedback = null) }
                    // Reached only after any playing audio has finished and 800 ms have passed.
                    // Feedback is cleared first so the correct banner does not remain over the
                    // next question.
                    fetchNextQuestionInternal()
                } else {
                    // Incorrect answer - feedback sheet will be shown by the UI
                    // Advance happens when user clicks "Next" via dismissFeedback()
                }
            } catch (e: Exception) {
                // Clearing isSubmittingAnswer re-enables the answer controls. retry() resubmits
                // from lastSubmitAnswerParams.
                lastFailedOperation = DictionaryPracticeRetryableOperation.SUBMIT_ANSWER
                // Restore the button so the user can try again
                _uiState.update {
                    it.copy(
                        isSubmittingAnswer = false,
                        sessionError = e.toLoggedAppError("DictionaryPracticeViewModel", "Failed to submit answer")
                    )
                }
            }
        }
    }

    /**
     * Fetch next question from API
     */
    private fun fetchNextQuestionInternal() {
        viewModelScope.launch {
            // A null session id is reported as a client error and made retryable instead of
            // calling the API.
            val sessionId = _uiState.value.sessionId
            if (sessionId == null) {
                println("DictionaryPracticeViewModel: Cannot fetch question - sessionId is null")
                lastFailedOperation = DictionaryPracticeRetryableOperation.FETCH_NEXT_QUESTION
                _uiState.update {
                    it.copy(
                        isLoadingNextQuestion = false,
                        sessionError = AppError.ClientError(400, "Session not properly initialized")
                    )
                }
                return@launch
            }

            println("DictionaryPracticeViewModel: Fetching next question for session $sessionId")
            // Lock while marking the question as loading
            stateMutex.withLock {
                _uiState.update {
                    it.copy(
                        isLoadingNextQuestion = true,
                        sessionError = null
                    )
                }
            }

            try {
                val question = dictionaryPracticeApiService.getNextQuestion(sessionId)

                // A null question is the server's signal that the session has no more questions.
                if (question != null) {
                    println("DictionaryPracticeViewModel: Received question for word: ${question.learnableItemId}")
                    _uiState.update {
                        it.copy(
                            currentQuestion = question,
                            isLoadingNextQuestion = false,
                            answerFeedback = null,
                            lastAnswerProcessingResult = null,
                            audioPlaybackFailed = false
                        )
                    }
                } else {
                    // No more questions, session complete
                    println("DictionaryPracticeViewModel: Session complete")
                    _uiState.update {
                        it.copy(
                            currentQuestion = null,
                            isLoadingNextQuestion = false,
                            answerFeedback = null,
                            lastAnswerProcessingResult = null,
                            isSessionOver = true
                        )
                    }

                    // Fetch end-of-session progress summary metrics
                    try {
                        // Runs in its own try, so a failed summary leaves isComplete set and only
                        // the two summary counts unfilled.
                        val summary = dictionaryPracticeApiService.getUserProgress()
                        _uiState.update {
                            it.copy(
                                dueWordCount = summary.dueWordCount,
                                totalMastered = summary.wordsMastered
                            )
                        }
                    } catch (e: Exception) {
                        // Non-fatal — summary just shows partial data
                        println("DictionaryPracticeViewModel: failed to load end-of-session progress - ${e.message}")
                    }
                }
            } catch (e: Exception) {
                println("DictionaryPracticeViewModel: ERROR fetching question: ${e.message}")
                e.printStackTrace()
                lastFailedOperation = DictionaryPracticeRetryableOperation.FETCH_NEXT_QUESTION
                // A failed fetch also sets isComplete, with the error kept so retry() can fetch
                // again.
                _uiState.update {
                    it.copy(
                        currentQuestion = null,
                        isLoadingNextQuestion = false,
                        sessionError = e.toLoggedAppError("DictionaryPracticeViewModel", "Failed to load question"),
                        isSessionOver = true
                    )
                }
            }
        }
    }

    /**
     * Handles a word tap inside a phrase during dictionary practice.
     * Shows the dictionary download prompt if no result is found.
     *
     * @param phrase The full example text displayed in the UI
     * @param clickedWord The word the user tapped
     * @param dictionaryEntryIds IDs of dictionary entries linked to this word position
     * @param wordIndex Zero-based index of the clicked word in the phrase
     */
    fun onWordClickedInPhrase(
        phrase: String,
        clickedWord: String,
        dictionaryEntryIds: List<String> = emptyList(),
        wordIndex: Int = -1
    ) {
        // Retry rebuilds the lookup from phrase and clickedWord only, so dictionaryEntryIds and
        // wordIndex take their defaults on a retry.
        lastLookupParams = LookupParams(phrase, clickedWord)
        // Clears earlier results and the prompt before loading, so a stale entry is not shown for
        // the newly tapped word.
        _uiState.update {
            it.copy(
                lookupResultToShow = null,
                pyYethResultToShow = null,
                isLoadingLookupResult = true,
                lookupResultError = null,
                showDownloadPrompt = false
            )
        }

        viewModelScope.launch {
            try {
                val result = dictionaryApiService.lookup(
                    phrase = phrase,
                    clickedWord = clickedWord
                )

                // Nothing found is not an error: lookupError and lastFailedOperation stay
                // untouched, and the download prompt is shown instead.
                if (result == null) {
                    // Nothing found anywhere — show download dialog
                    _uiState.update {
                        it.copy(
                            isLoadingLookupResult = false,
                            showDownloadPrompt = true
                        )
                    }
                    return@launch
                }

                // At most one of patternResult and pyYethResult is non-null after a successful
                // lookup, chosen by the source string.
                when (result.source) {
                    "pattern" -> _uiState.update {
                        it.copy(
                            lookupResultToShow = result.patternResult,
                            pyYethResultToShow = null,
                            isLoadingLookupResult = false
                        )
                    }

                    "pyyeth" -> _uiState.update {
                        it.copy(
                            lookupResultToShow = null,
                            pyYethResultToShow = result.pyYethResult,
                            isLoadingLookupResult = false
                        )
                    }

                    else -> {
                        // An unrecognised source is treated as a retryable lookup failure.
                        lastFailedOperation = DictionaryPracticeRetryableOperation.LOOKUP_WORD
                        _uiState.update {
                            it.copy(
                                isLoadingLookupResult = false,
                                lookupResultError = AppError.UnexpectedError("Unknown dictionary source: ${result.source}")
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                lastFailedOperation = DictionaryPracticeRetryableOperation.LOOKUP_WORD
                _uiState.update {
                    it.copy(
                        isLoadingLookupResult = false,
                        lookupResultError = e.toLoggedAppError("DictionaryPracticeViewModel", "Failed to fetch word details")
                    )
                }
            }
        }
    }

    /**
     * Clear the current word lookup result
     */
    fun clearLookupResult() {
        _uiState.update {
            it.copy(
                lookupResultToShow = null,
                pyYethResultToShow = null,
                lookupResultError = null,
                showDownloadPrompt = false
            )
        }
    }

    /** User dismissed the download dialog without downloading */
    fun dismissDownloadPrompt() {
        _uiState.update { it.copy(showDownloadPrompt = false) }
    }

    /**
     * Retry the last failed operation
     */
    fun retry() {
        // Acts on the most recent failure recorded in lastFailedOperation. Submit and lookup
        // retries do nothing if their saved parameters are null.
        when (lastFailedOperation) {
            DictionaryPracticeRetryableOperation.START_SESSION -> startSession()
            DictionaryPracticeRetryableOperation.SUBMIT_ANSWER -> lastSubmitAnswerParams?.let { params ->
                submitAnswer(params.wordId, params.questionType, params.isCorrect, params.userAnswerText, params.skipped)
            }
            DictionaryPracticeRetryableOperation.FETCH_NEXT_QUESTION -> fetchNextQuestionInternal()
            DictionaryPracticeRetryableOperation.LOOKUP_WORD -> lastLookupParams?.let { params ->
                onWordClickedInPhrase(params.phrase, params.clickedWord)
            }
            null -> { /* No operation to retry */ }
        }
    }

    /**
     * Dismiss the feedback banner and advance immediately
     */
    fun dismissFeedback() {
        _uiState.update { it.copy(answerFeedback = null) }
        // The advance path for incorrect answers, whose feedback stays visible until the user
        // moves on.
        fetchNextQuestionInternal()
    }

    private suspend fun waitForAudioIdle() {
        // Suspends until no audio URL is playing, and returns immediately if nothing is playing.
        _uiState.first { it.currentlyPlayingAudioUrl == null }
    }

    // ----- Audio Playback Controls -----

    /** Plays a word audio file and records whether playback failed. */
    fun requestPlayAudio(audioUrl: String) {
        // Stops any current clip first so only one plays, then marks the new clip as playing and
        // clears a previous failure.
        audioPlayerService.stop()
        _uiState.update { it.copy(currentlyPlayingAudioUrl = audioUrl, audioPlaybackFailed = false) }
        // The completion callback clears the playing state, which also releases a waitForAudioIdle
        // call suspended on it.
        audioPlayerService.play(audioUrl) { succeeded ->
            _uiState.update {
                it.copy(
                    currentlyPlayingAudioUrl = null,
                    audioPlaybackFailed = !succeeded
                )
            }
        }
    }

    fun stopAudioPlayback() {
        audioPlayerService.stop()
        _uiState.update {
            it.copy(
                currentlyPlayingAudioUrl = null
            )
        }
    }

    /** Release audio resources when ViewModel is destroyed */
    override fun onCleared() {
        super.onCleared()
        // Releases the player when the ViewModel is cleared, after viewModelScope has been
        // cancelled.
        audioPlayerService.release()
    }

    /** Record activity in the streak system. Fire-and-forget — failures are ignored and don't block the UI. */
    private fun recordStreakActivity(xpEarned: Int, isNewItem: Boolean) {
        // Any exception from recordActivity is swallowed, so neither state nor lastFailedOperation
        // changes.
        viewModelScope.launch {
            try {
                streakApiService.recordActivity(xpEarned, isNewItem)
            } catch (e: Exception) {
                // Ignore - streak recording should never block the learning experience
            }
        }
    }

    companion object {
        /** XP awarded per correct answer. */
        private const val XP_PER_CORRECT_ANSWER = 10
    }

    /** Holds parameters for a failed word lookup so it can be retried. */
    private data class LookupParams(
        val phrase: String,
        val clickedWord: String
    )

    /** Holds parameters for a failed answer submission so it can be retried. */
    private data class SubmitAnswerParams(
        val wordId: String,
        val questionType: QuestionType,
        val isCorrect: Boolean,
        val userAnswerText: String?,
        val skipped: Boolean = false
    )
}
