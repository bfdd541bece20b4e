/*
 * Runs a word-scramble game: it loads a session, deals each word's shuffled tiles, checks the
 * built answer, and submits the result when the last word is done. State lives in one StateFlow.
 * Steps that read, decide and then write (loading, checking, giving up, moving on) run in
 * coroutines under stateMutex, while single tile moves and hints each use one atomic update. The
 * mutex is not re-entrant, so moveToNextQuestion and submitGameResult are always called after the
 * lock has been released. A right word advances after a pause, a wrong or given-up word waits for
 * continueToNext, and failures are kept for retry.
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
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import model.game.DailyChallengeRoundResult
import model.game.MiniGameDifficulty
import model.game.MiniGameType
import model.game.WordScrambleAnswer
import model.game.WordScrambleQuestion
import model.game.WordScrambleResultRequest

/**
 * Word Scramble: rebuild a Cornish word from its shuffled letters, given its English meaning.
 * Harder sessions mix distractor letters into the tiles. A hint reveals the first letter.
 */
class WordScrambleViewModel(
    private val difficulty: MiniGameDifficulty = MiniGameDifficulty.MEDIUM,
    private val questionCount: Int = 10,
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
    private val _uiState = MutableStateFlow(WordScrambleUiState())
    val uiState: StateFlow<WordScrambleUiState> = _uiState.asStateFlow()

    /** No replay: a round result emitted before the screen collects is lost. */
    private val _dailyChallengeResult = MutableSharedFlow<DailyChallengeRoundResult>()
    val dailyChallengeResult: SharedFlow<DailyChallengeRoundResult> = _dailyChallengeResult.asSharedFlow()

    /**
     * Guards the read-check-write steps; record runs while it is held and must not take it again.
     */
    private val stateMutex = Mutex()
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
    private var lastFailedOperation: WordScrambleOperation? = null
    /**
     * Marked when a session loads; the total time is measured from this mark, so a retried
     * submission also counts the wait before the retry.
     */
    private var sessionStartMark: TimeSource.Monotonic.ValueTimeMark? = null
    /**
     * Re-marked for each new word; record reads it for the per-word time and falls back to 0
     * before any session has loaded.
     */
    private var questionStartMark: TimeSource.Monotonic.ValueTimeMark? = null

    /** The operations retry() can run again. */
    private enum class WordScrambleOperation { LOAD_SESSION, SUBMIT_RESULT }

    /**
     * Runs the stored step again; that new attempt then sets or clears lastFailedOperation itself.
     */
    fun retry() {
        when (lastFailedOperation) {
            WordScrambleOperation.LOAD_SESSION -> loadSession()
            WordScrambleOperation.SUBMIT_RESULT -> submitGameResult()
            null -> Unit
        }
    }

    fun loadSession() {
        viewModelScope.launch {
            // Resets the whole game under the lock, so a reload or playAgain drops the old counts,
            // hints and answers.
            stateMutex.withLock { _uiState.value = WordScrambleUiState(isLoading = true) }
            try {
                // A global challenge id wins over a peer challenge id when both are set.
                val session = apiService.generateWordScramble(questionCount, difficulty, globalChallengeId ?: challengeId)
                stateMutex.withLock {
                    // An empty session is treated as a failure so that retry reloads, instead of
                    // starting a game with no current word.
                    if (session.questions.isEmpty()) {
                        lastFailedOperation = WordScrambleOperation.LOAD_SESSION
                        _uiState.update {
                            it.copy(isLoading = false, error = AppError.ServerError(404, "No words to unscramble. Please try again later."))
                        }
                        // Leaving withLock through this return still releases the lock.
                        return@launch
                    }
                    lastFailedOperation = null
                    // Both clocks start together, and only once the session is known to have
                    // words.
                    sessionStartMark = TimeSource.Monotonic.markNow()
                    questionStartMark = TimeSource.Monotonic.markNow()
                    val first = session.questions.first()
                    // Builds a fresh state with the session marked active and no loading flag or
                    // error.
                    _uiState.value = WordScrambleUiState(
                        session = session,
                        allQuestions = session.questions,
                        currentQuestion = first,
                        currentLetters = scrambleTiles(first, random),
                        isSessionActive = true,
                    )
                }
            } catch (e: Exception) {
                // fail runs outside the lock; it makes only one atomic update.
                fail(e, WordScrambleOperation.LOAD_SESSION, "Failed to load game session")
            }
        }
    }

    /** Places a tile at the end of the answer, while there is room and the word is unchecked. */
    fun selectLetter(letter: IndexedLetter) {
        _uiState.update { state ->
            val question = state.currentQuestion ?: return@update state
            // Tiles are matched by index, so the same tile cannot go in twice, while another tile
            // with the same letter still can.
            val placed = state.selectedLetters.any { it.index == letter.index }
            // Taps are ignored once the word is revealed or the answer is full: a 4-letter word
            // with 2 distractor tiles accepts only 4 of its 6 tiles.
            if (state.answerRevealed || placed || state.currentAnswer.length >= question.correctWord.length) state
            else state.copy(selectedLetters = state.selectedLetters + letter)
        }
    }

    /** Takes the last placed tile back. */
    fun deleteLetter() {
        _uiState.update {
            // On an empty answer, dropLast leaves the list empty, so extra presses do nothing.
            if (it.answerRevealed) it else it.copy(selectedLetters = it.selectedLetters.dropLast(1))
        }
    }

    /** Reveals the first letter of the word; each hinted word costs XP at the end. */
    fun useHint(questionId: String) {
        // Any loaded word can be hinted, not only the current one; an unknown id leaves the state
        // unchanged.
        _uiState.update { state ->
            val question = state.allQuestions.firstOrNull { it.id == questionId } ?: return@update state
            // A second hint for the same word changes nothing, so each word adds at most one entry
            // to hints, whose size later becomes hintsUsed.
            if (state.hints.containsKey(questionId)) state
            else state.copy(hints = state.hints + (questionId to question.correctWord.take(1)))
        }
    }

    /**
     * Checks the placed tiles against the word, ignoring case. A right word moves on after a
     * short pause; a wrong one waits for continueToNext().
     */
    fun submitAnswer() {
        // Runs in a coroutine so it can take the lock: the result is decided while the lock is
        // held, and the pause happens after it is released.
        viewModelScope.launch {
            val correct = stateMutex.withLock {
                val state = _uiState.value
                // return@launch inside withLock leaves the coroutine and releases the lock.
                val question = state.currentQuestion ?: return@launch
                // Blocks a second check of a revealed word and any answer of the wrong length.
                if (!state.canSubmit) return@launch
                val isCorrect = state.currentAnswer.equals(question.correctWord, ignoreCase = true)
                // Sets answerRevealed first, so the guards here and in selectLetter stop further
                // changes to this word.
                record(question, state.currentAnswer, isCorrect)
                _uiState.update {
                    it.copy(
                        currentFeedback = if (isCorrect) GameFeedback.randomPraise(random)
                        else GameFeedback.NotQuite(AnswerKind.WORD, question.correctWord),
                    )
                }
                isCorrect
            }
            // The pause runs after the lock is released, so other actions are not held up for 600
            // ms.
            if (correct) {
                delay(CORRECT_ANSWER_DELAY_MS)
                // moveToNextQuestion checks answerRevealed again under the lock, so a reload
                // during the pause makes this call do nothing.
                moveToNextQuestion()
            }
        }
    }

    /** Gives up on the current word: it counts as wrong and the answer is shown. */
    fun revealAnswer() {
        viewModelScope.launch {
            stateMutex.withLock {
                val state = _uiState.value
                val question = state.currentQuestion ?: return@launch
                // A word that has already been checked or revealed cannot be given up, so it is
                // counted only once.
                if (state.answerRevealed) return@launch
                // An empty answer is stored for a given-up word, and the word counts as wrong.
                record(question, "", false)
                _uiState.update { it.copy(currentFeedback = GameFeedback.Skipped(AnswerKind.WORD, question.correctWord)) }
            }
        }
    }

    /** Moves on after a wrong or given-up word. */
    fun continueToNext() {
        viewModelScope.launch {
            // Checked here and again under the lock in moveToNextQuestion, so two quick taps
            // advance only one word.
            if (_uiState.value.isAwaitingContinue) moveToNextQuestion()
        }
    }

    /**
     * Same as loadSession, which starts from a blank state.
     */
    fun playAgain() = loadSession()

    fun getGameStats(): WordScrambleGameStats {
        val state = _uiState.value
        // Accuracy uses answered words, not the total: 7 right and 3 wrong gives 0.7, and no
        // answers at all gives 0.
        val answered = state.totalCorrect + state.totalIncorrect
        return WordScrambleGameStats(
            totalAnswers = state.totalQuestions,
            totalCorrect = state.totalCorrect,
            totalIncorrect = state.totalIncorrect,
            accuracy = if (answered > 0) state.totalCorrect.toFloat() / answered else 0f,
        )
    }

    // The caller holds stateMutex.
    private fun record(question: WordScrambleQuestion, submitted: String, correct: Boolean) {
        // Time since this word appeared, or 0 if no word clock was started.
        val timeMs = questionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L
        // Sets answerRevealed, counts exactly one of right or wrong, and appends the submitted
        // text with its time.
        _uiState.update {
            it.copy(
                answerRevealed = true,
                isCorrect = correct,
                totalCorrect = it.totalCorrect + if (correct) 1 else 0,
                totalIncorrect = it.totalIncorrect + if (correct) 0 else 1,
                answers = it.answers + WordScrambleAnswer(question.id, submitted, correct, timeMs),
            )
        }
    }

    /**
     * Moves to the next word or ends the game: the decision and the state change happen under the
     * lock, and the submission happens after the lock is released.
     */
    private suspend fun moveToNextQuestion() {
        val finished = stateMutex.withLock {
            val state = _uiState.value
            // A plain return inside withLock exits the function and releases the lock, leaving an
            // unrevealed word or a finished game as it is.
            if (state.isComplete || !state.answerRevealed) return
            val next = state.currentQuestionIndex + 1
            // With 10 words, leaving index 9 gives 10, which ends the game.
            if (next >= state.allQuestions.size) {
                // Setting isComplete here stops any later call at the guard above.
                _uiState.update { it.copy(isComplete = true, isSessionActive = false, currentFeedback = null) }
                true
            } else {
                // The clock for the new word starts before its state is published.
                questionStartMark = TimeSource.Monotonic.markNow()
                val question = state.allQuestions[next]
                // Resets everything that belongs to one word and deals freshly shuffled tiles; the
                // counts, answers and hints carry over.
                _uiState.update {
                    it.copy(
                        currentQuestionIndex = next,
                        currentQuestion = question,
                        currentLetters = scrambleTiles(question, random),
                        selectedLetters = emptyList(),
                        answerRevealed = false,
                        isCorrect = false,
                        currentFeedback = null,
                    )
                }
                false
            }
        }
        // Called outside the lock; the submission reads state without taking it.
        if (finished) submitGameResult()
    }

    /**
     * Sends the finished game to exactly one place: the daily challenge, a global challenge, a
     * peer challenge, or the mini-game result endpoint. Each right word scores 100.
     */
    private fun submitGameResult() {
        viewModelScope.launch {
            // A single snapshot: the answers, counts and hints sent are the ones present at this
            // moment.
            val state = _uiState.value
            // Without a session there is nothing to submit.
            val session = state.session ?: return@launch
            // If a submission is already under way, a second call returns here.
            if (state.isSubmittingResult) return@launch
            // Clears any earlier error, so a retried submission does not show a stale message.
            _uiState.update { it.copy(isSubmittingResult = true, error = null) }
            // Measured from session load, so it includes every pause and every feedback screen.
            val totalTimeMs = sessionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L
            // 7 right words give 700; hints do not lower the score here.
            val score = state.totalCorrect * 100
            try {
                // The challenge answers are passed as a lambda built from the same snapshot and
                // total time.
                resultRoute.submit(
                    _dailyChallengeResult, MiniGameType.WORD_SCRAMBLE, score, state.totalCorrect, state.totalQuestions, totalTimeMs,
                    challengeAnswers = { ChallengeAnswerMapper.fromWordScramble(state.answers, state.allQuestions, totalTimeMs) },
                ) {
                    // hintsUsed is the number of words that have a hint, since hints holds at most
                    // one entry per word.
                    val response = apiService.submitWordScrambleResult(
                        WordScrambleResultRequest(session.sessionId, state.answers, totalTimeMs, hintsUsed = state.hints.size)
                    )
                    _uiState.update { it.copy(completionResult = response) }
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
                fail(e, WordScrambleOperation.SUBMIT_RESULT, "Failed to submit game results")
            }
        }
    }

    /**
     * Used for both load and submit failures: it clears the loading flag, keeps an AppError as
     * thrown, and logs any other exception before turning it into an AppError tagged with this
     * class and the given context.
     */
    private fun fail(e: Exception, operation: WordScrambleOperation, context: String) {
        lastFailedOperation = operation
        _uiState.update {
            it.copy(isLoading = false, error = if (e is AppError) e else e.toLoggedAppError("WordScrambleViewModel", context))
        }
    }

    companion object {
        /** Share of the game's XP each hinted word costs; the server applies it. */
        const val HINT_XP_COST_PERCENT = 20
        /**
         * Pause after a right word before the next one appears.
         */
        private const val CORRECT_ANSWER_DELAY_MS = 600L
        /**
         * Caps the reshuffles so the loop ends even when every order spells the word.
         */
        private const val MAX_SHUFFLES = 20

        /**
         * The tiles of a word: its letters plus any distractors, shuffled until the first tiles no
         * longer spell the word (a word of one repeated letter cannot avoid it).
         */
        internal fun scrambleTiles(question: WordScrambleQuestion, random: Random): List<IndexedLetter> {
            // When distractors is null, the word's own letters are used alone.
            val letters = question.scrambledLetters + question.distractors.orEmpty()
            var order = letters
            var shuffles = 0
            // shuffles == 0 forces at least one shuffle; after that, the tiles are reshuffled only
            // while they start with the word, at most 20 times in all, and the last order is kept
            // even if it still spells the word.
            while (shuffles < MAX_SHUFFLES && (shuffles == 0 || spellsWord(order, question.correctWord))) {
                order = letters.shuffled(random)
                shuffles++
            }
            // Each tile's index is its position in the final order, so indexes are unique within a
            // word even for repeated letters.
            return order.mapIndexed { index, letter -> IndexedLetter(index = index, letter = letter) }
        }

        /**
         * Compares a prefix ignoring case, so distractor tiles after the word do not hide it:
         * tiles c, a, t, x start with "cat".
         */
        private fun spellsWord(order: List<String>, word: String): Boolean =
            order.joinToString("").startsWith(word, ignoreCase = true)
    }
}
