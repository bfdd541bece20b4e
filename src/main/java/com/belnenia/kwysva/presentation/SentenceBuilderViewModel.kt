/*
 * Runs a sentence-builder game: it loads a session, serves its sentences one at a time with a
 * shuffled word pool, checks each order and finally submits the result. All game data lives in one
 * StateFlow of SentenceBuilderUiState, and showFeedback acts as the gate that stops word moves and
 * a second check once a sentence is judged. A right sentence advances on its own after a pause,
 * while a wrong or skipped one waits for nextQuestion. Moving past the last sentence marks the
 * game complete and triggers submitGameResult. A failed load or submission is stored in
 * lastFailedOperation so that retry can run it again.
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
import model.game.MiniGameDifficulty
import model.game.MiniGameType
import model.game.SentenceBuilderAnswer
import model.game.SentenceBuilderQuestion
import model.game.SentenceBuilderResultRequest
import model.game.SentenceWord

/**
 * Sentence Builder: put the words of a Cornish sentence in order, given its English meaning.
 * Harder sessions add distractor words that belong nowhere.
 */
class SentenceBuilderViewModel(
    private val difficulty: MiniGameDifficulty = MiniGameDifficulty.MEDIUM,
    private val questionCount: Int = 5,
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

    /**
     * The single game state: loadSession replaces it wholesale, and every other change copies it.
     */
    private val _uiState = MutableStateFlow(SentenceBuilderUiState())
    val uiState: StateFlow<SentenceBuilderUiState> = _uiState.asStateFlow()

    /** No replay: a round result emitted before the screen collects is lost. */
    private val _dailyChallengeResult = MutableSharedFlow<DailyChallengeRoundResult>()
    val dailyChallengeResult: SharedFlow<DailyChallengeRoundResult> = _dailyChallengeResult.asSharedFlow()

    /**
     * Built once from the constructor's challenge ids and services, which stay fixed for the whole
     * life of the view model.
     */
    private val resultRoute = GameResultRoute(
        challengeId, challengeApiService, dailyChallengeId, dailyChallengeRoundNumber, globalChallengeId, globalChallengeApiService,
    )
    /**
     * Set by fail and by an empty session, and cleared after a successful load or submission;
     * while it is null, retry does nothing.
     */
    private var lastFailedOperation: SentenceOperation? = null
    /**
     * Marked when a session loads; the submission measures total time from this mark, so a retried
     * submission also counts the wait before the retry.
     */
    private var sessionStartMark: TimeSource.Monotonic.ValueTimeMark? = null
    /**
     * Re-marked for each new sentence; record reads it for the per-sentence time and falls back to
     * 0 before any session has loaded.
     */
    private var questionStartMark: TimeSource.Monotonic.ValueTimeMark? = null

    /** The operations retry() can run again. */
    private enum class SentenceOperation { LOAD_SESSION, SUBMIT_RESULT }

    /**
     * Runs the stored step again; that new attempt then sets or clears lastFailedOperation itself.
     */
    fun retry() {
        when (lastFailedOperation) {
            SentenceOperation.LOAD_SESSION -> loadSession()
            SentenceOperation.SUBMIT_RESULT -> submitGameResult()
            null -> Unit
        }
    }

    fun loadSession() {
        viewModelScope.launch {
            // Replaces the whole state, so a reload drops the old game's counts and answers as
            // well as any earlier error.
            _uiState.value = SentenceBuilderUiState(isLoading = true)
            try {
                // A global challenge id wins over a peer challenge id when both are set.
                val session = apiService.generateSentenceBuilder(questionCount, difficulty, globalChallengeId ?: challengeId)
                // An empty session is treated as a failure so that retry reloads, instead of
                // starting a game that has no current sentence.
                if (session.questions.isEmpty()) {
                    lastFailedOperation = SentenceOperation.LOAD_SESSION
                    _uiState.update {
                        it.copy(isLoading = false, errorMessage = AppError.ServerError(404, "No sentences available. Please try again later."))
                    }
                    return@launch
                }
                lastFailedOperation = null
                // Both clocks start together, and only once the session is known to have
                // sentences.
                sessionStartMark = TimeSource.Monotonic.markNow()
                questionStartMark = TimeSource.Monotonic.markNow()
                val first = session.questions.first()
                // Builds a fresh state again, so the loading flag and any error from the earlier
                // replacement are gone.
                _uiState.value = SentenceBuilderUiState(
                    session = session,
                    questions = session.questions,
                    currentQuestion = first,
                    allWords = wordPool(first, random),
                )
            } catch (e: Exception) {
                // Network and parsing failures land here; fail also clears the loading flag.
                fail(e, SentenceOperation.LOAD_SESSION, "Failed to load game session")
            }
        }
    }

    /** Adds a word at the end of the sentence. */
    fun placeWord(wordId: String) {
        _uiState.update {
            // A tap is ignored while feedback shows, for a word already placed, or for an id
            // outside the current pool, so placedIds never holds duplicates.
            if (it.showFeedback || wordId in it.placedIds || it.allWords.none { w -> w.id == wordId }) it
            else it.copy(placedIds = it.placedIds + wordId)
        }
    }

    /** Takes a placed word back to the pool. */
    fun removeWord(wordId: String) {
        // Ids are unique, so exactly one entry is removed; an id that was never placed leaves the
        // list unchanged.
        _uiState.update { if (it.showFeedback) it else it.copy(placedIds = it.placedIds - wordId) }
    }

    /** Checks the order; a right sentence moves on after a short pause. */
    fun checkAnswer() {
        // Reads one snapshot; record and the feedback update below then change the state in two
        // steps.
        val state = _uiState.value
        val question = state.currentQuestion ?: return
        // Rejects a check while feedback shows or while the sentence has the wrong length, so a
        // second tap cannot count the sentence twice.
        if (!state.canCheck) return
        val correct = isCorrectOrder(question, state.placedWords)
        // Sets showFeedback before the feedback text is stored, which blocks further word moves at
        // once.
        record(question, state.placedIds, correct)
        _uiState.update {
            it.copy(
                feedback = if (correct) GameFeedback.randomPraise(random)
                else GameFeedback.NotQuite(AnswerKind.ORDER, correctSentence(question)),
            )
        }
        // Only a right sentence advances on its own; a wrong one waits for the player to call
        // nextQuestion.
        if (correct) {
            viewModelScope.launch {
                delay(CORRECT_ANSWER_DELAY_MS)
                // If the player has already moved on, showFeedback is false again and this call
                // does nothing.
                nextQuestion()
            }
        }
    }

    /** Gives up on the sentence: it counts as wrong and the right order is shown. */
    fun skipQuestion() {
        val state = _uiState.value
        val question = state.currentQuestion ?: return
        // A sentence that has already been judged cannot be skipped, so it is counted only once.
        if (state.showFeedback) return
        // Whatever words were placed are kept in the stored answer, marked wrong.
        record(question, state.placedIds, false)
        _uiState.update { it.copy(feedback = GameFeedback.Skipped(AnswerKind.ORDER, correctSentence(question))) }
    }

    /** Moves on after the feedback of a sentence; the last one ends the game. */
    fun nextQuestion() {
        val state = _uiState.value
        // Only a judged sentence can move on, and once the game is complete further calls are
        // ignored.
        if (!state.showFeedback || state.isGameComplete) return
        val next = state.currentIndex + 1
        // With 5 sentences, leaving index 4 gives 5, which ends the game instead of reading past
        // the end of the list.
        if (next >= state.questions.size) {
            // Marks the game complete before submitting, so any later call stops at the guard
            // above.
            _uiState.update { it.copy(isGameComplete = true, feedback = null) }
            submitGameResult()
            return
        }
        // The clock for the new sentence starts before its state is published.
        questionStartMark = TimeSource.Monotonic.markNow()
        val question = state.questions[next]
        // Resets everything that belongs to one sentence and builds a fresh shuffled pool; the
        // counts and answers carry over.
        _uiState.update {
            it.copy(
                currentIndex = next,
                currentQuestion = question,
                allWords = wordPool(question, random),
                placedIds = emptyList(),
                showFeedback = false,
                isCorrect = false,
                feedback = null,
            )
        }
    }

    fun getGameStats(): SentenceBuilderGameStats {
        val state = _uiState.value
        // Accuracy uses answered sentences, not the total: 3 right and 1 wrong out of 5 gives
        // 0.75, and no answers at all gives 0.
        val answered = state.correctCount + state.incorrectCount
        return SentenceBuilderGameStats(
            total = state.totalQuestions,
            correct = state.correctCount,
            incorrect = state.incorrectCount,
            accuracy = if (answered > 0) state.correctCount.toFloat() / answered else 0f,
        )
    }

    /**
     * Counts exactly one of right or wrong, appends the placed ids with their time, and sets
     * showFeedback, which gates the other actions.
     */
    private fun record(question: SentenceBuilderQuestion, placedIds: List<String>, correct: Boolean) {
        // Time since the sentence appeared, or 0 if no sentence clock was started.
        val timeMs = questionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L
        _uiState.update {
            it.copy(
                showFeedback = true,
                isCorrect = correct,
                correctCount = it.correctCount + if (correct) 1 else 0,
                incorrectCount = it.incorrectCount + if (correct) 0 else 1,
                answers = it.answers + SentenceBuilderAnswer(question.id, placedIds, correct, timeMs),
            )
        }
    }

    /**
     * Sends the finished game to exactly one place: the daily challenge, a global challenge, a
     * peer challenge, or the mini-game result endpoint. Each right sentence scores 100.
     */
    private fun submitGameResult() {
        viewModelScope.launch {
            // A single snapshot: the answers and counts sent are the ones present at this moment.
            val state = _uiState.value
            // Without a session there is nothing to submit.
            val session = state.session ?: return@launch
            // If a submission is already under way, a second call returns here.
            if (state.isSubmittingResult) return@launch
            // Clears any earlier error, so a retried submission does not show a stale message.
            _uiState.update { it.copy(isSubmittingResult = true, errorMessage = null) }
            // Measured from session load, so it includes every pause and every feedback screen.
            val totalTimeMs = sessionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L
            // 4 right sentences give 400, whatever the difficulty.
            val score = state.correctCount * 100
            try {
                // The challenge answers are passed as a lambda built from the same snapshot and
                // total time.
                resultRoute.submit(
                    _dailyChallengeResult, MiniGameType.SENTENCE_BUILDER, score, state.correctCount, state.totalQuestions, totalTimeMs,
                    challengeAnswers = { ChallengeAnswerMapper.fromSentenceBuilder(state.answers, state.questions, totalTimeMs) },
                ) {
                    // The plain mini-game endpoint receives the session id, every answer and the
                    // total time.
                    val response = apiService.submitSentenceBuilderResult(
                        SentenceBuilderResultRequest(session.id, state.answers, totalTimeMs)
                    )
                    _uiState.update { it.copy(result = response) }
                    // The unlocked achievements arrive through a callback that writes them into
                    // state.
                    achievementApiService.checkForUnlockedAchievements { a -> _uiState.update { it.copy(unlockedAchievements = a) } }
                }
                // Reached only if no exception escaped, so retry is no longer offered.
                lastFailedOperation = null
                _uiState.update { it.copy(isSubmittingResult = false) }
            } catch (e: Exception) {
                // The flag is cleared before fail is called, so a retry is not stopped by the
                // guard above.
                _uiState.update { it.copy(isSubmittingResult = false) }
                fail(e, SentenceOperation.SUBMIT_RESULT, "Failed to submit game results")
            }
        }
    }

    /**
     * Used for both load and submit failures: it clears the loading flag, keeps an AppError as
     * thrown, and logs any other exception before turning it into an AppError tagged with this
     * class and the given context.
     */
    private fun fail(e: Exception, operation: SentenceOperation, context: String) {
        lastFailedOperation = operation
        _uiState.update {
            it.copy(isLoading = false, errorMessage = if (e is AppError) e else e.toLoggedAppError("SentenceBuilderViewModel", context))
        }
    }

    companion object {
        /**
         * Pause after a right sentence before the next one appears.
         */
        private const val CORRECT_ANSWER_DELAY_MS = 800L

        /** The sentence's words and its distractors, shuffled together. */
        internal fun wordPool(question: SentenceBuilderQuestion, random: Random): List<SentenceWord> =
            (question.scrambledWords + question.distractorWords.orEmpty()).shuffled(random)

        /** The sentence in the right order, words joined by spaces. */
        internal fun correctSentence(question: SentenceBuilderQuestion): String {
            // Ids in correctOrder with no matching sentence word are skipped, so the text can have
            // fewer words than the order.
            val byId = question.scrambledWords.associateBy { it.id }
            return question.correctOrder.mapNotNull { byId[it]?.text }.joinToString(" ")
        }

        /**
         * Right when the placed words read as the sentence, ignoring case. Words with the same
         * text are interchangeable, so the two "ow" of a sentence may go either way round; a
         * distractor never fits.
         */
        internal fun isCorrectOrder(question: SentenceBuilderQuestion, placed: List<SentenceWord>): Boolean {
            // Words are checked by id first, so a distractor whose text matches a sentence word
            // still fails.
            val distractorIds = question.distractorWords.orEmpty().map { it.id }.toSet()
            if (placed.any { it.id in distractorIds }) return false
            // Compares the joined text ignoring case, so "Dog runs" matches "dog runs"; only the
            // text counts, which is why words with the same text can swap places.
            return placed.joinToString(" ") { it.text }.equals(correctSentence(question), ignoreCase = true)
        }
    }
}
