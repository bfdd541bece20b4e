/*
 * Runs one crossword game. loadSession fetches the clues and lays them out. The input methods edit
 * the entries and the selection in the shared state flow, and every edit that can complete a word
 * calls updateSolved. updateSolved stamps newly correct words with the elapsed time; once every
 * word is solved it marks the game complete and calls submitGameResult, and giveUp takes the same
 * path early. Load and submit failures go through fail, so retry can repeat that operation. The
 * monotonic mark set on load times each solved word and the whole game.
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
import model.game.CrosswordAnswer
import model.game.CrosswordResultRequest
import model.game.DailyChallengeRoundResult
import model.game.MiniGameDifficulty
import model.game.MiniGameType
import model.game.WordDirection

/**
 * Crossword: the server picks Cornish words with English clues; the grid is laid out here. Tap a
 * cell, type the letters, and a word is solved as soon as it is right. A hint reveals one letter.
 */
class CrosswordViewModel(
    private val difficulty: MiniGameDifficulty = MiniGameDifficulty.MEDIUM,
    private val wordCount: Int = 8,
    private val apiService: MiniGameApiService = MiniGameApiService(),
    private val achievementApiService: GameAchievementApiService = GameAchievementApiService(),
    private val challengeId: String? = null,
    private val challengeApiService: PeerChallengeApiService = PeerChallengeApiService(),
    private val dailyChallengeId: String? = null,
    private val dailyChallengeRoundNumber: Int? = null,
    private val globalChallengeId: String? = null,
    private val globalChallengeApiService: GlobalChallengeApiService = GlobalChallengeApiService(),
) : ViewModel() {

    private val _uiState = MutableStateFlow(CrosswordUiState())
    val uiState: StateFlow<CrosswordUiState> = _uiState.asStateFlow()

    /** No replay: a round result emitted before the screen collects is lost. */
    private val _dailyChallengeResult = MutableSharedFlow<DailyChallengeRoundResult>()
    val dailyChallengeResult: SharedFlow<DailyChallengeRoundResult> = _dailyChallengeResult.asSharedFlow()

    /**
     * Built once from the constructor's challenge ids; every submission of this game goes through
     * it.
     */
    private val resultRoute = GameResultRoute(
        challengeId, challengeApiService, dailyChallengeId, dailyChallengeRoundNumber, globalChallengeId, globalChallengeApiService,
    )
    /**
     * Set by fail or by an empty layout, and cleared after a successful load or submission; while
     * it is null, retry does nothing.
     */
    private var lastFailedOperation: CrosswordOperation? = null
    /**
     * Set only when a layout is ready, so time spent loading is not counted; while it is null,
     * every elapsed time reads as 0.
     */
    private var sessionStartMark: TimeSource.Monotonic.ValueTimeMark? = null

    /** The operations retry() can run again. */
    private enum class CrosswordOperation { LOAD_SESSION, SUBMIT_RESULT }

    fun retry() {
        when (lastFailedOperation) {
            CrosswordOperation.LOAD_SESSION -> loadSession()
            CrosswordOperation.SUBMIT_RESULT -> submitGameResult()
            null -> Unit
        }
    }

    fun loadSession() {
        viewModelScope.launch {
            // Replacing the whole state drops the previous game's entries, hints, solved words and
            // error before the request starts.
            _uiState.value = CrosswordUiState(isLoading = true)
            try {
                // When both ids are given, the global challenge id is sent in preference to the
                // peer challenge id.
                val session = apiService.generateCrossword(wordCount, difficulty, globalChallengeId ?: challengeId)
                val layout = CrosswordLayout.generate(session.clues)
                // Clues that cannot be placed give an empty layout, which is treated as a failed
                // load, so retry loads again.
                if (layout.placements.isEmpty()) {
                    lastFailedOperation = CrosswordOperation.LOAD_SESSION
                    _uiState.update {
                        it.copy(isLoading = false, error = AppError.ServerError(404, "No crossword available. Please try again later."))
                    }
                    return@launch
                }
                lastFailedOperation = null
                sessionStartMark = TimeSource.Monotonic.markNow()
                // The game opens on the lowest-numbered word, at its first cell and in its
                // direction.
                val first = layout.placements.minBy { it.number }
                _uiState.value = CrosswordUiState(
                    session = session,
                    layout = layout,
                    selectedCell = first.start,
                    selectedDirection = first.direction,
                )
            } catch (e: Exception) {
                fail(e, CrosswordOperation.LOAD_SESSION, "Failed to load the crossword")
            }
        }
    }

    /** Selects a cell; selecting it again switches between its across and down word. */
    fun selectCell(cell: GridCell) {
        // A tap on a cell that no word passes through, or any tap after completion, returns the
        // state unchanged.
        _uiState.update { state ->
            val through = state.layout?.placementsAt(cell).orEmpty()
            if (through.isEmpty() || state.isComplete) return@update state
            // Tapping the selected cell again where two words cross swaps the direction. A newly
            // tapped cell keeps the current direction if a word there runs that way; otherwise it
            // takes the direction of the first word through it.
            val direction = when {
                cell == state.selectedCell && through.size > 1 -> other(state.selectedDirection)
                through.any { it.direction == state.selectedDirection } -> state.selectedDirection
                else -> through.first().direction
            }
            state.copy(selectedCell = cell, selectedDirection = direction)
        }
    }

    /** Types a letter in the selected cell and moves on along the word. Revealed and solved cells stay. */
    fun enterLetter(letter: Char) {
        val state = _uiState.value
        val cell = state.selectedCell ?: return
        val placement = state.selectedPlacement ?: return
        if (state.isComplete || !letter.isLetter()) return
        // Letters are stored uppercase. A revealed or solved cell keeps its letter, but the cursor
        // still advances past it.
        val entries = if (cell in state.revealedCells || cell in solvedCells(state)) state.entries else state.entries + (cell to letter.uppercaseChar())
        val cells = placement.cells
        // At the word's last cell the next index is past the end, so the cursor stays put; for
        // example, in a 5-cell word, index 4 plus one is 5, getOrNull gives null, and the cursor
        // stays on the same cell.
        val next = cells.getOrNull(cells.indexOf(cell) + 1) ?: cell
        _uiState.update { it.copy(entries = entries, selectedCell = next) }
        // Runs after the new entries are written, so the letter just typed is checked.
        updateSolved()
    }

    /** Clears the selected cell, or the one before it when it is already empty. */
    fun deleteLetter() {
        val state = _uiState.value
        val cell = state.selectedCell ?: return
        val placement = state.selectedPlacement ?: return
        if (state.isComplete) return
        // On an empty cell the deletion steps back one cell within the word, or stays put at the
        // word's first cell; a filled cell is cleared in place.
        val target = if (state.entries[cell] == null) placement.cells.getOrNull(placement.cells.indexOf(cell) - 1) ?: cell else cell
        // Revealed and solved letters are protected: the cursor moves onto the cell but nothing is
        // erased.
        if (target in state.revealedCells || target in solvedCells(state)) {
            _uiState.update { it.copy(selectedCell = target) }
            return
        }
        _uiState.update { it.copy(entries = it.entries - target, selectedCell = target) }
    }

    /** Hint: fills the selected cell with its letter; each one costs XP at the end. */
    fun revealLetter() {
        val state = _uiState.value
        val cell = state.selectedCell ?: return
        // Without a layout, or for a cell outside the solution, this is a no-op.
        val letter = state.layout?.solution?.get(cell) ?: return
        // An already revealed cell is not counted again, so hintsUsed is the number of distinct
        // revealed cells.
        if (state.isComplete || cell in state.revealedCells) return
        _uiState.update { it.copy(entries = it.entries + (cell to letter), revealedCells = it.revealedCells + cell) }
        updateSolved()
    }

    /** Ends the game with the words solved so far. */
    fun giveUp() {
        // The isComplete check keeps a finished or abandoned game from ending and submitting a
        // second time.
        if (_uiState.value.isComplete) return
        _uiState.update { it.copy(isComplete = true, gaveUp = true) }
        submitGameResult()
    }

    /** The cells of solved words, which stay as they are. */
    private fun solvedCells(state: CrosswordUiState): Set<GridCell> =
        state.layout?.placements.orEmpty().filter { it.clue.number in state.solvedAtMs }.flatMap { it.cells }.toSet()

    /** Marks newly right words as solved; the game ends when every word is. */
    private fun updateSolved() {
        // Read once before the update, so every word completed by the same edit shares one
        // timestamp.
        val elapsed = sessionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L
        _uiState.update { state ->
            val layout = state.layout ?: return@update state
            // Only words not yet in solvedAtMs are checked, so an earlier word keeps its first
            // solve time.
            val newlySolved = layout.placements
                .filter { it.clue.number !in state.solvedAtMs && isSolved(it, state.entries) }
                .associate { it.clue.number to elapsed }
            state.copy(solvedAtMs = state.solvedAtMs + newlySolved)
        }
        val state = _uiState.value
        // The state is read after the update. The isComplete check means completion and submission
        // are triggered once.
        if (!state.isComplete && state.solvedCount == state.totalWords) {
            _uiState.update { it.copy(isComplete = true) }
            submitGameResult()
        }
    }

    /**
     * Sends the finished crossword to exactly one place: the daily challenge, a global challenge,
     * a peer challenge, or the mini-game result endpoint. Each solved word scores 100.
     */
    private fun submitGameResult() {
        // The state is read inside the coroutine, after the caller has already written the
        // completion flags.
        viewModelScope.launch {
            val state = _uiState.value
            val session = state.session ?: return@launch
            val layout = state.layout ?: return@launch
            // A call made while a submission is running does nothing.
            if (state.isSubmittingResult) return@launch
            _uiState.update { it.copy(isSubmittingResult = true, error = null) }
            val totalTimeMs = sessionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L
            // Each word's letters are joined with a space for every empty cell, and trailing
            // blanks are trimmed; for example, K and E typed in the first two of four cells give
            // KE. Unsolved words take the total time as their time.
            val answers = layout.placements.map { p ->
                CrosswordAnswer(
                    clueNumber = p.clue.number,
                    submittedWord = p.cells.joinToString("") { (state.entries[it] ?: ' ').toString() }.trimEnd(),
                    correct = p.clue.number in state.solvedAtMs,
                    timeMs = state.solvedAtMs[p.clue.number] ?: totalTimeMs,
                )
            }
            val clues = layout.placements.map { it.clue }
            // Five solved words score 500. Hints do not lower the score here; only their count is
            // sent.
            val score = state.solvedCount * 100
            try {
                // resultRoute receives the daily-result flow, the type, score, counts and time,
                // plus a lambda that maps the answers for challenges. The trailing block posts to
                // the mini-game endpoint, stores the response and then asks for newly unlocked
                // achievements.
                resultRoute.submit(
                    _dailyChallengeResult, MiniGameType.CROSSWORD, score, state.solvedCount, state.totalWords, totalTimeMs,
                    challengeAnswers = { ChallengeAnswerMapper.fromCrossword(answers, clues, totalTimeMs) },
                ) {
                    val response = apiService.submitCrosswordResult(
                        CrosswordResultRequest(session.sessionId, answers, totalTimeMs, hintsUsed = state.revealedCells.size)
                    )
                    _uiState.update { it.copy(gameResult = response) }
                    achievementApiService.checkForUnlockedAchievements { a -> _uiState.update { it.copy(unlockedAchievements = a) } }
                }
                // Reached only when the submission did not throw, so retry is disarmed and the
                // busy flag cleared.
                lastFailedOperation = null
                _uiState.update { it.copy(isSubmittingResult = false) }
            } catch (e: Exception) {
                _uiState.update { it.copy(isSubmittingResult = false) }
                fail(e, CrosswordOperation.SUBMIT_RESULT, "Failed to submit game results")
            }
        }
    }

    /**
     * Records which operation retry should repeat and shows the error. An AppError is kept as it
     * is, and any other exception is converted with logging. isLoading is cleared so that a failed
     * load stops its spinner.
     */
    private fun fail(e: Exception, operation: CrosswordOperation, context: String) {
        lastFailedOperation = operation
        _uiState.update {
            it.copy(isLoading = false, error = if (e is AppError) e else e.toLoggedAppError("CrosswordViewModel", context))
        }
    }

    /**
     * isSolved pairs cells with answer letters through zip, which stops at the shorter side, so it
     * expects a placement to have one cell per letter of its answer.
     */
    companion object {
        /** Share of the game's XP each revealed letter costs; the server applies it. */
        const val HINT_XP_COST_PERCENT = 5

        /** A word is solved when every one of its cells holds its letter, ignoring case. */
        internal fun isSolved(placement: CrosswordPlacement, entries: Map<GridCell, Char>): Boolean =
            placement.cells.zip(placement.answer.toList()).all { (cell, letter) -> entries[cell]?.uppercaseChar() == letter }

        /**
         * Swaps between HORIZONTAL and VERTICAL; used when the already selected cell is tapped
         * again.
         */
        private fun other(direction: WordDirection): WordDirection =
            if (direction == WordDirection.HORIZONTAL) WordDirection.VERTICAL else WordDirection.HORIZONTAL
    }
}
