/*
 * Maps a scored tile's letter state to theme colours: success, warning or a faded secondary text
 * colour. The letter text is white whatever the state.
 */
package com.belnenia.kwysva.games

import androidx.compose.ui.graphics.Color
import model.game.LetterState
import resources.KwysvaColorScheme

/** Fill of a scored guess-the-word tile: green when right, amber when misplaced, grey when absent. */
internal fun LetterState.backgroundColor(themeColors: KwysvaColorScheme): Color = when (this) {
    LetterState.CORRECT -> themeColors.success
    LetterState.PRESENT -> themeColors.warning
    // At 30% alpha, absent tiles stay dim behind the white letter.
    LetterState.ABSENT -> themeColors.secondaryText.copy(alpha = 0.3f)
}

/** Letters on scored tiles are white, on every fill. */
internal fun LetterState.textColor(themeColors: KwysvaColorScheme): Color = Color.White
