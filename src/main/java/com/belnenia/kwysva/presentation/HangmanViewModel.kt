/*
 * Runs one hangman game mostly on the device. The session brings the word, and guesses, the hint
 * and the win or loss are worked out locally with no server call. Unlike the guess-the-word view
 * model, nothing here loads on construction, so the screen must call loadSession. When a game
 * ends, submitGameResult hands it to GameResultRoute, which picks the daily, challenge or
 * mini-game destination. Only the mini-game destination also checks for newly unlocked
 * achievements.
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
import kotlin.time.TimeSource
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.game.DailyChallengeRoundResult
import model.game.HangmanAnswer
import model.game.HangmanResultRequest
import model.game.MiniGameDifficulty
import model.game.MiniGameType

/**
 * Hangman: guess a Cornish word letter by letter from its category before the wrong guesses run
 * out. A hint shows the English meaning.
 */
class HangmanViewModel(
    private val difficulty: MiniGameDifficulty = MiniGameDifficulty.MEDIUM,
    private val apiService: MiniGameApiService = MiniGameApiService(),
    private val achievementApiService: GameAchievementApiService = GameAchievementApiService(),
    private val challengeId: String? = null,
    private val challengeApiService: PeerChallengeApiService = PeerChallengeApiService(),
    private val dailyChallengeId: String? = null,
    private val dailyChallengeRoundNumber: Int? = null,
    private val globalChallengeId: String? = null,
    private val globalChallengeApiService: GlobalChallengeApiService = GlobalChallengeApiService(),
) : ViewModel() {

    private val _uiState = MutableStateFlow(HangmanUiState())
    val uiState: StateFlow<HangmanUiState> = _uiState.asStateFlow()

    /** No replay: a round result emitted before the screen collects is lost. */
    private val _dailyChallengeResult = MutableSharedFlow<DailyChallengeRoundResult>()
    val dailyChallengeResult: SharedFlow<DailyChallengeRoundResult> = _dailyChallengeResult.asSharedFlow()

    /**
     * Gets the daily round number too, so finished daily games go out as round results through the
     * route.
     */
    private val resultRoute = GameResultRoute(
        challengeId, challengeApiService, dailyChallengeId, dailyChallengeRoundNumber, globalChallengeId, globalChallengeApiService,
    )
    /**
     * Set by fail and cleared by each success; retry with nothing recorded does nothing.
     */
    private var lastFailedOperation: HangmanOperation? = null
    private var sessionStartMark: TimeSource.Monotonic.ValueTimeMark? = null

    /** The operations retry() can run again. */
    private enum class HangmanOperation { LOAD_SESSION, SUBMIT_RESULT }

    fun retry() {
        when (lastFailedOperation) {
            HangmanOperation.LOAD_SESSION -> loadSession()
            HangmanOperation.SUBMIT_RESULT -> submitGameResult()
            null -> Unit
        }
    }

    fun loadSession() {
        viewModelScope.launch {
            // Resets everything before the fetch, including a previous result, error and unlocked
            // achievements.
            _uiState.value = HangmanUiState(isLoading = true)
            try {
                // A global challenge id takes precedence over a peer one.
                val session = apiService.generateHangman(difficulty, globalChallengeId ?: challengeId)
                // currentLetters is built by mapping this word, so both always hold one entry per
                // character.
                val word = session.currentWord.word
                lastFailedOperation = null
                sessionStartMark = TimeSource.Monotonic.markNow()
                _uiState.value = HangmanUiState(
                    session = session,
                    currentQuestion = session.currentWord,
                    // Spaces, apostrophes and hyphens are shown from the start; only letters are guessed.
                    currentLetters = word.map { if (it.isLetter()) null else it.toString() },
                    isSessionActive = true,
                )
            } catch (e: Exception) {
                fail(e, HangmanOperation.LOAD_SESSION, "Failed to load game session")
            }
        }
    }

    /**
     * Tries one letter, ignoring case. A letter in the word shows at every place it occurs; any
     * other costs a wrong guess. The game ends when the word is complete or no wrong guesses are
     * left. A letter already tried, or a guess after the end, changes nothing.
     */
    fun guessLetter(letter: String) {
        // Trimmed and lower-cased first, so " A " and "a" count as the same guess; anything that
        // is not exactly one character is dropped.
        val guess = letter.trim().lowercase()
        val state = _uiState.value
        val question = state.currentQuestion ?: return
        // Also rejects guesses made before a session, after the game has ended, or already tried.
        if (guess.length != 1 || !state.isSessionActive || guess in state.guessedLetters) return

        val word = question.word
        val hit = word.contains(guess, ignoreCase = true)
        val letters = if (hit) {
            // Uncovers every place the letter occurs, keeping the word's own casing, and leaves
            // the other slots as they were: word "Aba" with guess "a" turns [null, null, null]
            // into ["A", null, "a"].
            word.mapIndexed { i, c -> if (c.toString().equals(guess, ignoreCase = true)) c.toString() else state.currentLetters.getOrNull(i) }
        } else state.currentLetters
        val wrong = state.wrongGuesses + if (hit) 0 else 1
        // Won once no slot is null; punctuation shown from the start never counts as missing.
        val won = letters.none { it == null }
        // Lost when the wrong count reaches the limit: with a limit of 6 and 5 wrong, one more
        // miss makes 6 and ends the game.
        val lost = !won && wrong >= state.maxWrongGuesses
        _uiState.update {
            it.copy(
                guessedLetters = it.guessedLetters + guess,
                guesses = it.guesses + HangmanAnswer(guess),
                wrongGuesses = wrong,
                // A lost game shows the whole word.
                currentLetters = if (lost) word.map { c -> c.toString() } else letters,
                isSessionActive = !won && !lost,
                isComplete = won || lost,
                gameWon = won,
            )
        }
        // The result is sent as soon as the game ends, with no extra step from the screen.
        if (won || lost) submitGameResult()
    }

    /** Shows the English meaning once; a hinted game earns less XP. */
    suspend fun useHint() {
        // The check and the set happen in one update, so a second call while a hint is showing
        // changes nothing. The hint is the English meaning already carried by the session.
        _uiState.update {
            val question = it.currentQuestion
            if (question == null || it.currentHint != null || !it.isSessionActive) it
            else it.copy(currentHint = question.english)
        }
    }

    /**
     * Sends the finished game to exactly one place: the daily challenge, a global challenge, a
     * peer challenge, or the mini-game result endpoint. A won game scores 100.
     */
    private fun submitGameResult() {
        viewModelScope.launch {
            // A snapshot taken before the submitting flag is set; the whole report below is built
            // from it.
            val state = _uiState.value
            val session = state.session ?: return@launch
            val question = state.currentQuestion ?: return@launch
            // Blocks a second report while one is in flight; after a failure the flag is cleared
            // again, so retry can pass.
            if (!state.isComplete || state.isSubmittingResult) return@launch
            _uiState.update { it.copy(isSubmittingResult = true, error = null) }
            val totalTimeMs = sessionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L
            val score = if (state.gameWon) WIN_SCORE else 0
            try {
                // questionsCorrect and questionsTotal are 1 of 1 or 0 of 1, because a hangman game
                // is one word.
                resultRoute.submit(
                    _dailyChallengeResult, MiniGameType.HANGMAN, score, if (state.gameWon) 1 else 0, 1, totalTimeMs,
                    challengeAnswers = {
                        ChallengeAnswerMapper.fromHangman(
                            answers = state.guesses,
                            question = question,
                            won = state.gameWon,
                            wrongGuessCount = state.wrongGuesses,
                            maxWrongGuesses = state.maxWrongGuesses,
                            totalTimeMs = totalTimeMs,
                        )
                    },
                ) {
                    // Runs only when neither a daily round nor a challenge took the result.
                    val response = apiService.submitHangmanResult(
                        HangmanResultRequest(
                            sessionId = session.sessionId,
                            guesses = state.guesses,
                            won = state.gameWon,
                            totalTimeMs = totalTimeMs,
                            hintUsed = state.currentHint != null,
                        )
                    )
                    _uiState.update { it.copy(completionResult = response) }
                    // Runs only after the result call succeeds, and a failed achievement check
                    // leaves the game result in place.
                    achievementApiService.checkForUnlockedAchievements { a -> _uiState.update { it.copy(unlockedAchievements = a) } }
                }
                // Reached only when the chosen destination succeeded, so retry is no longer
                // offered.
                lastFailedOperation = null
                _uiState.update { it.copy(isSubmittingResult = false) }
            } catch (e: Exception) {
                _uiState.update { it.copy(isSubmittingResult = false) }
                fail(e, HangmanOperation.SUBMIT_RESULT, "Failed to submit game results")
            }
        }
    }

    private fun fail(e: Exception, operation: HangmanOperation, context: String) {
        // Also clears the loading flag, so a failed session load stops showing the spinner and
        // shows the error.
        lastFailedOperation = operation
        _uiState.update {
            it.copy(isLoading = false, error = if (e is AppError) e else e.toLoggedAppError("HangmanViewModel", context))
        }
    }

    companion object {
        private const val WIN_SCORE = 100

        /** Share of the game's XP the hint costs; the server applies it. */
        const val HINT_XP_COST_PERCENT = 25
    }
}
