/*
 * Runs one guess-the-word game against the server, which keeps the hidden word and scores each
 * guess. A session loads at construction. Key presses edit the typed word, and submitGuess sends
 * it and folds the feedback into the guesses and keyboard colours. When a guess ends the game,
 * submitResult reports it. Each failure records which step failed so retry can run that step
 * again, and playAgain discards the whole state for a new session.
 */
package com.belnenia.kwysva.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.challenges.ChallengeAnswerMapper
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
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
import model.game.GuessTheWordResultRequest
import model.game.LetterState
import model.game.MiniGameDifficulty

/**
 * Guess the Word: find a hidden Cornish word in a few attempts. The server keeps the word and
 * scores each guess letter by letter; the keyboard keeps the best state seen for each letter.
 */
class GuessTheWordViewModel(
    private val difficulty: MiniGameDifficulty = MiniGameDifficulty.MEDIUM,
    private val apiService: MiniGameApiService = MiniGameApiService(),
    private val challengeId: String? = null,
    private val challengeApiService: PeerChallengeApiService = PeerChallengeApiService(),
    private val dailyChallengeId: String? = null,
    private val globalChallengeId: String? = null,
    private val globalChallengeApiService: GlobalChallengeApiService = GlobalChallengeApiService(),
) : ViewModel() {

    private val _uiState = MutableStateFlow(GuessTheWordUiState())
    val uiState: StateFlow<GuessTheWordUiState> = _uiState.asStateFlow()

    /** In a daily game, the score once the game is over: 100 for a win, 0 for a loss. */
    private val _dailyChallengeResult = MutableSharedFlow<Result<Int>>()
    val dailyChallengeResult: SharedFlow<Result<Int>> = _dailyChallengeResult.asSharedFlow()

    /**
     * Makes the canSubmitGuess check and the setting of isSubmittingGuess one step, so two quick
     * taps cannot both pass the check and send the same word twice.
     */
    private val stateMutex = Mutex()
    /**
     * The round number is null, so the route's daily branch never runs; submitResult handles the
     * daily case itself before it uses the route.
     */
    private val resultRoute = GameResultRoute(challengeId, challengeApiService, dailyChallengeId, null, globalChallengeId, globalChallengeApiService)
    /**
     * Cleared on every success, so retry only repeats the most recent step that failed.
     */
    private var lastFailedOperation: GuessTheWordOperation? = null
    /**
     * Set when a session loads; the time elapsed since this mark is the game's total time, or 0 if
     * the mark was never set.
     */
    private var sessionStartMark: TimeSource.Monotonic.ValueTimeMark? = null

    /** The operations retry() can run again. */
    private enum class GuessTheWordOperation { LOAD_SESSION, SUBMIT_GUESS, SUBMIT_RESULT }

    init {
        loadSession()
    }

    fun retry() {
        // Does nothing when no step has failed since the last success.
        val operation = lastFailedOperation ?: return
        _uiState.update { it.copy(error = null) }
        when (operation) {
            GuessTheWordOperation.LOAD_SESSION -> loadSession()
            // The typed word survives a failed guess, so this resends the same word.
            GuessTheWordOperation.SUBMIT_GUESS -> submitGuess()
            GuessTheWordOperation.SUBMIT_RESULT -> submitResult()
        }
    }

    fun playAgain() = loadSession()

    private fun loadSession() {
        viewModelScope.launch {
            // Replaces the whole state, so a new game or a reload drops the guesses, hint, result
            // and any error.
            _uiState.value = GuessTheWordUiState(isLoading = true)
            try {
                // A global challenge id takes precedence over a peer one; plain games pass null.
                val session = apiService.generateGuessTheWord(difficulty, globalChallengeId ?: challengeId)
                lastFailedOperation = null
                sessionStartMark = TimeSource.Monotonic.markNow()
                _uiState.value = GuessTheWordUiState(
                    session = session,
                    attemptsRemaining = session.maxAttempts,
                    isSessionActive = true,
                )
            } catch (e: Exception) {
                fail(e, GuessTheWordOperation.LOAD_SESSION, "Failed to load game session")
            }
        }
    }

    /** Types a letter while the row has room; letters are kept upper case. */
    fun onLetterKey(letter: Char) {
        _uiState.update {
            // Typing stops once the row holds wordLength letters, for example five in a
            // five-letter game. It also stops while a guess is in flight.
            if (it.isGameComplete || it.isSubmittingGuess || it.currentWord.length >= it.wordLength) it
            else it.copy(currentWord = it.currentWord + letter.uppercaseChar())
        }
    }

    fun removeLetter() {
        _uiState.update {
            // dropLast on an empty word leaves it empty, so extra presses change nothing.
            if (it.isSubmittingGuess) it else it.copy(currentWord = it.currentWord.dropLast(1))
        }
    }

    /** Sends the typed word to be scored; the game ends on a solved word or the last attempt. */
    fun submitGuess() {
        viewModelScope.launch {
            val (session, word) = stateMutex.withLock {
                val state = _uiState.value
                // Returning from launch inside withLock still releases the lock.
                if (!state.canSubmitGuess) return@launch
                _uiState.update { it.copy(isSubmittingGuess = true, error = null) }
                state.session!! to state.currentWord
            }
            try {
                // Letters are typed in upper case, but the guess is sent in lower case.
                val response = apiService.submitGuess(session.sessionId, word.lowercase())
                stateMutex.withLock {
                    _uiState.update {
                        val guess = WordleGuess(word, response.feedback)
                        val remaining = it.attemptsRemaining - 1
                        // A loss needs both an unsolved guess and no attempts left: with 6
                        // attempts, the sixth wrong guess takes remaining from 1 to 0.
                        val lost = !response.solved && remaining <= 0
                        // When the server reveals no word but the guess solved it, the typed word
                        // itself becomes the revealed answer.
                        it.copy(
                            guesses = it.guesses + guess,
                            currentWord = "",
                            attemptsRemaining = remaining,
                            letterStates = mergeLetterStates(it.letterStates, guess),
                            isSubmittingGuess = false,
                            isWon = response.solved,
                            isLost = lost,
                            revealedWord = response.revealedWord ?: if (response.solved) word.lowercase() else null,
                            isSessionActive = !response.solved && !lost,
                        )
                    }
                }
                lastFailedOperation = null
                // Read after the update, so the guess just scored decides whether the game is
                // over; submitResult checks this again itself.
                if (_uiState.value.isGameComplete) submitResult()
            } catch (e: Exception) {
                // currentWord is kept, so the player can retry without retyping.
                _uiState.update { it.copy(isSubmittingGuess = false) }
                fail(e, GuessTheWordOperation.SUBMIT_GUESS, "Failed to check the guess")
            }
        }
    }

    /** Fetches the hint once per game; it costs [GuessTheWordUiState.hintXpCostPercent] of the XP. */
    suspend fun useHint() {
        // Unlike submitGuess, this runs in the caller's coroutine and takes no lock.
        val state = _uiState.value
        val session = state.session ?: return
        // Only one hint per game: once currentHint is set, further calls return early.
        if (state.currentHint != null || state.isFetchingHint || state.isGameComplete) return
        _uiState.update { it.copy(isFetchingHint = true) }
        try {
            val hint = apiService.getGuessTheWordHint(session.sessionId)
            // The server's cost replaces the default percent that was shown before the hint.
            _uiState.update { it.copy(isFetchingHint = false, currentHint = hint.hint, hintXpCostPercent = hint.xpCostPercent) }
        } catch (e: Exception) {
            _uiState.update {
                it.copy(
                    isFetchingHint = false,
                    error = if (e is AppError) e else e.toLoggedAppError("GuessTheWordViewModel", "Failed to load the hint"),
                )
            }
        }
    }

    /**
     * Reports the finished game: as the daily score, to a global or peer challenge, or to the
     * mini-game result endpoint, which answers with the XP and the new win streak.
     */
    private fun submitResult() {
        viewModelScope.launch {
            val state = _uiState.value
            val session = state.session ?: return@launch
            // Prevents a second report of the same game, whether one is in flight or the mini-game
            // response has already arrived.
            if (!state.isGameComplete || state.isSubmittingResult || state.resultResponse != null) return@launch
            _uiState.update { it.copy(isSubmittingResult = true) }
            val totalTimeMs = sessionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L
            // A win scores WIN_SCORE (100) and any loss scores 0; the number of attempts used does
            // not change it.
            val score = if (state.isWon) WIN_SCORE else 0
            try {
                when {
                    // The daily score goes out on the shared flow with no server call. The flow
                    // has no replay, so a collector must already be listening.
                    dailyChallengeId != null -> _dailyChallengeResult.emit(Result.success(score))
                    resultRoute.isChallenge -> {
                        val answers = ChallengeAnswerMapper.fromGuessTheWord(
                            guesses = state.guesses,
                            correctWord = state.revealedWord.orEmpty(),
                            won = state.isWon,
                            attemptsUsed = state.attemptsUsed,
                            maxAttempts = state.maxAttempts,
                            hint = session.hint,
                            totalTimeMs = totalTimeMs,
                        )
                        resultRoute.submitChallengeScore(score, answers)
                    }
                    else -> {
                        val response = apiService.submitGuessTheWordResult(GuessTheWordResultRequest(session.sessionId, totalTimeMs))
                        // Only the mini-game path stores a response; the daily and challenge paths
                        // leave resultResponse null.
                        _uiState.update { it.copy(resultResponse = response) }
                    }
                }
                lastFailedOperation = null
                _uiState.update { it.copy(isSubmittingResult = false) }
            } catch (e: Exception) {
                _uiState.update { it.copy(isSubmittingResult = false) }
                fail(e, GuessTheWordOperation.SUBMIT_RESULT, "Failed to submit game results")
            }
        }
    }

    private fun fail(e: Exception, operation: GuessTheWordOperation, context: String) {
        // Remembers the failed step for retry and clears the loading flag so the error can show.
        lastFailedOperation = operation
        _uiState.update {
            it.copy(isLoading = false, error = if (e is AppError) e else e.toLoggedAppError("GuessTheWordViewModel", context))
        }
    }

    companion object {
        private const val WIN_SCORE = 100

        /**
         * Adds a scored guess to the keyboard colours. A letter keeps its best state so far: a
         * letter once CORRECT stays CORRECT even if a later guess puts it in the wrong place.
         */
        internal fun mergeLetterStates(current: Map<Char, LetterState>, guess: WordleGuess): Map<Char, LetterState> {
            // Copies the map, so the map held in the previous state is not changed in place.
            val merged = current.toMutableMap()
            // Pairs each letter with the feedback at the same index; letters past the end of the
            // feedback list are skipped.
            guess.word.forEachIndexed { index, letter ->
                val state = guess.feedback.getOrNull(index) ?: return@forEachIndexed
                // Keys are upper case, matching the letters that onLetterKey stores.
                val key = letter.uppercaseChar()
                val previous = merged[key]
                // The enum's declaration order is the ranking: a lower ordinal wins, so a letter's
                // state can only move toward the front of LetterState.
                if (previous == null || state.ordinal < previous.ordinal) merged[key] = state
            }
            return merged
        }
    }
}
