/*
 * Runs one word-search round. loadSession fetches the clues, builds the grid locally and starts a
 * countdown when the session has a time limit. Taps go through selectCell, which records a timed
 * WordSearchAnswer for each found word. Finding every word, or the timer reaching zero, calls
 * finish, which adds the missed words as wrong answers and hands everything to submitGameResult.
 * All screen data lives in one StateFlow of WordSearchUiState, while the start mark, the timer job
 * and the last failed operation are private state shared by retry and the timing code.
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
import kotlinx.coroutines.Job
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
import model.game.WordSearchAnswer
import model.game.WordSearchResultRequest

/**
 * Word Search: the server picks the words and their clues; the letter grid is built here. Find a
 * word by tapping its first and last letter. Timed sessions end when the time runs out.
 */
class WordSearchViewModel(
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
    private val random: Random = Random.Default,
) : ViewModel() {

    private val _uiState = MutableStateFlow(WordSearchUiState())
    val uiState: StateFlow<WordSearchUiState> = _uiState.asStateFlow()

    /** No replay: a round result emitted before the screen collects is lost. */
    private val _dailyChallengeResult = MutableSharedFlow<DailyChallengeRoundResult>()
    val dailyChallengeResult: SharedFlow<DailyChallengeRoundResult> = _dailyChallengeResult.asSharedFlow()

    /**
     * Built once with all the challenge ids, so the target of a submission is fixed for the
     * lifetime of this view model.
     */
    private val resultRoute = GameResultRoute(
        challengeId, challengeApiService, dailyChallengeId, dailyChallengeRoundNumber, globalChallengeId, globalChallengeApiService,
    )
    /**
     * Set by fail and by an empty grid, and cleared after a successful load or submit; retry reads
     * it.
     */
    private var lastFailedOperation: WordSearchOperation? = null
    private var timerJob: Job? = null
    /**
     * Monotonic, so answer times ignore changes to the wall clock. It is null before the first
     * load, which makes every recorded time 0.
     */
    private var sessionStartMark: TimeSource.Monotonic.ValueTimeMark? = null

    /** The operations retry() can run again. */
    private enum class WordSearchOperation { LOAD_SESSION, SUBMIT_RESULT }

    /**
     * When nothing has failed, retry does nothing.
     */
    fun retry() {
        when (lastFailedOperation) {
            WordSearchOperation.LOAD_SESSION -> loadSession()
            WordSearchOperation.SUBMIT_RESULT -> submitGameResult()
            null -> Unit
        }
    }

    fun loadSession() {
        // Stops a running countdown before the state is reset, so an old timer cannot finish the
        // new round.
        timerJob?.cancel()
        viewModelScope.launch {
            // Replaces the whole state, which drops the found words, answers and results of any
            // previous round.
            _uiState.value = WordSearchUiState(isLoading = true)
            try {
                // The global challenge id takes precedence over the peer challenge id when both
                // are set.
                val session = apiService.generateWordSearch(wordCount, difficulty, globalChallengeId ?: challengeId)
                // The grid is built with the difficulty the server returned, which can differ from
                // the one requested.
                val grid = WordSearchGrid.generate(session.words, session.difficulty, random)
                if (grid.placements.isEmpty()) {
                    lastFailedOperation = WordSearchOperation.LOAD_SESSION
                    _uiState.update {
                        it.copy(isLoading = false, error = AppError.ServerError(404, "No word search available. Please try again later."))
                    }
                    return@launch
                }
                lastFailedOperation = null
                // The clock starts only once the grid exists, so network and build time are not
                // counted.
                sessionStartMark = TimeSource.Monotonic.markNow()
                _uiState.value = WordSearchUiState(session = session, grid = grid, timeRemainingSeconds = session.timeLimitSeconds)
                // With no limit there is no timer, and the round ends only when every word is
                // found.
                session.timeLimitSeconds?.let { startTimer() }
            } catch (e: Exception) {
                fail(e, WordSearchOperation.LOAD_SESSION, "Failed to load the word search")
            }
        }
    }

    /**
     * The first tap marks a start, the second ends the selection: a line over a hidden word not
     * found yet (read either way) finds it. Tapping the start again clears it.
     */
    fun selectCell(cell: GridCell) {
        val state = _uiState.value
        val grid = state.grid ?: return
        if (state.isComplete) return
        val start = state.selectionStart
        if (start == null) {
            // A new first tap also clears the previous feedback.
            _uiState.update { it.copy(selectionStart = cell, lastFeedback = null) }
            return
        }
        if (start == cell) {
            _uiState.update { it.copy(selectionStart = null) }
            return
        }
        // A bent line makes line return null, so it is treated like a straight line that covers no
        // word.
        val placement = grid.line(start, cell)?.let { grid.wordAlong(it) }
        if (placement == null || placement.word in state.foundWords) {
            _uiState.update { it.copy(selectionStart = null, lastFeedback = GameFeedback.NotAMatch) }
            return
        }
        // Measured from the start of the round, not from the previous find.
        val timeMs = sessionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L
        _uiState.update {
            it.copy(
                selectionStart = null,
                foundWords = it.foundWords + placement.word,
                answers = it.answers + WordSearchAnswer(placement.clue.word, true, timeMs),
                lastFeedback = GameFeedback.randomFoundWord(random),
            )
        }
        // Compares against placements, not against the clue count, so words left out of the grid
        // are not needed to finish. Example: with 7 of 8 clues placed, the seventh find ends the
        // round.
        if (_uiState.value.foundWords.size == grid.placements.size) finish(timedOut = false)
    }

    /** Shows where a word starts; each hinted word costs XP at the end. */
    fun useHint(word: String) {
        // The argument is upper-cased so any casing matches. The set holds each word once, so
        // repeated hints on one word count as one.
        _uiState.update { state ->
            val known = state.grid?.placements.orEmpty().any { it.word == word.uppercase() }
            if (!known || state.isComplete || word.uppercase() in state.foundWords) state
            else state.copy(hintedWords = state.hintedWords + word.uppercase())
        }
    }

    private fun startTimer() {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            // Example: a 60-second limit gives 60 ticks of TICK_MS and then finish; a limit of 0
            // finishes at once.
            while ((_uiState.value.timeRemainingSeconds ?: 0) > 0) {
                delay(TICK_MS)
                _uiState.update { it.copy(timeRemainingSeconds = it.timeRemainingSeconds?.minus(1)) }
            }
            // The check keeps a round that is already complete from being finished and submitted
            // again.
            if (!_uiState.value.isComplete) finish(timedOut = true)
        }
    }

    private fun finish(timedOut: Boolean) {
        // When called from the timer, this cancels the calling job. finish never suspends, though,
        // so the rest of it still runs, and the submission starts in a new coroutine.
        timerJob?.cancel()
        val totalTimeMs = sessionStartMark?.elapsedNow()?.inWholeMilliseconds ?: 0L
        _uiState.update { state ->
            // Words not found count as wrong answers.
            val missed = state.grid?.placements.orEmpty()
                .filter { it.word !in state.foundWords }
                .map { WordSearchAnswer(it.clue.word, false, totalTimeMs) }
            // Example: 5 of 8 words found adds 3 answers marked wrong, each with the total time.
            state.copy(isComplete = true, timedOut = timedOut, selectionStart = null, totalTimeMs = totalTimeMs, answers = state.answers + missed)
        }
        submitGameResult()
    }

    /**
     * Sends the finished puzzle to exactly one place: the daily challenge, a global challenge, a
     * peer challenge, or the mini-game result endpoint. Each found word scores 100.
     */
    private fun submitGameResult() {
        viewModelScope.launch {
            val state = _uiState.value
            val session = state.session ?: return@launch
            val grid = state.grid ?: return@launch
            // The flag blocks a second submission while one is in flight, for example when retry
            // is tapped twice.
            if (state.isSubmittingResult) return@launch
            _uiState.update { it.copy(isSubmittingResult = true, error = null) }
            // Hints do not lower this score: 5 words found gives 500.
            val score = state.foundWords.size * 100
            val words = grid.placements.map { it.clue }
            try {
                // The trailing block is the mini-game endpoint path. It is the one that sends
                // hintsUsed and stores gameResult and the unlocked achievements.
                resultRoute.submit(
                    _dailyChallengeResult, MiniGameType.WORD_SEARCH, score, state.foundWords.size, state.totalWords, state.totalTimeMs,
                    challengeAnswers = { ChallengeAnswerMapper.fromWordSearch(state.answers, words, state.totalTimeMs) },
                ) {
                    val response = apiService.submitWordSearchResult(
                        WordSearchResultRequest(session.sessionId, state.answers, state.totalTimeMs, hintsUsed = state.hintedWords.size)
                    )
                    _uiState.update { it.copy(gameResult = response) }
                    achievementApiService.checkForUnlockedAchievements { a -> _uiState.update { it.copy(unlockedAchievements = a) } }
                }
                lastFailedOperation = null
                _uiState.update { it.copy(isSubmittingResult = false) }
            } catch (e: Exception) {
                // The flag is cleared before fail, so it cannot block a later retry.
                _uiState.update { it.copy(isSubmittingResult = false) }
                fail(e, WordSearchOperation.SUBMIT_RESULT, "Failed to submit game results")
            }
        }
    }

    private fun fail(e: Exception, operation: WordSearchOperation, context: String) {
        lastFailedOperation = operation
        _uiState.update {
            // An AppError is shown as it is; any other exception is converted and logged under
            // this class's tag with the given context.
            it.copy(isLoading = false, error = if (e is AppError) e else e.toLoggedAppError("WordSearchViewModel", context))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the countdown when the view model is discarded.
        timerJob?.cancel()
    }

    companion object {
        private const val TICK_MS = 1000L

        /** Share of the game's XP each hinted word costs; the server applies it. */
        const val HINT_XP_COST_PERCENT = 10
    }
}
