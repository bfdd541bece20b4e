/*
 * Draws one row of a word-guessing grid as fixed-size letter tiles, each tile showing an optional
 * letter and coloured by an optional per-letter verdict. The row walks the expected word length,
 * taking the letter and verdict at each column, and hands them to the tile. The tile picks its
 * fill, border and text colour from the verdict first, then from whether the row is the active one
 * and holds a letter.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import model.game.LetterState
import resources.KwysvaColorScheme
import resources.KwysvaShapes

// Horizontal spacing between the cells of a grid row.
private val WORDLE_GAP = 6.dp

@Composable
private fun WordleGridRow(
    rowIndex: Int,
    word: String,
    feedback: List<LetterState>?,
    wordLength: Int,
    isCurrentRow: Boolean,
    cellSize: Dp,
    themeColors: KwysvaColorScheme
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(WORDLE_GAP, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top
    ) {
        // Looping to wordLength rather than word.length keeps a partly typed row at full width:
        // typing "ab" in a five-letter game yields two lettered tiles and three empty ones, and
        // letters beyond wordLength are not drawn.
        for (col in 0 until wordLength) {
            val letter = word.getOrNull(col)
            // A null feedback list, or one shorter than the row, leaves the tile uncoloured, as
            // for an unscored guess.
            val colorState = feedback?.getOrNull(col)
            WordleCell(
                modifier = Modifier.testTag(wordleCellTag(rowIndex, col)),
                letter = letter,
                state = colorState,
                isActive = isCurrentRow,
                size = cellSize,
                themeColors = themeColors
            )
        }
    }
}

@Composable
private fun WordleCell(
    modifier: Modifier,
    letter: Char?,
    state: LetterState?,
    isActive: Boolean,
    size: Dp,
    themeColors: KwysvaColorScheme
) {
    val bgColor = when (state) {
        LetterState.CORRECT -> themeColors.success
        LetterState.PRESENT -> themeColors.warning
        LetterState.ABSENT -> themeColors.secondaryText.copy(alpha = 0.3f)
        null -> Color.Transparent
    }
    // Branch order matters: a scored tile drops its border even in the active row, so the accent
    // only shows on unscored, lettered tiles of the current row.
    val borderColor = when {
        state != null -> Color.Transparent
        isActive && letter != null -> themeColors.accent
        letter != null -> themeColors.secondaryText.copy(alpha = 0.5f)
        else -> themeColors.secondaryText.copy(alpha = 0.3f)
    }

    Box(
        modifier = modifier
            .size(size)
            .clip(KwysvaShapes.xs)
            .background(bgColor)
            .border(2.dp, borderColor, KwysvaShapes.xs),
        contentAlignment = Alignment.Center
    ) {
        if (letter != null) {
            Text(
                text = letter.toString().uppercase(),
                color = if (state != null) Color.White else themeColors.primaryText,
                // Auto-size so the glyph never overflows the tile edge.
                autoSize = TextAutoSize.StepBased(maxFontSize = MaterialTheme.typography.titleLarge.fontSize),
                maxLines = 1,
                style = MaterialTheme.typography.titleLarge.copy(
                    fontWeight = FontWeight.Bold
                )
            )
        }
    }
}
