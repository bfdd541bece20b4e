/*
 * Formats one leaderboard entry's experience total as a bold label, taking its colour from the
 * passed theme scheme and its padding from the shared spacing scale.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.belnenia.kwysva.model.LeaderboardEntry
import resources.KwysvaColorScheme
import resources.KwysvaSpacing

// Draws the experience-points label of a leaderboard row.
@Composable
private fun LeaderboardXpLabel(entry: LeaderboardEntry, themeColors: KwysvaColorScheme) {
    // The value is interpolated as is, so an integer xp of 1250 reads "1250 XP" with no digit
    // grouping or abbreviation.
    Text(
        text = "${entry.xp} XP",
        color = themeColors.cardContentColor,
        style = MaterialTheme.typography.labelMedium,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(
            horizontal = KwysvaSpacing.m,
            vertical = KwysvaSpacing.xs
        )
    )
}
