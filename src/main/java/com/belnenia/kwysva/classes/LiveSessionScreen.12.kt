/*
 * Renders two pieces of the live session screen: a stat card body that stacks an icon, a bold
 * value and a smaller label in a centred column, and a leaderboard badge that fills a string
 * template with an entry's total points. Both take colours from a passed KwysvaColorScheme, type
 * from MaterialTheme and gaps from KwysvaSpacing, and they share no state.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.LiveSessionLeaderboardEntryData
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.StringResources

// Card content of a stat card: icon, value and label stacked and centred.
@Composable
private fun ColumnScope.StatCardContent(
    themeColors: KwysvaColorScheme,
    icon: ImageVector,
    value: String,
    label: String
) {
    // Extends ColumnScope yet builds its own full-width Column, so the caller's column only places
    // this inner one.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(KwysvaSpacing.l),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs)
    ) {
        // A null contentDescription lets screen readers skip the icon and read the value and label
        // text instead.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier
                .size(20.dp),
            tint = themeColors.accent
        )
        // Bold titleLarge value over a smaller secondary-colour label gives the number priority.
        Text(
            text = value,
            color = themeColors.primaryText,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
        Text(
            text = label,
            color = themeColors.secondaryText,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

// Points badge text of a leaderboard entry.
@Composable
private fun LiveLeaderboardPointsBadge(
    strings: StringResources,
    entry: LiveSessionLeaderboardEntryData,
    themeColors: KwysvaColorScheme
) {
    // The resource template decides where the points number appears.
    val label = formatString(strings.liveSessionPointsBadge, entry.totalPoints)
    // Padding sits on the Text itself, since no badge container is drawn here.
    Text(
        text = label,
        modifier = Modifier.padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.xs),
        color = themeColors.accent,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelMedium
    )
}
