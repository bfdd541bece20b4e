/*
 * Renders the crossword game: CrosswordScreen collects the view model's state, starts the session
 * and logs the play, then hands the state and the view model callbacks to the stateless
 * CrosswordContent. CrosswordContent lets GameScreenScaffold choose among the loading, error,
 * result and playing views, and draws CrosswordBoard only once a layout exists. The board stacks a
 * pan-and-zoom grid, the selected clue, an on-screen A–Z keyboard, the hint button and the across
 * and down clue lists. Every tap goes straight back to the view model, whose updated state flows
 * down again; the screen itself keeps only the grid's zoom scale and pan offset.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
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
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.analytics.LocalAnalyticsService
import com.belnenia.kwysva.components.gameExitGuard
import com.belnenia.kwysva.games.components.GameCompleteStat
import com.belnenia.kwysva.games.components.HintButton
import com.belnenia.kwysva.games.components.mascotForAccuracy
import com.belnenia.kwysva.games.components.titleForAccuracy
import com.belnenia.kwysva.presentation.CrosswordLayout
import com.belnenia.kwysva.presentation.CrosswordUiState
import com.belnenia.kwysva.presentation.CrosswordViewModel
import com.belnenia.kwysva.presentation.GridCell
import model.game.WordDirection
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Scale 1 means no zoom; the same value is used when a new layout resets the grid and when a
 * double tap resets it, so both return to the same view.
 */
private const val INITIAL_GRID_SCALE = 1f

/** Crossword: fill the grid with the Cornish words for the English clues. */
@Composable
fun CrosswordScreen(navController: NavHostController, viewModel: CrosswordViewModel) {
    // Collected with the lifecycle, so state updates are not gathered while the screen is below
    // the started state; each new value recomposes everything below.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val analytics = LocalAnalyticsService.current
    // The guard is enabled only while the game is unfinished; once isComplete is true it is
    // switched off, and requestExit becomes the close action passed down.
    val requestExit = gameExitGuard(enabled = !uiState.isComplete, onExit = { navController.popBackStack() })

    // Each LaunchedEffect keyed on Unit runs once when the screen enters composition, not again on
    // recomposition.
    LaunchedEffect(Unit) { analytics.logEvent(AnalyticsEvent.MiniGamePlayed("crossword")) }
    LaunchedEffect(Unit) { viewModel.loadSession() }
    // Kept in its own effect because collect suspends for as long as the screen stays composed; if
    // it shared a block with loadSession and ran first, the load would never start.
    LaunchedEffect(Unit) { viewModel.dailyChallengeResult.collect(CrosswordScreenResultCollector(navController)) }

    // Play again reuses loadSession, the same call as the first load; onExit pops the back stack
    // directly without the guard, while the close button goes through requestExit.
    CrosswordContent(
        state = uiState,
        onCloseClicked = requestExit,
        onRetry = viewModel::retry,
        onSelectCell = viewModel::selectCell,
        onLetter = viewModel::enterLetter,
        onDelete = viewModel::deleteLetter,
        onHint = viewModel::revealLetter,
        onGiveUp = viewModel::giveUp,
        onPlayAgain = viewModel::loadSession,
        onExit = { navController.popBackStack() },
    )
}

@Composable
fun CrosswordContent(
    state: CrosswordUiState,
    onCloseClicked: () -> Unit,
    onRetry: () -> Unit,
    onSelectCell: (GridCell) -> Unit,
    onLetter: (Char) -> Unit,
    onDelete: () -> Unit,
    onHint: () -> Unit,
    onGiveUp: () -> Unit,
    onPlayAgain: () -> Unit,
    onExit: () -> Unit,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    val layout = state.layout
    // The spinner shows only while loading with no layout yet, so a reload that keeps a layout
    // leaves the board visible. Accuracy is progress as a fraction, truncated when shown: 0.75
    // gives 75% and 0.999 gives 99%, next to solved over total words such as 6/8.
    GameScreenScaffold(
        isLoading = state.isLoading && layout == null,
        error = state.error,
        isComplete = state.isComplete,
        isPlaying = layout != null,
        progress = state.progress,
        onCloseClicked = onCloseClicked,
        onRetry = onRetry,
        onExit = onExit,
        complete = {
            val accuracy = state.progress
            GameResultCompleteView(
                mascot = mascotForAccuracy(accuracy),
                title = titleForAccuracy(accuracy),
                primaryStats = listOf(
                    GameCompleteStat(strings.correct, "${state.solvedCount}/${state.totalWords}", colors.success),
                    GameCompleteStat(strings.accuracy, "${(accuracy * 100).toInt()}%", colors.accent),
                ),
                result = state.gameResult,
                isSubmittingResult = state.isSubmittingResult,
                onPlayAgain = onPlayAgain,
                onExit = onExit,
                themeColors = colors,
            )
        },
    ) {
        // Checking layout here narrows it to non-null for CrosswordBoard, even though isPlaying
        // already depends on the same value.
        if (layout != null) CrosswordBoard(state, layout, colors, onSelectCell, onLetter, onDelete, onHint, onGiveUp)
    }
}

/**
 * The opt-in is needed for FlowRow, which lays out the keyboard.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun CrosswordBoard(
    state: CrosswordUiState,
    layout: CrosswordLayout,
    colors: KwysvaColorScheme,
    onSelectCell: (GridCell) -> Unit,
    onLetter: (Char) -> Unit,
    onDelete: () -> Unit,
    onHint: () -> Unit,
    onGiveUp: () -> Unit,
) {
    val strings = LocalStringResources.current
    // Scrolling is applied before padding, so the horizontal padding lies inside the scrolling
    // area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = KwysvaSpacing.l)
            .widthIn(max = 640.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
        CrosswordGrid(state, layout, colors, onSelectCell)
        Text(text = strings.pinchToZoom, style = MaterialTheme.typography.labelSmall, color = colors.secondaryText)
        // The active clue line appears only when a placement is selected, reading for example "4
        // Across: clue text"; across is chosen for HORIZONTAL and down for anything else.
        state.selectedPlacement?.let { p ->
            Text(
                text = "${p.number} ${if (p.direction == WordDirection.HORIZONTAL) strings.across else strings.down}: ${p.clue.clue}",
                style = MaterialTheme.typography.titleMedium,
                color = colors.primaryText,
            )
        }
        // FlowRow wraps the 26 square 40dp letter keys and the wider delete key onto as many rows
        // as the width needs; letters are always sent in uppercase.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            ('A'..'Z').forEach { c ->
                FilledTonalButton(
                    onClick = { onLetter(c) },
                    shape = KwysvaShapes.sm,
                    modifier = Modifier.size(40.dp),
                    contentPadding = PaddingValues(0.dp),
                ) { Text(c.toString(), fontWeight = FontWeight.Bold) }
            }
            FilledTonalButton(
                onClick = onDelete,
                shape = KwysvaShapes.sm,
                modifier = Modifier.size(width = 64.dp, height = 40.dp),
                contentPadding = PaddingValues(0.dp),
            ) { Text("⌫") }
        }
        // Hint is enabled only when a cell is selected and that cell has not already been
        // revealed; the cost shown comes from the view model's constant.
        HintButton(
            xpCost = CrosswordViewModel.HINT_XP_COST_PERCENT,
            hint = null,
            onUseHint = onHint,
            enabled = state.selectedCell != null && state.selectedCell !in state.revealedCells,
            modifier = Modifier.fillMaxWidth(),
        )
        // Each list returns early and draws nothing when no placement has that direction.
        ClueList(strings.across, layout, WordDirection.HORIZONTAL, state, colors)
        ClueList(strings.down, layout, WordDirection.VERTICAL, state, colors)
        // The reveal label triggers giveUp.
        TextButton(onClick = onGiveUp) { Text(strings.reveal) }
    }
}

@Composable
private fun CrosswordGrid(
    state: CrosswordUiState,
    layout: CrosswordLayout,
    colors: KwysvaColorScheme,
    onSelectCell: (GridCell) -> Unit,
) {
    // Scale and offset live in remembered state, and graphicsLayer reads them inside its block, so
    // gestures change the drawn transform without rebuilding the cells.
    val scale = remember { mutableStateOf(INITIAL_GRID_SCALE) }
    val offset = remember { mutableStateOf(Offset.Zero) }
    // A new grid starts unzoomed.
    LaunchedEffect(layout) { resetCrosswordGrid(INITIAL_GRID_SCALE, scale, offset) }
    // Turned into a set once per composition so each cell's membership check below is a lookup
    // rather than a scan of the word's cells.
    val selectedCells = state.selectedPlacement?.cells.orEmpty().toSet()
    // Both gesture handlers are keyed on layout, so they restart for a new grid, and each block
    // runs its own detector; they sit before graphicsLayer, so touches are read in the box's
    // unscaled coordinates.
    Box(
        modifier = Modifier
            .pointerInput(layout) { crosswordGridPanZoom(scale, offset) }
            .pointerInput(layout) { crosswordGridDoubleTapReset(INITIAL_GRID_SCALE, scale, offset) }
            .graphicsLayer {
                scaleX = scale.value
                scaleY = scale.value
                translationX = offset.value.x
                translationY = offset.value.y
            },
    ) {
        Column {
            // Every cell of the rows-by-cols rectangle is drawn, so squares outside the solution
            // still take up space and keep the grid aligned.
            repeat(layout.rows) { row ->
                Row {
                    repeat(layout.cols) { col ->
                        val cell = GridCell(row, col)
                        val used = cell in layout.solution
                        // Branch order sets priority: unused cells always get the plain
                        // background, and the selected cell outranks its word, so a cell that is
                        // both selected and in the selected word gets alpha 0.45, not 0.18.
                        val background = when {
                            !used -> colors.primaryBackground
                            cell == state.selectedCell -> colors.accent.copy(alpha = 0.45f)
                            cell in selectedCells -> colors.accent.copy(alpha = 0.18f)
                            else -> colors.cardBackground
                        }
                        // Only cells in the solution get a border and respond to taps; the others
                        // have neither.
                        Box(
                            modifier = Modifier
                                .size(CELL_SIZE)
                                .background(background)
                                .then(if (used) Modifier.border(1.dp, colors.divider).clickable { onSelectCell(cell) } else Modifier),
                        ) {
                            // A word number is printed small in the top-left corner only where
                            // numberAt returns one.
                            layout.numberAt(cell)?.let {
                                Text("$it", fontSize = 8.sp, color = colors.secondaryText, modifier = Modifier.padding(2.dp))
                            }
                            // Shows the entered letter, or nothing when the cell has no entry;
                            // letters from hints appear in the warning colour, all other entries
                            // in the primary text colour.
                            Text(
                                text = state.entries[cell]?.toString().orEmpty(),
                                modifier = Modifier.align(Alignment.Center),
                                fontWeight = FontWeight.Bold,
                                color = if (cell in state.revealedCells) colors.warning else colors.primaryText,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ClueList(
    title: String,
    layout: CrosswordLayout,
    direction: WordDirection,
    state: CrosswordUiState,
    colors: KwysvaColorScheme,
) {
    // Keeps only placements of this direction, listed in ascending number order.
    val placements = layout.placements.filter { it.direction == direction }.sortedBy { it.number }
    if (placements.isEmpty()) return
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(text = title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, color = colors.primaryText)
        placements.forEach { p ->
            val solved = p.clue.number in state.solvedAtMs
            // Each line reads number, clue and answer length, with a tick once solved, for example
            // "3. clue (5) ✓".
            Text(
                text = "${p.number}. ${p.clue.clue} (${p.answer.length})" + if (solved) " ✓" else "",
                style = MaterialTheme.typography.bodyMedium,
                color = if (solved) colors.success else colors.primaryText,
            )
        }
    }
}

/**
 * Each cell is 36dp square before zoom, so a 10-column grid is 360dp wide at scale 1.
 */
private val CELL_SIZE = 36.dp
