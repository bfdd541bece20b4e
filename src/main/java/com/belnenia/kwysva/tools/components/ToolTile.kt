/*
 * Draws one tappable card whose accent colour tints both the icon and the optional stat line,
 * while the other parts take theme colours.
 */
package com.belnenia.kwysva.tools.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors

/** One tool of the Tools tab: icon, title, subtitle and, when given, a count such as "12 rules". */
@Composable
fun ToolTile(
    title: String,
    subtitle: String,
    statText: String?,
    icon: ImageVector,
    accent: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    // The card itself takes onClick, so the whole tile is one tap target.
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
    ) {
        // Spacing goes only between children that are present, so a null statText leaves no
        // trailing gap.
        Column(
            modifier = Modifier.padding(KwysvaSpacing.m),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
        ) {
            // A null description marks the icon as decorative, so screen readers skip it and read
            // the title and subtitle.
            Icon(imageVector = icon, contentDescription = null, tint = accent, modifier = Modifier.size(28.dp))
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = colors.primaryText,
            )
            Text(text = subtitle, style = MaterialTheme.typography.bodySmall, color = colors.secondaryText)
            // Drawn only when statText is non-null; an empty string still adds a blank line and
            // its spacing, unlike null.
            statText?.let {
                Text(text = it, style = MaterialTheme.typography.labelMedium, color = accent)
            }
        }
    }
}
