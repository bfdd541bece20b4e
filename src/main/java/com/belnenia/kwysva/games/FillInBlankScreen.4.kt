/*
 * Fill-in-the-blank game UI pieces: a carded free-text answer field, a hint toggle that reveals
 * the hint with an animation, and the end-of-game summary. None of them keeps state. The typed
 * answer, whether the hint is shown and whether a result is being submitted all come in as
 * parameters, and user actions leave through callbacks, so the caller owns the game state.
 * Localized strings are read from LocalStringResources, while colors are passed in explicitly.
 */
package com.belnenia.kwysva.games

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.games.components.GameCompleteStat
import com.belnenia.kwysva.games.components.GameCompleteView
import com.belnenia.kwysva.games.components.mascotForAccuracy
import com.belnenia.kwysva.games.components.playAgainAndContinue
import com.belnenia.kwysva.presentation.FillInBlankGameStats
import kotlin.math.roundToInt
import model.game.MiniGameResultResponse
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.LocalStringResources

/**
 * Wraps the answer field in a full-width card with 2dp elevation. answer, isAnswerSubmitted and
 * onAnswerChange are forwarded unchanged to freeTextContent, so the text shown is whatever the
 * caller last passed in.
 */
@Composable
internal fun FreeTextInput(
    answer: String,
    isAnswerSubmitted: Boolean,
    onAnswerChange: (String) -> Unit,
    themeColors: KwysvaColorScheme,
) {
    val strings = LocalStringResources.current
    Card(
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The Card's ColumnScope is passed along so the content can use column-scoped modifiers.
        freeTextContent(isAnswerSubmitted, themeColors, answer, onAnswerChange, strings)
    }
}

/**
 * hintUsed drives both the button label and the hint visibility, and this composable never changes
 * it. For either to change, onToggleHint has to lead the caller to pass a new hintUsed.
 */
@Composable
internal fun HintSection(
    hint: String,
    hintUsed: Boolean,
    onToggleHint: () -> Unit,
    themeColors: KwysvaColorScheme,
) {
    val strings = LocalStringResources.current

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 48dp minimum height keeps the button at the usual minimum touch-target size.
        OutlinedButton(
            onClick = onToggleHint,
            modifier = Modifier.heightIn(min = 48.dp),
        ) {
            // The label is chosen from hintUsed, so it changes in step with the hint's visibility
            // below.
            hintToggleLabel(hintUsed, strings)
        }

        // The hint text is visible only while hintUsed is true, and the button above toggles it.
        AnimatedVisibility(
            visible = hintUsed,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically(),
        ) {
            // The card stays composed through the exit animation, so the hint remains readable
            // while it fades and shrinks.
            hintCard(hint, themeColors)
        }
    }
}

/**
 * Builds the summary from stats (score and accuracy) and the optional result (XP and high score).
 * It chooses between action buttons and the submitting content from isSubmittingResult alone. If
 * submission ends with a null result, the actions return without an XP row or high-score flag.
 */
@Composable
internal fun FillInBlankCompleteView(
    stats: FillInBlankGameStats,
    gameResult: MiniGameResultResponse?,
    isSubmittingResult: Boolean,
    themeColors: KwysvaColorScheme,
    onContinue: () -> Unit,
    onPlayAgain: () -> Unit,
) {
    val strings = LocalStringResources.current
    // Accuracy is treated as a fraction, so it is scaled by 100 and rounded. For example, 5
    // correct of 6 gives 0.833, which shows as "83%".
    val accuracyPercent = (stats.accuracy * 100).roundToInt()

    // Score shows raw counts, so 5 correct of 6 questions reads "5/6" next to "83%".
    val primaryStats = listOf(
        GameCompleteStat(
            label = strings.score,
            value = "${stats.correctCount}/${stats.totalQuestions}",
            color = themeColors.accent,
        ),
        GameCompleteStat(
            label = strings.accuracy,
            value = "$accuracyPercent%",
            color = themeColors.primaryText,
        ),
    )

    // The XP row appears only after a result arrives. Until then the secondary stats are an empty
    // list.
    val secondaryStats = gameResult?.let {
        // xpEarned gets a leading plus sign, so 20 reads "+20".
        listOf(
            GameCompleteStat(
                label = strings.xpEarned,
                value = "+${it.xpEarned}",
                color = themeColors.success,
            ),
        )
    } ?: emptyList()

    // Confetti shows only when the result exists and reports a new high score. A null result
    // counts as no high score.
    GameCompleteView(
        mascot = mascotForAccuracy(stats.accuracy),
        title = strings.fillInBlankGameCompleteTitle,
        primaryStats = primaryStats,
        themeColors = themeColors,
        isNewHighScore = gameResult?.isNewHighScore == true,
        newHighScoreLabel = strings.newHighScore,
        secondaryStats = secondaryStats,
        actions = if (isSubmittingResult) {
            // No play-again or continue actions are offered while the result is being submitted,
            // so the player cannot leave or restart mid-submission.
            emptyList()
        } else {
            playAgainAndContinue(onPlayAgain, onContinue)
        },
        extraContent = if (isSubmittingResult) {
            { completionSpinner(themeColors) }
        } else {
            // Once submission ends, no status content is shown and the normal actions return.
            null
        },
    )
}
