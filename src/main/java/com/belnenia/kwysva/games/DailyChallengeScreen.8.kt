/*
 * Renders a Compose card summarising one daily-challenge round: a numbered badge, the round's game
 * name and description, and its question count. The caller supplies the strings, theme colours and
 * badge colour, so the card holds no state of its own.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import model.game.DailyChallengeRound
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.StringResources

// Card that lays out a round's badge, its name and description, and its question count.
@Composable
private fun RoundOverviewCard(
    round: DailyChallengeRound,
    strings: StringResources,
    themeColors: KwysvaColorScheme,
    badgeColor: Color
) {
    Card {
        // Full width plus CenterHorizontally centres every child across the card, while
        // TextAlign.Center on the name and description keeps wrapped lines centred too.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The badge background comes from the caller's badgeColor, clipped to the md shape,
            // with the number padded inside it.
            Surface(
                modifier = Modifier.padding(bottom = KwysvaSpacing.m),
                shape = KwysvaShapes.md,
                color = badgeColor
            ) {
                // roundIndex is shown plus one, so index 0 displays "1" and index 2 displays "3".
                Text(
                    text = "${round.roundIndex + 1}",
                    color = themeColors.primaryText,
                    modifier = Modifier.padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.s)
                )
            }

            // Both the title and the description below it are looked up from the same gameType
            // through strings, so they always describe the same game type.
            Text(
                text = gameTypeName(strings, round.gameType),
                color = themeColors.primaryText,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold)
            )

            // A small gap separates the name from the description, and a larger one follows before
            // the statistics row.
            Spacer(Modifier.height(KwysvaSpacing.s))

            Text(
                text = gameTypeDescription(strings, round.gameType),
                color = themeColors.secondaryText,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )

            Spacer(Modifier.height(KwysvaSpacing.l))

            // SpaceEvenly with a single column centres that column, and any further stat columns
            // would be spread evenly across the width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The count is drawn bold in the accent colour, and its label underneath uses
                    // the secondary text colour.
                    Text(
                        text = round.questionCount.toString(),
                        color = themeColors.accent,
                        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
                    )
                    Text(
                        text = strings.questions,
                        color = themeColors.secondaryText,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}
