/*
 * Renders one leaderboard entry as a single row with a circular rank badge, the display name and a
 * score badge. Rank, name and score are read straight from the entry on each composition. The rank
 * takes its color from cardColor, while the name and score use the theme's cardContentColor.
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.LeaderboardEntry

import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing

// Content of a leaderboard card: rank badge, name column and score surface.
@Composable
private fun LeaderboardCardContent(
    entry: LeaderboardEntry,
    cardColor: Color,
    themeColors: KwysvaColorScheme
) {
    // Padding comes after fillMaxWidth, so the inset lies inside the full width; spacedBy puts an
    // M gap between the three children.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(KwysvaSpacing.L),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.M)
    ) {
        // Rank Badge
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(cardColor.copy(alpha = 0.15f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The rank gets a "#" prefix, so rank 3 shows "#3", drawn in full cardColor over the
            // same hue at 15% alpha in the 40dp circle.
            Text(
                text = "#${entry.rank}",
                style = MaterialTheme.typography.titleSmall,
                color = cardColor,
                fontWeight = FontWeight.Bold
            )
        }

        // Name
        Column(modifier = Modifier.weight(1f)) {
            // The parent Column's weight(1f) gives the name only the width left after the badge
            // and score are measured; one line with an ellipsis keeps a long name from pushing the
            // score aside.
            Text(
                text = entry.displayName,
                style = MaterialTheme.typography.titleMedium,
                color = themeColors.cardContentColor,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }

        // Score Badge
        Surface(
            shape = KwysvaShapes.sm,
            color = themeColors.cardContentColor.copy(alpha = 0.15f)
        ) {
            // This padding lies inside the Surface, so the tinted rounded shape reaches past the
            // score text.
            Box(
                modifier = Modifier.padding(
                    horizontal = KwysvaSpacing.M,
                    vertical = KwysvaSpacing.S
                )
            ) {
                // The score is shown as given, with no formatting applied here.
                Text(
                    text = entry.primaryScore,
                    style = MaterialTheme.typography.bodyMedium,
                    color = themeColors.cardContentColor,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}
