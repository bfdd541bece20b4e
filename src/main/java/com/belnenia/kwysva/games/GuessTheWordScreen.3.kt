/*
 * Lays out the in-progress board as a column of attempt counter, optional hint button, letter grid
 * and keyboard, all fed from one GuessTheWordUiState. The grid measures the space left for it and
 * derives one square cell size with wordleCellSize, which takes the smaller of a width fit and a
 * height fit from fittedCellSize. It then draws maxAttempts rows of wordLength cells at that fixed
 * size. Each cell takes its letter from wordleRowText and its colors from the evaluation of the
 * guess at that row, so submitted, typed and empty rows differ only in what those two sources
 * return. Every cell carries a test tag built by wordleCellTag.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belnenia.kwysva.games.components.HintButton
import com.belnenia.kwysva.presentation.GuessTheWordUiState
import com.belnenia.kwysva.presentation.WordleGuess
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaColorScheme
import resources.KwysvaRadius
import resources.KwysvaSpacing
import resources.LocalStringResources
import kotlin.math.floor

/**
 * Used both as the spacing between cells and inside the size fit, so the width the grid draws and
 * the width fittedCellSize plans for stay in step.
 */
private val WORDLE_GAP = 5.dp
/**
 * Applied last, after the width and height fits, so no cell is ever smaller than this.
 */
private val MIN_WORDLE_CELL_SIZE = 28.dp
/**
 * Caps the cell on large screens, so spare space becomes margin around the grid instead of bigger
 * cells.
 */
private val MAX_WORDLE_CELL_SIZE = 54.dp

/**
 * Stateless: every value comes from uiState and every event goes out through the callbacks. The
 * caller's modifier is applied to the outer Column that holds all four parts.
 */
@Composable
internal fun GuessTheWordBoard(
    uiState: GuessTheWordUiState,
    onUseHint: () -> Unit,
    onLetterClick: (Char) -> Unit,
    onBackspace: () -> Unit,
    onSubmitGuess: () -> Unit,
    themeColors: KwysvaColorScheme,
    modifier: Modifier = Modifier
) {
    val strings = LocalStringResources.current
    
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Shows the attempt being played against the total, e.g. attempt 3 of 6.
        // currentAttemptNumber comes from the state and is not counted from guesses here.
        Text(
            text = formatString(strings.guessTheWordGameAttemptCounter, uiState.currentAttemptNumber, uiState.maxAttempts),
            style = MaterialTheme.typography.labelMedium,
            color = themeColors.secondaryText
        )

        Spacer(Modifier.height(KwysvaSpacing.m))

        // The hint is offered only when the session has a lemma, and it is disabled while a hint
        // is loading or once the game is won or lost.
        if (uiState.session?.lemma != null) {
            // hintXpCostPercent is passed as xpCost unchanged, and hintText, once present, is
            // handed to the button to show.
            HintButton(
                xpCost = uiState.hintXpCostPercent,
                hint = uiState.hintText,
                onUseHint = onUseHint,
                enabled = !uiState.isFetchingHint && !uiState.isGameWon && !uiState.isGameLost,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.xs)
            )
            Spacer(Modifier.height(KwysvaSpacing.m))
        }

        // weight(1f) gives the grid only the height left after the counter, hint and keyboard, and
        // that leftover is the maxHeight the cell size is fitted to.
        WordleGrid(
            guesses = uiState.guesses,
            currentGuess = uiState.currentGuess,
            wordLength = uiState.wordLength,
            maxAttempts = uiState.maxAttempts,
            themeColors = themeColors,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        )
        Spacer(Modifier.height(KwysvaSpacing.m))
        // The keyboard sits below the grid at its own height. canSubmitGuess and isSubmittingGuess
        // are passed separately, and either one alone can leave Enter disabled.
        QwertyKeyboard(
            keyboardStates = uiState.keyboardStates,
            onLetterClick = onLetterClick,
            onBackspace = onBackspace,
            onSubmit = onSubmitGuess,
            canSubmit = uiState.canSubmitGuess,
            isSubmitting = uiState.isSubmittingGuess,
            themeColors = themeColors
        )
    }
}

/**
 * Knows nothing of game rules: the guesses list, the typed text and the two dimensions fully
 * decide what each cell shows.
 */
@Composable
private fun WordleGrid(
    guesses: List<WordleGuess>,
    currentGuess: String,
    wordLength: Int,
    maxAttempts: Int,
    themeColors: KwysvaColorScheme,
    modifier: Modifier = Modifier
) {
    // maxWidth and maxHeight are only readable inside this scope, which is why the cell size is
    // computed here rather than passed in.
    BoxWithConstraints(modifier = modifier, contentAlignment = Alignment.Center) {
        val cellSize = wordleCellSize(
            availableWidth = maxWidth,
            availableHeight = maxHeight,
            wordLength = wordLength,
            rows = maxAttempts
        )

        // The size is fixed to exactly wordLength cells and wordLength - 1 gaps, so the board is
        // centred in the Box rather than stretched to fill it.
        Column(
            modifier = Modifier
                .width(cellSize * wordLength + WORDLE_GAP * (wordLength - 1))
                .height(cellSize * maxAttempts + WORDLE_GAP * (maxAttempts - 1)),
            verticalArrangement = Arrangement.spacedBy(WORDLE_GAP),
        ) {
            // Row indices run from 0 to maxAttempts - 1. Rows below guesses.size are submitted
            // guesses, row guesses.size is the one being typed, and any later rows are blank.
            repeat(maxAttempts) { row ->
                val rowText = wordleRowText(guesses, currentGuess, row)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(WORDLE_GAP),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    repeat(wordLength) { col ->
                        val guess = guesses.getOrNull(row)
                        // An evaluation shorter than wordLength, or a row with no guess, yields
                        // null here. The cell then falls back to surfaceVariant and the plain text
                        // color.
                        val letterState = guess?.evaluation?.getOrNull(col)
                        // Null past the end of a short current guess leaves the cell empty.
                        // Characters beyond wordLength are never drawn.
                        val letter = rowText.getOrNull(col)
                        // Rows without a submitted guess have no evaluation and use
                        // surfaceVariant. Only the next free row (row == guesses.size) gets the
                        // primary border, marking where typing goes.
                        Box(
                            modifier = Modifier
                                .size(cellSize)
                                .clip(RoundedCornerShape(KwysvaRadius.xs))
                                .background(
                                    letterState?.backgroundColor(themeColors)
                                        ?: themeColors.surfaceVariant
                                )
                                .border(
                                    width = 1.dp,
                                    color = if (guess == null && row == guesses.size) {
                                        themeColors.primary
                                    } else {
                                        themeColors.border
                                    },
                                    shape = RoundedCornerShape(KwysvaRadius.xs)
                                )
                                .testTag(wordleCellTag(row, col)),
                            contentAlignment = Alignment.Center
                        ) {
                            // The font scales with the cell, e.g. 54dp gives about 29.7sp. Clip
                            // keeps an oversized glyph inside the cell.
                            Text(
                                text = letter?.toString().orEmpty(),
                                style = MaterialTheme.typography.titleMedium.copy(
                                    fontWeight = FontWeight.Bold,
                                    fontSize = (cellSize.value * 0.55f).sp
                                ),
                                color = letterState?.textColor(themeColors) ?: themeColors.text,
                                maxLines = 1,
                                overflow = TextOverflow.Clip,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Gives each cell a stable tag, e.g. "wordle-cell-2-4" for row 2, column 4.
 */
internal fun wordleCellTag(row: Int, column: Int): String = "wordle-cell-$row-$column"

/**
 * Worked example on a roomy area, 400×600dp with 5 letters and 6 rows. Width gives
 * floor((400-20)/5)=76 and height gives floor((600-25)/6)=95, so the 54dp cap decides and the cell
 * is 54dp.
 */
private fun wordleCellSize(
    availableWidth: Dp,
    availableHeight: Dp,
    wordLength: Int,
    rows: Int
): Dp {
    val widthLimit = fittedCellSize(availableWidth, wordLength)
    val heightLimit = fittedCellSize(availableHeight, rows)
    // The floor of 28dp wins over both fitted limits, so on a very small area the grid can be
    // larger than the space given. For example, 300×300dp with 5 letters and 6 rows: width gives
    // floor(280/5)=56, height gives floor(275/6)=45, so the cell is 45dp.
    return minOf(MAX_WORDLE_CELL_SIZE, widthLimit, heightLimit)
        .coerceAtLeast(MIN_WORDLE_CELL_SIZE)
}

// Largest whole-dp cell size that fits `count` cells and the gaps between them into `available`.
private fun fittedCellSize(available: Dp, count: Int): Dp {
    // A non-positive count returns the maximum, so it never lowers the minOf in wordleCellSize and
    // the division below never runs with zero.
    if (count <= 0) return MAX_WORDLE_CELL_SIZE
    // count - 1 gaps sit between count cells. For example, 5 cells need 4 gaps of 5dp, 20dp in
    // all, before the rest is shared out.
    val gaps = WORDLE_GAP * (count - 1)
    // Flooring to whole dp keeps count cells plus gaps within available instead of spilling over
    // by a fraction.
    return floor((available - gaps).value / count).dp
}

// Submitted word for the row, the guess being typed for the next free row, or empty otherwise.
private fun wordleRowText(guesses: List<WordleGuess>, currentGuess: String, rowIndex: Int): String =
    guesses.getOrNull(rowIndex)?.word ?: if (rowIndex == guesses.size) currentGuess else ""
