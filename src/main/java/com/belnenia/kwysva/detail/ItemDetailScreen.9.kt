/*
 * Draws the item's notes as a card with an info icon beside the note text, in one padded row.
 */
package com.belnenia.kwysva.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Info
import resources.KwysvaSpacing
import resources.LocalKwysvaColors

/**
 * Shows the notes in a card beside an info icon. The icon has no content description, so screen
 * readers announce only the note text. An empty string still renders the card and icon.
 */
@Composable
internal fun NotesSection(notes: String) {
    // Only the icon tint and the text colour come from the Kwysva scheme. The Card gets no
    // colours, so it uses the Material defaults.
    val themeColors = LocalKwysvaColors.current

    // Card content
    Card {
        // Top alignment keeps the icon level with the first line when long notes wrap. The text's
        // weight makes it take the width left after the 20 dp icon and the M spacing.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.L),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.M),
            verticalAlignment = Alignment.Top
        ) {
            // Info icon
            Icon(
                imageVector = PhosphorIcons.Regular.Info,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = themeColors.info
            )
            // Notes text
            Text(
                text = notes,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyMedium,
                color = themeColors.secondaryText
            )
        }
    }
}
