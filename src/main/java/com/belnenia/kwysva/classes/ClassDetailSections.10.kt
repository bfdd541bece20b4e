/*
 * Draws the inner body of a challenge card from values the caller has already resolved: colours,
 * icon, localized strings, names, scores and status text. It holds no state and reads nothing
 * else. Content is laid out left to right as an icon disc, a flexible text column and a status
 * badge. All tints come from themeColors.cardContentColor at different alphas, except the badge,
 * which uses statusColor.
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
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.StringResources

/**
 * Body of a challenge card: the game icon, the opponent line with game label and
 * optional score, and the status badge on the right.
 */
@Composable
private fun ChallengeCardContent(
    themeColors: KwysvaColorScheme,
    statusColor: Color,
    gameIcon: ImageVector,
    strings: StringResources,
    opponentName: String,
    gameLabel: String,
    myScore: Int?,
    oppScore: Int?,
    statusText: String
) {
    // The outer row fills the card width with large padding. Icon disc, text column and badge are
    // spaced evenly and centred vertically.
    Row(
        modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.l),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A fixed 40dp circle filled with the content colour at 15% alpha sits behind a 20dp icon.
        // The icon therefore keeps a 10dp margin on each side.
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(themeColors.cardContentColor.copy(alpha = 0.15f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // A null contentDescription marks the icon as decorative for accessibility services.
            // The opponent line beside it carries the meaning.
            Icon(
                imageVector = gameIcon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = themeColors.cardContentColor
            )
        }

        // weight(1f) gives this column all width left after the disc and badge. A long opponent
        // name is then ellipsized on one line instead of pushing the badge off the card.
        Column(modifier = Modifier.weight(1f)) {
            // The opponent name is packed into an array as the only argument passed to
            // formatString with the classDetailExtraVsOpponent template.
            val os = arrayOf<Any?>(opponentName)
            Text(
                text = formatString(strings.classDetailExtraVsOpponent, os),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = themeColors.cardContentColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = gameLabel,
                    style = MaterialTheme.typography.bodySmall,
                    color = themeColors.cardContentColor.copy(alpha = 0.7f)
                )
                // Show the score only when at least one side has one; a missing side reads "?"
                if (myScore != null || oppScore != null) {
                    // With myScore = 3 and oppScore = null this renders "3 - ?".
                    Text(
                        text = "${myScore ?: "?"} - ${oppScore ?: "?"}",
                        style = MaterialTheme.typography.bodySmall,
                        fontWeight = FontWeight.Medium,
                        color = themeColors.cardContentColor.copy(alpha = 0.7f)
                    )
                }
            }
        }

        // The badge background is statusColor at 10% alpha, while its text uses the full
        // statusColor.
        Surface(
            color = statusColor.copy(alpha = 0.1f),
            shape = KwysvaShapes.sm
        ) {
            Text(
                text = statusText,
                modifier = Modifier.padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.xs),
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.Bold,
                color = statusColor
            )
        }
    }
}
