package com.belnenia.kwysva.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.analytics.AnalyticsService
import com.belnenia.kwysva.audio.AudioPlayback
import com.belnenia.kwysva.audio.PlatformAudioPlayback
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AnswerFormat
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.DictionaryResult
import com.belnenia.kwysva.model.Question
import com.belnenia.kwysva.model.QuestionType
import com.belnenia.kwysva.model.SubmitAnswerRequest
import com.belnenia.kwysva.network.ActiveCoursesApiService
import com.belnenia.kwysva.network.GrammarApiService
import com.belnenia.kwysva.network.SessionCompleteResponse
import com.belnenia.kwysva.performance.PerformanceMonitoring
import com.belnenia.kwysva.services.DictionaryApiService
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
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
import network.LearningSessionApiService
import network.StreakApiService

class LearningSessionViewModel(
    private val courseId: String? = null,
    private val lessonId: String? = null,
    private val practiceMode: Boolean = false,
    private val analyticsService: AnalyticsService? = null,
    private val learningSessionApiService: LearningSessionApiService = LearningSessionApiService(),
    internal val dictionaryApiService: DictionaryApiService = DictionaryApiService(),
    private val streakApiService: StreakApiService = StreakApiService(),
    private val activeCoursesApiService: ActiveCoursesApiService = ActiveCoursesApiService(),
    private val audioPlayerService: AudioPlayback = PlatformAudioPlayback(),
    private val grammarApiService: GrammarApiService = GrammarApiService(),
    // Non-null switches the session to the vocab-review flow.
    private val vocabReviewAssignmentId: String? = null,
) : ViewModel() {

    internal val _uiState = MutableStateFlow(LearningSessionState())
    val uiState: StateFlow<LearningSessionState> = _uiState.asStateFlow()

    internal val _navigateTo = MutableSharedFlow<LearningSessionNavigationEvent>()
    val navigateTo: SharedFlow<LearningSessionNavigationEvent> = _navigateTo.asSharedFlow()

    private val stateMutex = Mutex() // For synchronizing state initialization, submitAnswer and fetching

    // Defensive guard against concurrent initialization (e.g., rapid recomposition)
    private var isInitializing = false

    // Flag to skip audio-only questions
    private var skipAudioQuestions = false

    // Track the last failed operation for retry purposes
    internal var lastFailedOperation: RetryableOperation? = null

    // Stored params for retry of specific operations
    private var lastSubmitAnswerParams: SubmitAnswerParams? = null
    private var lastLookupParams: LookupParams? = null

    // Deferred question update — applied when feedback is dismissed
    private var pendingQuestionUpdate: (() -> Unit)? = null

    /**
     * At least one of these must be non-null for any submit or fetch to reach the network.
     */
    private val hasSession: Boolean get() = courseId != null || vocabReviewAssignmentId != null

    /**
     * The course id the session is running against.
     */
    val courseIdForFeedback: String? get() = courseId

    fun retry() {
        // lastFailedOperation is not reset when an operation succeeds. retry() therefore repeats
        // whichever operation failed most recently.
        when (lastFailedOperation) {
            RetryableOperation.START_SESSION -> {
                startLearningSession(skipAudioQuestions)
            }
            RetryableOperation.SUBMIT_ANSWER -> {
                lastSubmitAnswerParams?.let { params ->
                    submitAnswer(
                        learnableItemId = params.learnableItemId,
                        questionTypeAnswered = params.questionTypeAnswered,
                        isCorrect = params.isCorrect,
                        userAnswerText = params.userAnswerText,
                        skipped = params.skipped
                    )
                }
            }
            RetryableOperation.FETCH_NEXT_QUESTION -> {
                fetchNextQuestionInternal()
            }
            RetryableOperation.LOOKUP_WORD -> {
                lastLookupParams?.let { params ->
                    onWordClickedInPhrase(params.phrase, params.clickedWord)
                }
            }
            RetryableOperation.COMPLETE_SESSION -> {
                // This only re-records completion. It does not emit a navigation event.
                viewModelScope.launch {
                    recordSessionComplete()
                }
            }
            null -> Unit
        }
    }

    fun startLearningSession(skipAudioQuestions: Boolean = false) {
        this.skipAudioQuestions = skipAudioQuestions
        viewModelScope.launch {
            // fetchNextQuestionInternal returns an unjoined Job. The trace therefore stops once
            // the fetch is launched, not when the first question arrives.
            val trace = PerformanceMonitoring().startTrace("learning_session_start")
            try {
                startLearningSessionInternal()
            } finally {
                trace.stop()
            }
        }
    }

    private suspend fun startLearningSessionInternal() {
        stateMutex.withLock {
            // Defensive guard 1: Check if already initializing (prevents concurrent calls)
            if (isInitializing) {
                return
            }

            // Defensive guard 2: Check if already initialized in state
            if (_uiState.value.isInitialized) {
                return
            }

            // Set the initialization flag
            isInitializing = true

            if (!hasSession) {
                lastFailedOperation = RetryableOperation.START_SESSION
                _uiState.update { it.copy(sessionError = AppError.ClientError(400, "Missing course ID"), isSessionOver = true, isInitialized = true) }
                isInitializing = false  // Reset flag before early return
                return
            }
            _uiState.update {
                it.copy(
                    currentCourseId = courseId,
                    currentQuestion = null,
                    isLoadingNextQuestion = false,
                    isSubmittingAnswer = false,
                    answerFeedback = null,
                    lastAnswerProcessingResult = null,
                    sessionError = null,
                    isSessionOver = false,
                    isInitialized = true
                )
            }

            isInitializing = false  // Initialization complete
        }

        // Record session start (before fetching questions)
        courseId?.let { cId ->
            try {
                activeCoursesApiService.startSession(cId)
            } catch (e: Exception) {
                // Non-blocking — session should continue even if this fails
                println("Failed to record session start: ${e.message}")
            }
        }

        // Track lesson start
        courseId?.let { analyticsService?.logEvent(AnalyticsEvent.LessonStarted(it, lessonId ?: it)) }

        fetchNextQuestionInternal()
    }

    fun skipQuestion(learnableItemId: String, questionTypeAnswered: QuestionType) {
        // A skip is sent as a wrong answer with empty text.
        submitAnswer(learnableItemId, questionTypeAnswered, isCorrect = false, userAnswerText = "", skipped = true)
    }

    fun submitAnswer(learnableItemId: String, questionTypeAnswered: QuestionType, isCorrect: Boolean, userAnswerText: String? = null, skipped: Boolean = false) {
        viewModelScope.launch {
            var shouldProceed = false
            stateMutex.withLock {
                // An answer rejected before initialization is saved, so retry() can resend it.
                if (!hasSession || !_uiState.value.isInitialized) {
                    lastFailedOperation = RetryableOperation.SUBMIT_ANSWER
                    lastSubmitAnswerParams = SubmitAnswerParams(
                        learnableItemId = learnableItemId,
                        questionTypeAnswered = questionTypeAnswered,
                        isCorrect = isCorrect,
                        userAnswerText = userAnswerText,
                        skipped = skipped
                    )
                    _uiState.update { it.copy(isSubmittingAnswer = false, sessionError = AppError.ClientError(400, "Session not properly initialized")) }
                    return@withLock
                }
                // Duplicate submits are dropped silently, with no error and nothing stored for
                // retry.
                if (_uiState.value.isSubmittingAnswer) {
                    return@withLock
                }
                // Guard against double-submit while question is being advanced
                if (_uiState.value.isAdvancingQuestion) {
                    return@withLock
                }
                _uiState.update { it.copy(isSubmittingAnswer = true) }
                shouldProceed = true
            }
            // The lock covers only the checks and the flag. The network call runs outside it, so
            // fetches are not blocked.
            if (!shouldProceed) return@launch

            val isIntro = questionTypeAnswered == QuestionType.INTRODUCTION

            // Stop audio only for introduction items
            if (isIntro) stopAudioPlayback()

            // Recorded before the request, so a failed submit can be resent unchanged through
            // retry().
            lastSubmitAnswerParams = SubmitAnswerParams(
                learnableItemId = learnableItemId,
                questionTypeAnswered = questionTypeAnswered,
                isCorrect = isCorrect,
                userAnswerText = userAnswerText,
                skipped = skipped
            )
            val request = SubmitAnswerRequest(
                learnableItemId = learnableItemId,
                questionTypeAnswered = questionTypeAnswered,
                isCorrect = isCorrect,
                submittedAnswer = userAnswerText,
                skipped = skipped,
                courseId = courseId
            )
            try {
                // Vocab-review mode submits to the assignment; otherwise (or if that
                // yields no result) the standard submit endpoint is used.
                val result = vocabReviewAssignmentId?.let {
                    learningSessionApiService.submitVocabReviewAnswer(it, request)
                } ?: learningSessionApiService.submitAnswer(request)

                // Build the post-answer feedback (null for introductions, which auto-advance).
                _uiState.update { state ->
                    // Prefer the server's correctAnswerText; otherwise fall back to the
                    // question's correctAnswer, except for matching-pairs questions.
                    val qFormat = state.currentQuestion?.answerFormat
                    // A blank server value counts as absent. For example, if correctAnswerText is
                    // "" and the question's correctAnswer is "casa", "casa" is shown. For
                    // matching-pairs questions the result is null instead.
                    val correctAnswerText = result.correctAnswerText
                        ?.takeIf { it.isNotBlank() }
                        ?: state.currentQuestion?.correctAnswer
                            ?.takeIf { qFormat != AnswerFormat.MATCHING_PAIRS }
                    state.copy(
                        isSubmittingAnswer = false,
                        // Intro items keep the input disabled while advancing.
                        isAdvancingQuestion = state.isAdvancingQuestion || isIntro,
                        answerFeedback = when {
                            isIntro -> null
                            result.wasCorrect -> AnswerFeedback.Correct(
                                questionId = learnableItemId,
                                submittedAnswer = userAnswerText
                            )
                            else -> AnswerFeedback.Incorrect(
                                questionId = learnableItemId,
                                correctAnswerText = correctAnswerText,
                                submittedAnswer = userAnswerText,
                                skipped = result.wasSkipped
                            )
                        },
                        lastAnswerProcessingResult = result,
                        sessionError = null
                    )
                }

                val xpGained = if (result.wasCorrect) XP_PER_CORRECT_ANSWER else 0
                // timesSeen of 1 marks the item as new. A null newProgress counts as not new.
                // Skipped and wrong answers still record activity, with 0 XP.
                val isNewItem = result.newProgress?.timesSeen == 1
                recordStreakActivity(xpGained, isNewItem)

                // Intro items: just fetch the next question immediately (no feedback / animation)
                if (isIntro) {
                    // Intro answers show no feedback, so the question is applied as soon as the
                    // fetch finishes. The input then stays disabled for a further 350 ms, because
                    // isAdvancingQuestion was set when the answer result arrived.
                    fetchNextQuestionInternal().join()
                    delay(QUESTION_ADVANCE_GRACE_MS)
                    _uiState.update { it.copy(isAdvancingQuestion = false) }
                    return@launch
                }

                // Advance only after the correct-answer feedback has been shown
                if (result.wasCorrect) {
                    // The fetch runs alongside the correct-answer wait. Because answerFeedback is
                    // still non-null at that point, the new question goes through runAfterFeedback
                    // into pendingQuestionUpdate. clearFeedbackAndAdvance then applies it.
                    val fetchJob = viewModelScope.launch { fetchNextQuestionInternal().join() }
                    _uiState.awaitCorrectAnswerFeedback()
                    fetchJob.join()
                    clearFeedbackAndAdvance()
                } else {
                    // After a wrong answer, the fetched question (or the session end) stays
                    // deferred until dismissFeedback runs. Without a dismissal it is never
                    // applied.
                    val fetchJob = viewModelScope.launch { fetchNextQuestionInternal().join() }
                    fetchJob.join()
                    // The new question is applied when the user dismisses the feedback.
                }
            } catch (e: Exception) {
                lastFailedOperation = RetryableOperation.SUBMIT_ANSWER
                _uiState.update { it.copy(
                    isSubmittingAnswer = false,
                    sessionError = e.toLoggedAppError("LearningSessionViewModel", "Failed to submit answer")
                ) }
            }
        }
    }

    /**
     * Clears the feedback and applies any deferred question. Stays in "advancing" state
     * for a short grace period so the answer input remains disabled meanwhile.
     */
    private fun clearFeedbackAndAdvance() {
        // This guard is needed because two calls can overlap: dismissFeedback and the automatic
        // call after correct feedback. A second call during the 350 ms grace window returns here
        // and does not restart the timer.
        if (_uiState.value.isAdvancingQuestion) return
        stopAudioPlayback()
        _uiState.update { it.copy(answerFeedback = null, isAdvancingQuestion = true) }
        // Apply the deferred question if it arrived while the feedback was showing
        pendingQuestionUpdate?.invoke()
        pendingQuestionUpdate = null
        viewModelScope.launch {
            // Input is re-enabled after the grace period.
            delay(QUESTION_ADVANCE_GRACE_MS)
            _uiState.update { it.copy(isAdvancingQuestion = false) }
        }
    }

    /**
     * Called when the user dismisses the feedback dialog.
     */
    fun dismissFeedback() {
        clearFeedbackAndAdvance()
    }

    /**
     * Fetches the next question and applies it to the UI state.
     */
    internal fun fetchNextQuestionInternal(): Job {
        return viewModelScope.launch {
            if (!hasSession) {
                println("ViewModel: Cannot fetch question - courseId=$courseId")
                lastFailedOperation = RetryableOperation.FETCH_NEXT_QUESTION
                _uiState.update { it.copy(sessionError = AppError.ClientError(400, "Session not properly initialized"), isLoadingNextQuestion = false) }
                return@launch
            }
            println("ViewModel: Starting fetchNextQuestionInternal for courseId=$courseId")

            // Mutex is not reentrant, so this must never run while the caller holds stateMutex.
            // Every shown call site launches this fetch, or joins it, only after its own withLock
            // block has ended.
            stateMutex.withLock {
                _uiState.update { it.copy(isLoadingNextQuestion = true, sessionError = null) }
            }
            try {
                println("ViewModel: Calling ApiService.getNextQuestion...")
                // Vocab-review mode pulls from the assignment's own queue;
                // otherwise (or if that yields no result) the normal course question flow is used.
                val result = vocabReviewAssignmentId?.let {
                    learningSessionApiService.getVocabReviewQuestion(it)
                } ?: learningSessionApiService.getNextQuestion(
                    courseId = courseId!!,
                    lessonId = lessonId,
                    skipAudioQuestions = skipAudioQuestions,
                    practiceMode = practiceMode,
                )
                println("ViewModel: Received result from ApiService: $result")
                println("ViewModel: Result.question is null? ${result.question == null}")

                // A server completion signal takes priority over any question in the same result.
                if (result.sessionComplete) {
                    println("ViewModel: Server signaled session complete")
                    finishSession(result.sessionCorrectCount, result.sessionAnsweredCount)
                    return@launch
                }

                result.question.let { fetchedQuestion ->
                    if (fetchedQuestion == null) {
                        if (result.canSkipStage) {
                            val skippableQuestion = result.question
                            println("ViewModel: Server indicated skippable stage for item ${skippableQuestion?.learnableItemId}, type ${skippableQuestion?.questionType}. Error: ${result.error}")
                            val errorText = result.error ?: "The current learning stage could not be presented."
                            // Distinguish "you're done" from "this particular skippable stage was unavailable".
                            // If the server's error mentions any of these phrases, treat it as session-complete.
                            // Otherwise, show the error as a retryable failure.
                            val looksLikeFinished = result.error?.let { msg ->
                                listOf("no more", "all levels", "session complete", "mastered").any {
                                    msg.contains(it, ignoreCase = true)
                                }
                            } ?: false

                            lastFailedOperation = RetryableOperation.FETCH_NEXT_QUESTION
                            _uiState.update {
                                it.copy(
                                    isLoadingNextQuestion = false,
                                    isSessionOver = looksLikeFinished,
                                    sessionError = AppError.ServerError(500, errorText)
                                )
                            }
                            if (_uiState.value.isSessionOver) {
                                val stats = recordSessionComplete()
                                val currentState = _uiState.value
                                _navigateTo.emit(courseCompleteEvent(
                                    courseId!!,
                                    currentState.sessionCorrectCount,
                                    currentState.sessionAnsweredCount,
                                    stats))
                            }
                        } else {
                            println("ViewModel: Question is NULL. Error: ${result.error}")
                            // No question and no completion signal: the server's error is shown,
                            // or a default message if it sent none.
                            showFetchError(
                                AppError.ServerError(
                                    500,
                                    result.error ?: "Unable to load questions for this course."
                                )
                            )
                        }
                        return@launch
                    }

                    println("ViewModel: Question received: $fetchedQuestion")
                    val question = fetchedQuestion
                    // A missing or non-positive target falls back to 10.
                    val target = sessionTargetOf(question)
                    // Client-side safety net: end the session once the target is reached.
                    if (result.sessionAnsweredCount >= target) {
                        println("ViewModel: Session target reached (${result.sessionAnsweredCount}/$target). Ending session.")
                        finishSession(result.sessionCorrectCount, result.sessionAnsweredCount)
                        return@launch
                    }

                    println("ViewModel: Updating UI state with question ID: ${question.learnableItemId}")

                    // Build the state update as a lambda so we can defer it if feedback is showing.
                    val applyUpdate: () -> Unit = {
                        stopAudioPlayback()
                        _uiState.update { it.copy(
                            currentQuestion = question,
                            isLoadingNextQuestion = false,
                            audioPlaybackFailed = false,
                            sessionCorrectCount = result.sessionCorrectCount,
                            sessionAnsweredCount = result.sessionAnsweredCount,
                            speechPassThreshold = result.speechPassThreshold,
                        ) }
                    }

                    // Update lesson context when the lesson changes
                    result.lessonId?.let { newLessonId ->
                        if (newLessonId != _uiState.value.currentLessonId) {
                            _uiState.update { it.copy(
                                currentLessonId = newLessonId,
                                grammarTipDismissed = false
                            )}
                            fetchGrammarTips(newLessonId)
                        }
                    }

                    runAfterFeedback(applyUpdate)

                    println("ViewModel: UI state updated successfully")
                }
            } catch (e: Exception) {
                println("ViewModel: EXCEPTION caught from ApiService: ${e.message}")
                println("ViewModel: Exception type: ${e::class.simpleName}")
                e.printStackTrace()
                showFetchError(e.toLoggedAppError("LearningSessionViewModel", "Failed to load question"))
            }
        }
    }

    private fun showFetchError(error: AppError) {
        lastFailedOperation = RetryableOperation.FETCH_NEXT_QUESTION
        // The loading flag is cleared at once. The error itself waits, so it does not replace
        // feedback that is still on screen.
        _uiState.update { it.copy(isLoadingNextQuestion = false) }
        runAfterFeedback {
            _uiState.update {
                it.copy(
                    sessionError = error,
                    currentQuestion = null
                )
            }
        }
    }

    /**
     * @param numberCorrect correct answers this session.
     * @param numberAnswered questions answered this session.
     */
    private suspend fun finishSession(numberCorrect: Int, numberAnswered: Int) {
        // Vocab-review mode: no course to complete; show the session summary.
        if (vocabReviewAssignmentId != null) {
            _uiState.update { it.copy(isLoadingNextQuestion = false) }
            runAfterFeedback {
                _uiState.update { it.copy(currentQuestion = null, isSessionOver = true, sessionCorrectCount = numberCorrect, sessionAnsweredCount = numberAnswered) }
                // The vocab-review finish call is made only after the feedback is dismissed. A
                // failure in it is logged and does not affect the summary.
                viewModelScope.launch {
                    try {
                        learningSessionApiService.finishVocabReviewSession(vocabReviewAssignmentId)
                    } catch (e: Exception) {
                        println("Failed to finish vocab review session: ${e.message}")
                    }
                }
            }
            return
        }
        val id = courseId ?: return
        // Record session progress
        val stats = recordSessionComplete()
        _uiState.update { it.copy(isLoadingNextQuestion = false) }
        runAfterFeedback {
            val event = courseCompleteEvent(id, numberCorrect, numberAnswered, stats)
            _uiState.update { it.copy(currentQuestion = null, isSessionOver = true) }
            // emit suspends, and the deferred action is a plain lambda, so it must be launched.
            // _navigateTo has no replay or buffer. An event emitted while nothing collects is
            // lost.
            viewModelScope.launch { _navigateTo.emit(event) }
        }
    }

    private fun courseCompleteEvent(
        courseId: String,
        numberCorrect: Int,
        numberAnswered: Int,
        stats: SessionCompleteResponse?,
    ) = LearningSessionNavigationEvent.NavigateToCourseComplete(
        courseId = courseId,
        numberCorrect = numberCorrect,
        numberAnswered = numberAnswered,
        lessonCompleted = stats?.lessonCompleted ?: false,
        practiceLessonId = sessionLessonId(),
        practiceMode = practiceMode,
        nextLessonId = stats?.nextLessonId,
        courseFinished = stats?.courseFinished ?: false
    )

    /** Lesson this session covered. */
    private fun sessionLessonId(): String? = lessonId ?: _uiState.value.currentLessonId

    /**
     * Runs [action] immediately if there is no answer feedback on screen, otherwise
     * stores it in [pendingQuestionUpdate] so it applies when the user dismisses the
     * feedback panel.
     */
    private fun runAfterFeedback(action: () -> Unit) {
        // There is only one pending slot. A second deferred action replaces the first. For
        // example, a fetch error arriving after a deferred question means only the error is
        // applied on dismissal.
        if (_uiState.value.answerFeedback != null) {
            pendingQuestionUpdate = action
        } else {
            action()
        }
    }

    fun onWordClickedInPhrase(
        phrase: String,
        clickedWord: String,
        dictionaryEntryIds: List<String> = emptyList(),
        wordIndex: Int = -1
    ) {
        // Only the phrase and word are kept for retry. A retried lookup uses an empty
        // dictionaryEntryIds list and wordIndex -1.
        lastLookupParams = LookupParams(phrase = phrase, clickedWord = clickedWord)

        // Show loading state immediately so the user sees feedback
        val word = "$phrase:$wordIndex"
        _uiState.update { it.copy(
            lookupResultToShow = null,
            pyYethResultToShow = null,
            isLoadingLookupResult = true,
            lookupResultError = null,
            showDownloadPrompt = false,
            selectedWordKey = word,
            dropdownTranslations = emptyList(),
            dropdownEntries = emptyList()
        ) }

        viewModelScope.launch {
            OnWordClickedInPhraseLookup(this@LearningSessionViewModel, dictionaryEntryIds, phrase, clickedWord)()
        }
    }

    /**
     * Extracts translations from a DictionaryResult based on its source.
     */
    internal fun extractTranslations(result: DictionaryResult): List<String> {
        return when (result.source) {
            "pattern" -> result.patternResult?.instantiatedTranslation?.let { listOf(it) } ?: emptyList()
            "pyyeth" -> result.pyYethResult?.englishTerm?.let { term ->
                term.split(Regex("[,;]")).map { it.trim() }.filter { it.isNotBlank() }.take(5)
            } ?: emptyList()
            else -> emptyList()
        }
    }

    fun clearLookupResult() {
        _uiState.update { it.copy(
            lookupResultToShow = null,
            pyYethResultToShow = null,
            lookupResultError = null,
            showDownloadPrompt = false,
            selectedWordKey = null,
            dropdownTranslations = emptyList(),
            dropdownEntries = emptyList()
        ) }
    }

    /**
     * Dismiss typing dropdown popups without clearing the feedback dialog.
     */
    fun dismissDropdown() {
        _uiState.update { it.copy(
            selectedWordKey = null,
            dropdownTranslations = emptyList(),
            dropdownEntries = emptyList()
        ) }
    }

    /**
     * Dismiss the download prompt dialog.
     */
    fun dismissDownloadPrompt() {
        _uiState.update { it.copy(
            showDownloadPrompt = false
        ) }
    }

    /**
     * Fetch grammar tips for lesson enrichment.
     */
    private fun fetchGrammarTips(lessonId: String) {
        viewModelScope.launch {
            try {
                val tips = grammarApiService.getLessonTips(lessonId)
                // Rules are fetched only when a tip exists. With no tips, the previous tip stays
                // in state. Only the first tip is used, with empty examples if no rule matches its
                // ruleId.
                val firstTip = tips.firstOrNull()
                if (firstTip != null) {
                    val rules = grammarApiService.getLessonRules(lessonId)
                    val matchingRule = rules.find { it.id == firstTip.ruleId }

                    _uiState.update { it.copy(
                        grammarTipToShow = firstTip,
                        grammarTipExamples = matchingRule?.examples ?: emptyList()
                    ) }
                }
            } catch (e: Exception) {
                // Non-critical - just log
                println("Failed to fetch grammar tips: ${e.message}")
            }
        }
    }

    /**
     * Dismiss the grammar tip reminder.
     */
    fun dismissGrammarTip() {
        _uiState.update { it.copy(
            grammarTipToShow = null,
            grammarTipExamples = emptyList(),
            grammarTipDismissed = true
        ) }
    }

    /**
     * Set the audio playback speed.
     */
    fun setAudioPlaybackSpeed(speed: Float) {
        audioPlayerService.playbackSpeed = speed
    }

    fun requestPlayAudio(audioUrl: String) {
        // Any earlier clip is stopped before the new one starts. The callback clears the playing
        // state and flags failure.
        audioPlayerService.stop()
        _uiState.update { it.copy(currentlyPlayingAudioUrl = audioUrl, audioPlaybackFailed = false) }
        val trace = PerformanceMonitoring().startTrace("audio_load_play")
        audioPlayerService.play(audioUrl) { success ->
            trace.putAttribute("result", if (success) "success" else "failure")
            trace.stop()
            _uiState.update { it.copy(currentlyPlayingAudioUrl = null, audioPlaybackFailed = !success) }
        }
    }

    fun stopAudioPlayback() {
        audioPlayerService.stop()
        _uiState.update { it.copy(currentlyPlayingAudioUrl = null) }
    }

    /**
     * Record user activity to the streak service when answering.
     * This is fire-and-forget - errors are ignored and don't block the UI.
     */
    private fun recordStreakActivity(xpEarned: Int, isNewItem: Boolean) {
        viewModelScope.launch {
            try {
                streakApiService.recordActivity(xpEarned, isNewItem)
            } catch (e: Exception) {
                // Failures don't affect the session
            }
        }
    }

    /**
     * Record session completion when the user finishes a learning session.
     * Returns null if there is no course or the call fails.
     */
    private suspend fun recordSessionComplete(): SessionCompleteResponse? {
        val cId = courseId ?: return null
        return try {
            // The lesson sent is lessonId, or else the lesson last reported by the server.
            val stats = activeCoursesApiService.completeSession(cId, sessionLessonId())
            // Track lesson completion, scored with the course streak
            analyticsService?.logEvent(AnalyticsEvent.LessonCompleted(cId, lessonId ?: cId, score = stats.courseStreak))
            _uiState.update { it.copy(sessionCompletionError = null) }
            stats
        } catch (e: Exception) {
            println("Failed to record session completion: ${e.message}")
            // Returns null, so the navigation event reports lessonCompleted and courseFinished as
            // false.
            lastFailedOperation = RetryableOperation.COMPLETE_SESSION
            _uiState.update {
                it.copy(
                    sessionCompletionError = e.toLoggedAppError(
                        "LearningSessionViewModel",
                        "Failed to save session progress"
                    )
                )
            }
            null
        }
    }

    /**
     * The session screen is gone. Playback stops, and a session left before its end is abandoned.
     * The abandon call is not tied to the view model's scope, so it still goes out when the view
     * model is cleared right after.
     */
    fun onSessionExit() {
        stopAudioPlayback()
        val cId = courseId ?: return
        val state = _uiState.value
        if (!state.isInitialized || state.isSessionOver) return
        viewModelScope.launch(NonCancellable) {
            try {
                activeCoursesApiService.abandonSession(cId)
            } catch (e: Exception) {
                println("Failed to abandon session: ${e.message}")
            }
        }
    }

    fun retrySessionCompletion() {
        // Only acts if completion was the most recent failure. A later failure of another
        // operation blocks it.
        if (lastFailedOperation == RetryableOperation.COMPLETE_SESSION) {
            viewModelScope.launch { recordSessionComplete() }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The player is released with the view model, so no audio call should follow this.
        audioPlayerService.release()
    }

    companion object {
        private const val XP_PER_CORRECT_ANSWER = 10

        // Correct-answer feedback holds for a short beat rather than a long read.
        const val CORRECT_FEEDBACK_DURATION_MS = 1_000L
        const val MAX_CORRECT_FEEDBACK_DURATION_MS = 3_000L
        private const val QUESTION_ADVANCE_GRACE_MS = 350L
        const val DEFAULT_SESSION_TARGET_QUESTIONS = 10

        /**
         * Example: a target of 0 or null gives 10, and 15 gives 15.
         */
        fun sessionTargetOf(question: Question?): Int =
            question?.sessionTargetQuestions?.takeIf { it > 0 } ?: DEFAULT_SESSION_TARGET_QUESTIONS
    }

    private data class LookupParams(val phrase: String, val clickedWord: String)

    private data class SubmitAnswerParams(
        val learnableItemId: String,
        val questionTypeAnswered: QuestionType,
        val isCorrect: Boolean,
        val userAnswerText: String?,
        val skipped: Boolean = false
    )
}
