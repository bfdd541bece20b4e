/*
 * Draws one past daily-challenge round as a card from a DailyChallengeRoundResult, using the given
 * strings and theme colours. The correct-over-total ratio is computed once and reused by both the
 * badge and the score text, so their colour choices come from the same number.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.utils.formatString
import model.game.DailyChallengeRoundResult
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.StringResources

// One entry of the previous-rounds list: a badge and the game type with its correct-answer
// count on the left, the score and points label on the right.
@Composable
private fun PreviousRoundItem(
    result: DailyChallengeRoundResult,
    index: Int,
    strings: StringResources,
    themeColors: KwysvaColorScheme
) {
    // Checking for a positive total keeps a round with no questions from dividing by zero, which
    // for floats would give NaN. Such a round gets 0 and falls into the lowest tier.
    val accuracy = if (result.questionsTotal > 0) {
        result.questionsCorrect.toFloat() / result.questionsTotal
    } else 0f
    // The branches are tested top-down and the first match wins. For example, 7 of 10 gives 0.7
    // and success, 4 of 10 gives 0.4 and accent, and 3 of 10 gives 0.3 and error.
    val badgeColor = when {
        accuracy >= 0.7f -> themeColors.success
        accuracy >= 0.4f -> themeColors.accent
        else -> themeColors.error
    }

    Card {
        // SpaceBetween pushes the badge-and-text group to the left edge and the score column to
        // the right edge of the full-width row.
        Row(
            modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.m),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Round badge
                Surface(
                    shape = KwysvaShapes.sm,
                    color = badgeColor
                ) {
                    // The fixed 40dp box gives every badge the same size whatever the emoji's
                    // width, so the rows line up.
                    Box(
                        modifier = Modifier.size(40.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "${result.gameType.emoji}",
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                }

                Column {
                    Text(
                        text = gameTypeName(strings, result.gameType),
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontWeight = FontWeight.Bold
                        ),
                        color = themeColors.primaryText
                    )
                    // The format string gets the correct count first and the total second, so its
                    // placeholders must expect them in that order.
                    Text(
                        text = formatString(
                            strings.dailyChallengeRoundCorrect,
                            result.questionsCorrect, result.questionsTotal
                        ),
                        style = MaterialTheme.typography.bodySmall,
                        color = themeColors.secondaryText
                    )
                }
            }

            Column(
                horizontalAlignment = Alignment.End
            ) {
                // Unlike the badge, the score has only two tiers, so anything below 0.7 uses
                // accent. A round with 3 of 10 correct shows an error-coloured badge next to an
                // accent-coloured score.
                Text(
                    text = "${result.score}",
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.Bold
                    ),
                    color = if (accuracy >= 0.7f) themeColors.success else themeColors.accent
                )
                Text(
                    text = strings.dailyChallengePoints,
                    style = MaterialTheme.typography.bodySmall,
                    color = themeColors.secondaryText
                )
            }
        }
    }
}
