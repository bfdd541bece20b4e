/*
 * Lays out the completion view as a full-width, horizontally centred column: an optional streak
 * line, then a heading and one PreviousRoundItem per round result, separated by fixed spacing.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import model.game.DailyChallengeRoundResult
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.StringResources

// Content of the completion view: the streak line, the round breakdown heading and
// the list of previous rounds.
@Composable
private fun DailyChallengeCompleteContent(
    streakSuffix: String?,
    themeColors: KwysvaColorScheme,
    roundResults: List<DailyChallengeRoundResult>,
    strings: StringResources
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null suffix hides the streak line, so the column can start straight at the round
        // breakdown.
        if (streakSuffix != null) {
            Text(
                text = streakSuffix,
                color = themeColors.success,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                textAlign = TextAlign.Center
            )
        }

        // An empty result list skips the heading as well, so no bare heading is shown.
        if (roundResults.isNotEmpty()) {
            // The gap is added only when a streak line sits above; otherwise the heading stays
            // flush at the top.
            if (streakSuffix != null) {
                Spacer(modifier = Modifier.height(KwysvaSpacing.m))
            }
            Text(
                text = strings.dailyChallengeRoundBreakdown,
                color = themeColors.primaryText,
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
            )
            Spacer(modifier = Modifier.height(KwysvaSpacing.s))
            roundResults.forEachIndexed { index, result ->
                PreviousRoundItem(result, index, themeColors, strings)
                // Spacers go only between items: with three results, gaps follow indices 0 and 1
                // but not 2, the lastIndex.
                if (index < roundResults.lastIndex) {
                    Spacer(modifier = Modifier.height(KwysvaSpacing.s))
                }
            }
        }
    }
}
