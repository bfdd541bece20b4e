/*
 * Shows one recommendation as a full-width card holding a single row: a trend-up icon followed by
 * the item's title. Only the title is read from the item. Colors come from the current theme's
 * composition local, while shape and spacing come from the shared Kwysva resource objects. The
 * banner keeps no state and takes no click handler, so it only displays.
 */
package com.belnenia.kwysva.tre

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.TrendUp
import model.RecommendationItem
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors

@Composable
fun DifficultySuggestionBanner(
    item: RecommendationItem
) {
    // Read during composition, so the card redraws in the active theme's colors.
    val themeColors = LocalKwysvaColors.current

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = KwysvaShapes.card,
        colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        // spacedBy leaves a gap of KwysvaSpacing.m between the icon and the title, and
        // CenterVertically centers the 20dp icon against the text.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = KwysvaSpacing.l, vertical = KwysvaSpacing.m),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null contentDescription means accessibility services skip the icon and announce
            // only the title.
            Icon(
                imageVector = PhosphorIcons.Regular.TrendUp,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = themeColors.accent,
            )
            // The title is limited to one line with a trailing ellipsis, so a long title cannot
            // make the banner taller.
            Text(
                text = item.title,
                style = MaterialTheme.typography.bodyMedium,
                color = themeColors.primaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
