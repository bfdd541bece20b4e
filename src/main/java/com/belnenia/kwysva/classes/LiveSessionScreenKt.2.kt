/*
 * Draws one live-session leaderboard row as a card. The row holds a circular rank badge, the
 * player's name above a score summary, and a pill with correct and wrong counts. The badge colour
 * comes from the row's list position, while the number inside comes from entry.rank, so the caller
 * supplies both. All text comes from LocalStrings templates filled by formatString, and colours
 * come from LocalKwysvaColors.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.LiveSessionLeaderboardEntryData
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStrings
import resources.StringResources

/**
 * index is the zero-based position in the displayed list. It only drives the badge colour and is
 * never shown as text.
 */
@Composable
private fun LiveLeaderboardEntryCard(entry: LiveSessionLeaderboardEntryData, index: Int) {
    val themeColors: KwysvaColorScheme = LocalKwysvaColors.current
    val strings: StringResources = LocalStrings.current

    // Colour follows the list position, not entry.rank: positions 0–2 get fixed colours that
    // ignore the theme, and every later position uses the theme's muted text colour.
    val rankColor = when (index) {
        0 -> Color(0xFFFFC93C)
        1 -> Color(0xFF8AA6B8)
        2 -> Color(0xFFCD7F32)
        else -> themeColors.mutedText
    }

    // No colours, shape or elevation are passed, so this Card keeps the Material 3 defaults
    // instead of the theme's card colours.
    Card(
        content = {
            Row(
                modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.L),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.M)
            ) {
                // The badge circle is the rank colour at 15% alpha, behind the same colour drawn
                // at full strength in the text.
                Box(
                    modifier = Modifier.size(36.dp).background(
                        rankColor.copy(alpha = 0.15f),
                        CircleShape
                    ),
                    contentAlignment = Alignment.Center
                ) {
                    // The number comes from entry.rank, so ties the server reports show as given.
                    // For example, two rows can both read #2, while their badge colours still
                    // differ because they sit at different positions.
                    Text(
                        text = "#${entry.rank}",
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.Bold,
                        color = rankColor
                    )
                }

                // weight(1f) gives this column all width left over after the badge and the counts
                // pill, so a long name is cut to one ellipsized line.
                Column(verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.weight(1f)){
                    Text(
                        text = entry.displayName,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Medium,
                        color = themeColors.primaryText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The template receives correctAnswers then totalAnswered, in that order, e.g.
                    // 7 and 10.
                    Text(
                        text = formatString(
                            strings.liveSessionScoreOf,
                            entry.correctAnswers,
                            entry.totalAnswered
                        ),
                        style = MaterialTheme.typography.bodySmall,
                        color = themeColors.secondaryText
                    )
                }

                // The pill keeps its own natural width, so it, together with the badge, is what
                // the weighted name column shrinks around.
                Surface(
                    shape = KwysvaShapes.sm,
                    color = themeColors.accent.copy(alpha = 0.1f)
                ) {
                    val correctLabel =
                        formatString(strings.liveSessionCorrect, entry.correctAnswers)
                    // The wrong count comes from entry.wrongAnswers, not from totalAnswered minus
                    // correctAnswers.
                    val wrongLabel = formatString(strings.liveSessionWrong, entry.wrongAnswers)
                    // Both filled templates are joined by a middle dot on one line. For example, 7
                    // correct and 3 wrong gives the correct label, a dot, then the wrong label.
                    Text(
                        text = "$correctLabel · $wrongLabel",
                        style = MaterialTheme.typography.bodySmall,
                        color = themeColors.accent,
                        modifier = Modifier.padding(
                            horizontal = KwysvaSpacing.S,
                            vertical = KwysvaSpacing.XS
                        )
                    )
                }
            }
        })
}
