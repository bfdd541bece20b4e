/*
 * Draws a scrollable letter grid and a QWERTY keyboard whose keys are colored by LetterState, plus
 * a completion view that draws a progress row while a result is submitting. WordleGrid computes
 * one cell size from its constraints with wordleCellSize and takes each row's text from
 * wordleRowText and its states from the guess feedback. WordleGridRow then turns each column into
 * a WordleCell. QwertyKeyboard routes letter taps through a local haptic wrapper into KeyboardRow
 * and KeyboardKey, while backspace and submit reach their callbacks through KeyboardActionButton
 * without haptics. Apart from the grid's scroll position, nothing here holds state.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.presentation.WordleGuess
import model.game.GuessTheWordResultResponse
import model.game.LetterState
import resources.KwysvaColorScheme
import resources.LocalStringResources

/**
 * With no gap, the borders of neighbouring cells touch.
 */
private val WORDLE_GAP = 0.dp

/**
 * Draws every row, submitted or not, inside one scrolling column; the caller decides placement
 * through modifier.
 */
@Composable
fun WordleGrid(
    guesses: List<WordleGuess>,
    currentGuess: String,
    wordLength: Int,
    maxAttempts: Int,
    themeColors: KwysvaColorScheme,
    modifier: Modifier = Modifier,
) {
    // fillMaxWidth(0.95f) follows the caller's modifier, so it keeps 95% of whatever width the
    // caller allows, e.g. 380dp inside 400dp.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth(0.95f),
        contentAlignment = Alignment.Center,
    ) {
        // Computed inside BoxWithConstraints because maxWidth and maxHeight only exist in its
        // scope. They measure the 95%-width box, not the screen.
        val cellSize = wordleCellSize(maxWidth, maxHeight, wordLength, maxAttempts)
        
        // Scrolls when the rows need more height than is available.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(WORDLE_GAP),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // One row per attempt; with maxAttempts 0 no rows are drawn and the column is empty.
            for (rowIndex in 0 until maxAttempts) {
                val word = wordleRowText(guesses, currentGuess, rowIndex)
                // Rows without a submitted guess get null feedback, which sends them to the
                // fallback in WordleGridRow.
                val feedback = guesses.getOrNull(rowIndex)?.feedback
                // isCurrentRow needs both the input row and some typed text. With 2 guesses and
                // "CA" typed, row 2 is current. With nothing typed, no row is current, so no cell
                // gets the active border.
                WordleGridRow(
                    rowIndex = rowIndex,
                    word = word,
                    feedback = feedback,
                    wordLength = wordLength,
                    isCurrentRow = rowIndex == guesses.size && currentGuess.isNotEmpty(),
                    cellSize = cellSize,
                    themeColors = themeColors,
                )
            }
        }
    }
}

private fun wordleRowText(
    guesses: List<WordleGuess>,
    currentGuess: String,
    rowIndex: Int,
): String {
    // guesses[rowIndex] is only reached when rowIndex < guesses.size, so the direct index cannot
    // go out of range.
    return when {
        // Rows below guesses.size show past guesses, and the row at guesses.size shows the input.
        // If guesses.size reaches maxAttempts, the input is never drawn.
        rowIndex < guesses.size -> guesses[rowIndex].word
        rowIndex == guesses.size -> currentGuess
        else -> ""
    }
}

@Composable
@Suppress("LongParameterList")
private fun WordleGridRow(
    rowIndex: Int,
    word: String,
    feedback: List<LetterState>?,
    wordLength: Int,
    isCurrentRow: Boolean,
    cellSize: Dp,
    themeColors: KwysvaColorScheme,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(WORDLE_GAP)) {
        for (col in 0 until wordLength) {
            // Columns past the typed text get null and stay blank. Letters beyond wordLength are
            // never drawn.
            val letter = word.getOrNull(col)
            // Submitted rows take their state from server feedback. Otherwise a state is picked
            // here: a cell with no letter is always ABSENT, and a typed letter is ABSENT as well
            // until feedback arrives.
            val state = feedback?.getOrNull(col)
                ?: if (rowIndex < wordLength || letter == null) {
                    LetterState.ABSENT
                } else {
                    LetterState.ABSENT
                }
            // The active cell is the one just after the last typed letter, e.g. "CA" marks column
            // 2. When word fills all wordLength columns, col never equals word.length, so no cell
            // is active.
            WordleCell(
                letter = letter,
                state = state,
                isActive = isCurrentRow && col == word.length,
                modifier = Modifier,
                size = cellSize,
                themeColors = themeColors,
            )
        }
    }
}

@Composable
@Suppress(
    "MagicNumber",
    "ModifierMissing",
    "LongParameterList",
    "ModifierNotUsedAtRoot",
    "UnusedPrivateMember",
)
/**
 * Draws one square of the given size. The state picks the fill and text colors, and isActive picks
 * the border color and width.
 */
private fun WordleCell(
    modifier: Modifier,
    letter: Char?,
    state: LetterState,
    isActive: Boolean,
    size: Dp,
    themeColors: KwysvaColorScheme,
) {
    // Every cell has a definite state because WordleGridRow always falls back to ABSENT, so this
    // when needs no null branch.
    val backgroundColor = when (state) {
        LetterState.CORRECT -> themeColors.correctGreen
        LetterState.PRESENT -> themeColors.misplacedYellow
        LetterState.ABSENT -> themeColors.absentGray
    }

    // The active border wins over any state. Coloured cells get no border. ABSENT cells, including
    // empty ones, keep a divider outline so the empty grid stays visible.
    val borderColor = when {
        isActive -> themeColors.verbsAccent
        state == LetterState.ABSENT -> themeColors.divider
        else -> Color.Transparent
    }

    val textColor = when (state) {
        LetterState.CORRECT, LetterState.PRESENT -> Color.White
        LetterState.ABSENT -> themeColors.primaryText
    }

    // The border is drawn after the background, so it sits over the fill. An active cell gets a
    // 2dp border instead of 1dp.
    Box(
        modifier = modifier
            .size(size)
            .background(backgroundColor)
            .border(
                width = if (isActive) 2.dp else 1.dp,
                color = borderColor
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The letter is shown uppercase whatever case it was typed in, e.g. 'c' shows as "C"; a
        // null letter shows nothing.
        Text(
            text = letter?.uppercase() ?: "",
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
            color = textColor,
        )
    }
}

/**
 * Letter keys carry uppercase Chars, so keyboardStates must be keyed by uppercase letters for the
 * keys to take their colors.
 */
@Composable
@Suppress("LongParameterList")
fun QwertyKeyboard(
    keyboardStates: Map<Char, LetterState>,
    onLetterClick: (Char) -> Unit,
    onBackspace: () -> Unit,
    onSubmit: () -> Unit,
    canSubmit: Boolean,
    isSubmitting: Boolean,
    themeColors: KwysvaColorScheme,
) {
    // Read during composition and captured by the local function, because the click lambdas run
    // outside composition and cannot read the local themselves.
    val hapticFeedback = LocalHapticFeedback.current

    // Gives a haptic tap before passing the letter on
    fun onLetterClickWithHaptics(letter: Char) {
        // Only letter keys give a haptic tap. Backspace and submit do not.
        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        onLetterClick(letter)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A reference to the local function gives both rows the same haptic-then-letter behaviour
        // as the bottom letters.
        KeyboardRow(
            letters = "QWERTYUIOP",
            keyboardStates = keyboardStates,
            onLetterClick = ::onLetterClickWithHaptics,
            themeColors = themeColors,
        )
        KeyboardRow(
            letters = "ASDFGHJKL",
            keyboardStates = keyboardStates,
            onLetterClick = ::onLetterClickWithHaptics,
            themeColors = themeColors,
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Bottom row: backspace, seven letters, submit. With weights of 1 each and 1.3 for
            // submit, submit takes 1.3/9.3 of the width left after the gaps.
            KeyboardActionButton(
                text = "⌫",
                onClick = onBackspace,
                themeColors = themeColors,
                modifier = Modifier.weight(1f),
                accent = false,
            )
            // The bottom letters are built inline rather than with KeyboardRow so they can share
            // one Row with the two action buttons.
            listOf('Z', 'X', 'C', 'V', 'B', 'N', 'M').forEach { letter ->
                KeyboardKey(
                    letter = letter,
                    state = keyboardStates[letter],
                    onClick = { onLetterClickWithHaptics(letter) },
                    themeColors = themeColors,
                    modifier = Modifier.weight(1f),
                )
            }
            // The label stays as submit while a guess is being sent; only the disabled state shows
            // that a submit is running.
            KeyboardActionButton(
                text = LocalStringResources.current.submit,
                onClick = onSubmit,
                enabled = canSubmit && !isSubmitting,
                accent = true,
                themeColors = themeColors,
                modifier = Modifier.weight(1.3f),
            )
        }
    }
}

@Composable
@Suppress("LongParameterList")
private fun KeyboardRow(
    letters: String,
    keyboardStates: Map<Char, LetterState>,
    onLetterClick: (Char) -> Unit,
    themeColors: KwysvaColorScheme,
) {
    // Every key has weight 1 and the gaps are 6dp, so the nine keys of the middle row come out
    // wider than the ten of the top row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        letters.forEach { letter ->
            KeyboardKey(
                letter = letter,
                state = keyboardStates[letter],
                onClick = { onLetterClick(letter) },
                themeColors = themeColors,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

@Composable
@Suppress("LongParameterList")
private fun KeyboardKey(
    letter: Char,
    state: LetterState?,
    onClick: () -> Unit,
    themeColors: KwysvaColorScheme,
    modifier: Modifier = Modifier,
) {
    // A null state, meaning a letter not yet judged, uses the neutral progressTrack color.
    val backgroundColor = when (state) {
        LetterState.CORRECT -> themeColors.correctGreen
        LetterState.PRESENT -> themeColors.misplacedYellow
        LetterState.ABSENT -> themeColors.absentGray
        null -> themeColors.progressTrack
    }
    // White text on any coloured state, primary text on neutral keys.
    val textColor = if (state == null) themeColors.primaryText else Color.White

    // The 42dp height matches KeyboardActionButton here, so the keys and action buttons in the
    // bottom row are the same height.
    Box(
        modifier = modifier
            .height(42.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(backgroundColor)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = letter.toString(),
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.Bold,
            color = textColor,
        )
    }
}

@Composable
private fun KeyboardActionButton(
    text: String,
    onClick: () -> Unit,
    themeColors: KwysvaColorScheme,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    accent: Boolean = false,
) {
    // Uses the same 6dp rounded shape and 42dp height as the letter keys. clickable with enabled
    // false drops taps, so a disabled submit never calls onSubmit.
    Box(
        modifier = modifier
            .height(42.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(
                when {
                    // Disabled and plain buttons share the track colour. Only the text colour
                    // tells a disabled button apart.
                    !enabled -> themeColors.progressTrack
                    // Only an enabled accent button, the submit key, gets verbsAccent.
                    accent -> themeColors.verbsAccent
                    else -> themeColors.progressTrack
                }
            )
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.Bold,
            color = when {
                !enabled -> themeColors.secondaryText
                accent -> Color.White
                else -> themeColors.primaryText
            },
        )
    }
}

@Suppress("UnusedParameter")
@Composable
fun GuessTheWordCompleteView(
    won: Boolean,
    attempts: Int,
    correctWord: String,
    gameResult: GuessTheWordResultResponse?,
    isSubmittingResult: Boolean,
    themeColors: KwysvaColorScheme,
    onContinue: () -> Unit,
    onPlayAgain: () -> Unit,
) {
    val strings = LocalStringResources.current

    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Submitting indicator
        if (isSubmittingResult) {
            // The row appears only while isSubmittingResult is true. The spinner is reduced to
            // 16dp with a 2dp stroke to sit beside the small bodySmall text.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    color = themeColors.progressFill,
                    strokeWidth = 2.dp,
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = strings.submittingResults,
                    color = themeColors.secondaryText,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
