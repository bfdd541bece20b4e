/*
 * Renders letter keys. KeyboardRow maps a string of letters to equal-width keys, and KeyboardKey
 * turns one letter and its optional LetterState into a fixed-height colored tile that reports
 * taps. The row looks each letter up in keyboardStates and captures it in the click lambda, so the
 * key itself never needs to know which letter its callback passes on.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import model.game.LetterState
import resources.KwysvaColorScheme
import resources.KwysvaShapes

/**
 * Draws one key per character of letters, in order. An empty string draws an empty row.
 */
@Composable
internal fun KeyboardRow(
    letters: String,
    keyboardStates: Map<Char, LetterState>,
    onLetterClick: (Char) -> Unit,
    themeColors: KwysvaColorScheme
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally)
    ) {
        letters.forEach { letter ->
            val state = keyboardStates[letter]
            // weight(1f) splits the row width evenly after the 4dp gaps, so a row with fewer
            // letters gets wider keys.
            KeyboardKey(
                letter = letter,
                state = state,
                onClick = { onLetterClick(letter) },
                themeColors = themeColors,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * Height is fixed at 48dp, while the width comes entirely from the caller's modifier, which
 * KeyboardRow fills with weight(1f).
 */
@Composable
internal fun KeyboardKey(
    letter: Char,
    state: LetterState?,
    onClick: () -> Unit,
    themeColors: KwysvaColorScheme,
    modifier: Modifier = Modifier
) {
    // A null state means the letter has not been judged yet, and the key keeps the neutral card
    // background.
    val backgroundColor = when (state) {
        LetterState.CORRECT -> themeColors.success
        LetterState.PRESENT -> themeColors.warning
        // ABSENT reuses the secondary text color at 30% alpha, dimming the key.
        LetterState.ABSENT -> themeColors.secondaryText.copy(alpha = 0.3f)
        null -> themeColors.cardBackground
    }
    
    val textColor = when (state) {
        // CORRECT and PRESENT both sit on saturated fills, so their text is fixed white instead of
        // a theme color.
        LetterState.CORRECT -> androidx.compose.ui.graphics.Color.White
        LetterState.PRESENT -> androidx.compose.ui.graphics.Color.White
        LetterState.ABSENT -> themeColors.secondaryText
        null -> themeColors.primaryText
    }

    // clip comes before background and clickable, so both the fill and the click ripple follow the
    // KwysvaShapes.Xs outline.
    Box(
        modifier = modifier
            .height(48.dp)
            .clip(KwysvaShapes.Xs)
            .background(backgroundColor)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The key shows the Char exactly as given with no case change, so the row strings decide
        // the case on screen.
        Text(
            text = letter.toString(),
            color = textColor,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
        )
    }
}
