/*
 * Supplies the keyboard's action button and the end-of-game summary. KeyboardActionButton picks
 * fill and text colors from the enabled and accent flags and ignores taps when disabled.
 * GuessTheWordCompleteView derives a title, subtitle and stat lists from the win flag, attempt
 * count, word and optional server result. It then hands them, with the mascot and the play-again
 * and continue actions, to the shared GameCompleteView.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.games.components.GameCompleteStat
import com.belnenia.kwysva.games.components.GameCompleteView
import com.belnenia.kwysva.games.components.mascotForWinLoss
import com.belnenia.kwysva.games.components.playAgainAndContinue
import com.belnenia.kwysva.utils.formatString
import model.game.GuessTheWordResultResponse
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.localStringResources

/**
 * Same 48dp height as KeyboardKey, so action buttons line up with the letter keys they share the
 * bottom row with.
 */
@Composable
internal fun KeyboardActionButton(
    text: String,
    onClick: () -> Unit,
    themeColors: KwysvaColorScheme,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    accent: Boolean = false,
) {
    // Disabled-and-accent must be checked before plain disabled, so a disabled accent button keeps
    // its success hue at 0.4 alpha.
    val bg = when {
        !enabled && accent -> themeColors.success.copy(alpha = 0.4f)
        // A disabled plain button keeps the card background at half alpha, so it fades rather than
        // changing hue.
        !enabled -> themeColors.cardBackground.copy(alpha = 0.5f)
        // An enabled accent button, such as Enter, uses the full success color, while plain
        // enabled buttons use cardBackground.
        accent -> themeColors.success
        else -> themeColors.cardBackground
    }
    // Disabled wins over accent, so disabled text is always dimmed secondary text, even on an
    // accent background.
    val textColor = when {
        !enabled -> themeColors.secondaryText.copy(alpha = 0.5f)
        accent -> Color.White
        else -> themeColors.primaryText
    }

    // With enabled false, clickable ignores taps.
    Box(
        modifier = modifier
            .height(48.dp)
            .clip(KwysvaShapes.xs)
            .background(bg)
            .clickable(enabled = enabled) { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            color = textColor,
        )
    }
}

// ---------------------------------------------------------------------------
// Complete View
// ---------------------------------------------------------------------------

@Composable
internal fun GuessTheWordCompleteView(
    won: Boolean,
    attempts: Int,
    correctWord: String,
    gameResult: GuessTheWordResultResponse?,
    isSubmittingResult: Boolean,
    themeColors: KwysvaColorScheme,
    onContinue: () -> Unit,
    onPlayAgain: () -> Unit,
) {
    val strings = localStringResources.current
    // Won in 2 gives guessTheWordGameAmazingTwoGuesses and won in 5 gives gameCompleteGreatJob. A
    // loss gives guessTheWordGameNiceTry whatever the count.
    val title = if (won) {
        // Only 1 to 3 attempts get a dedicated title; any other count, including 0, falls to the
        // generic one.
        when (attempts) {
            1 -> strings.guessTheWordGameIncredibleFirstTry
            2 -> strings.guessTheWordGameAmazingTwoGuesses
            3 -> strings.guessTheWordGameExcellentThreeGuesses
            else -> strings.gameCompleteGreatJob
        }
    } else {
        strings.guessTheWordGameNiceTry
    }

    val subtitle = if (won) {
        // A win shows a fixed subtitle without the word; only the loss subtitle names it.
        strings.guessTheWordGameCorrectSubtitle
    } else {
        // The loss subtitle shows the word in upper case.
        formatString(strings.guessTheWordGameWordWas, correctWord.uppercase())
    }

    // The attempts stat is always present, even before the result arrives, because it comes from
    // local state rather than from gameResult.
    val primaryStats = listOf(
        GameCompleteStat(
            label = strings.guessTheWordGameAttemptsLabel,
            value = "$attempts",
            color = themeColors.accent,
        ),
    )

    // A null result gives no XP or streak stats at all, rather than placeholder values.
    val secondaryStats = gameResult?.let {
        // Both stats come from the server response. For example, xpAwarded 25 shows as "+25" and
        // newWinStreak 4 shows as "4".
        listOf(
            GameCompleteStat(
                label = strings.xpEarned,
                value = "+${it.xpAwarded}",
                color = themeColors.success,
            ),
            GameCompleteStat(
                label = strings.guessTheWordGameWinStreak,
                value = "${it.newWinStreak}",
                color = themeColors.warning,
            ),
        )
    } ?: emptyList()

    // The loading row shows only while a submission is pending and no result has arrived yet; once
    // a result exists, or submission stops without one, no extra content is passed.
    GameCompleteView(
        mascot = mascotForWinLoss(won),
        title = title,
        primaryStats = primaryStats,
        actions = playAgainAndContinue(onPlayAgain, onContinue),
        themeColors = themeColors,
        subtitle = subtitle,
        secondaryStats = secondaryStats,
        extraContent = if (gameResult == null && isSubmittingResult) {
            { CompleteViewContent(themeColors, strings) }
        } else null,
    )
}
