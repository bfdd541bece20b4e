/*
 * Runs the hangman mini-game screen. HangmanScreen collects the view model's state and wires its
 * actions. HangmanGameContent chooses between loading, error, board and result through
 * GameScreenScaffold. HangmanBoard draws the category, the gallows, the masked word, the hint
 * button and an A–Z keyboard. Each guess or hint goes out as a view-model call and comes back only
 * as a new state, so the board keeps no game state of its own. Gallows turns the state's progress
 * fraction into a count of strokes to draw, up to ten.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.analytics.LocalAnalyticsService
import com.belnenia.kwysva.components.gameExitGuard
import com.belnenia.kwysva.games.components.GameCompleteStat
import com.belnenia.kwysva.games.components.HintButton
import com.belnenia.kwysva.games.components.mascotForWinLoss
import com.belnenia.kwysva.presentation.HangmanUiState
import com.belnenia.kwysva.presentation.HangmanViewModel
import kotlin.math.ceil
import kotlinx.coroutines.launch
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/** Hangman: guess the Cornish word letter by letter from its category. */
@Composable
fun HangmanScreen(navController: NavHostController, viewModel: HangmanViewModel) {
    // State is collected with lifecycle awareness, so updates stop arriving while the screen is
    // below the started state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val analytics = LocalAnalyticsService.current
    val scope = rememberCoroutineScope()
    // The guard is enabled only while the game is unfinished, and the exit it ends in pops this
    // screen off the back stack; the result is passed down as the close action.
    val requestExit = gameExitGuard(enabled = !uiState.isComplete, onExit = { navController.popBackStack() })

    // All three effects are keyed on Unit, so each starts once when the screen enters composition
    // and is not restarted by recomposition: log the play, load a session, collect daily-challenge
    // results.
    LaunchedEffect(Unit) { analytics.logEvent(AnalyticsEvent.MiniGamePlayed("hangman")) }
    LaunchedEffect(Unit) { viewModel.loadSession() }
    // This collection suspends for as long as the screen stays composed and is cancelled with it,
    // handing each emitted result to a collector built on the nav controller.
    LaunchedEffect(Unit) { viewModel.dailyChallengeResult.collect(HangmanResultCollector(navController)) }

    // Play again reuses loadSession, the call the launch effect makes; back-to-course pops the
    // stack directly without the exit guard; the hint runs in the remembered scope, so it is
    // cancelled if the screen leaves composition while still running.
    HangmanGameContent(
        state = uiState,
        onCloseClicked = requestExit,
        onRetry = viewModel::retry,
        onGuess = viewModel::guessLetter,
        onHint = { scope.launch { useHangmanHint(viewModel) } },
        onPlayAgain = viewModel::loadSession,
        onBackToCourse = { navController.popBackStack() },
    )
}

@Composable
fun HangmanGameContent(
    state: HangmanUiState,
    onCloseClicked: () -> Unit,
    onRetry: () -> Unit,
    onGuess: (String) -> Unit,
    onHint: () -> Unit,
    onPlayAgain: () -> Unit,
    onBackToCourse: () -> Unit,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Loading shows only while nothing is on the board yet, so a reload with a question present
    // keeps the board visible.
    GameScreenScaffold(
        isLoading = state.isLoading && state.currentQuestion == null,
        error = state.error,
        isComplete = state.isComplete,
        isPlaying = state.currentQuestion != null,
        progress = state.progress,
        onCloseClicked = onCloseClicked,
        onRetry = onRetry,
        onExit = onBackToCourse,
        complete = {
            GameResultCompleteView(
                mascot = mascotForWinLoss(state.gameWon),
                title = if (state.gameWon) strings.feedbackHangmanWon else strings.feedbackHangmanLost,
                primaryStats = listOf(
                    GameCompleteStat(strings.wrongGuesses, "${state.wrongGuesses}/${state.maxWrongGuesses}", colors.error),
                ),
                result = state.gameResult,
                isSubmittingResult = state.isSubmittingResult,
                onPlayAgain = onPlayAgain,
                onExit = onBackToCourse,
                themeColors = colors,
                subtitle = state.currentQuestion?.let { "${it.word} · ${it.english}" },
            )
        },
    ) {
        HangmanBoard(state, colors, onGuess, onHint)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun HangmanBoard(
    state: HangmanUiState,
    colors: KwysvaColorScheme,
    onGuess: (String) -> Unit,
    onHint: () -> Unit,
) {
    val strings = LocalStringResources.current
    // The scaffold treats a null question as not playing, and the board likewise draws nothing
    // then.
    val question = state.currentQuestion ?: return
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = KwysvaSpacing.l)
            .widthIn(max = 560.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
        Text(text = "${strings.category}: ${question.category}", style = MaterialTheme.typography.labelLarge, color = colors.secondaryText)
        // The canvas is a fixed 160 dp square; the drawn parts grow with state.progress.
        Gallows(progress = state.progress, colors = colors, modifier = Modifier.size(160.dp))
        Text(
            text = "${strings.wrongGuesses}: ${state.wrongGuesses}/${state.maxWrongGuesses}",
            style = MaterialTheme.typography.labelMedium,
            color = colors.error,
        )
        // Hidden letters show as underscores.
        Text(
            text = state.currentLetters.joinToString(" ") { it?.uppercase() ?: "_" },
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            color = colors.primaryText,
        )
        // Hints and letter keys are both disabled once isSessionActive is false, so no input
        // reaches the view model after the round ends.
        HintButton(
            xpCost = HangmanViewModel.HINT_XP_COST_PERCENT,
            hint = state.currentHint,
            onUseHint = onHint,
            enabled = state.isSessionActive,
            modifier = Modifier.fillMaxWidth(),
        )
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            ('a'..'z').forEach { c ->
                val letter = c.toString()
                // A letter already in guessedLetters stays disabled, so the same key cannot be
                // sent twice; the match is by exact lowercase string.
                val tried = letter in state.guessedLetters
                FilledTonalButton(
                    onClick = { onGuess(letter) },
                    enabled = !tried && state.isSessionActive,
                    shape = KwysvaShapes.sm,
                    modifier = Modifier.size(width = 44.dp, height = 44.dp),
                    contentPadding = androidx.compose.foundation.layout.PaddingValues(0.dp),
                ) {
                    Text(letter.uppercase(), fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/** The gallows, drawn part by part as the wrong guesses are used up. */
@Composable
private fun Gallows(progress: Float, colors: KwysvaColorScheme, modifier: Modifier = Modifier) {
    // ceil rounds up, so any progress above zero shows at least one part: progress 0.25 gives
    // ceil(2.5) = 3 parts, which are base, post and beam; progress 0 draws nothing and progress 1
    // draws all ten.
    val parts = ceil(progress * GALLOWS_PARTS).toInt()
    val line = colors.primaryText
    val figure = colors.error
    Canvas(modifier = modifier) {
        val w = size.width
        val h = size.height
        val stroke = 4.dp.toPx()
        // Order matters, because only a prefix is drawn: base, post, top beam and rope in the line
        // colour, then head, body, two arms and two legs in the error colour. Positions are
        // fractions of the canvas size, so the figure scales with it.
        val segments: List<() -> Unit> = listOf(
            { drawLine(line, Offset(w * 0.1f, h * 0.95f), Offset(w * 0.6f, h * 0.95f), stroke) },
            { drawLine(line, Offset(w * 0.25f, h * 0.95f), Offset(w * 0.25f, h * 0.05f), stroke) },
            { drawLine(line, Offset(w * 0.25f, h * 0.05f), Offset(w * 0.7f, h * 0.05f), stroke) },
            { drawLine(line, Offset(w * 0.7f, h * 0.05f), Offset(w * 0.7f, h * 0.2f), stroke) },
            { drawCircle(figure, radius = h * 0.08f, center = Offset(w * 0.7f, h * 0.28f), style = Stroke(stroke)) },
            { drawLine(figure, Offset(w * 0.7f, h * 0.36f), Offset(w * 0.7f, h * 0.62f), stroke) },
            { drawLine(figure, Offset(w * 0.7f, h * 0.42f), Offset(w * 0.58f, h * 0.52f), stroke) },
            { drawLine(figure, Offset(w * 0.7f, h * 0.42f), Offset(w * 0.82f, h * 0.52f), stroke) },
            { drawLine(figure, Offset(w * 0.7f, h * 0.62f), Offset(w * 0.6f, h * 0.78f), stroke) },
            { drawLine(figure, Offset(w * 0.7f, h * 0.62f), Offset(w * 0.8f, h * 0.78f), stroke) },
        )
        // take caps at the list size, so a part count above ten still draws just the ten segments.
        segments.take(parts).forEach { draw -> draw() }
    }
}

/**
 * Must equal the number of entries in segments, because progress is scaled by it; with ten, the
 * figure is complete exactly at progress 1.
 */
private const val GALLOWS_PARTS = 10
