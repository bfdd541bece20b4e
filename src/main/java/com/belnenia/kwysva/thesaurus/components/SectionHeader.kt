/*
 * Draws a section heading as one row: an optional icon, a semi-bold title and an optional count
 * suffix. All three use the theme's secondary text colour, taken from LocalKwysvaColors. The row
 * adds more padding above than below, on top of whatever modifier the caller passes.
 */
package com.belnenia.kwysva.thesaurus.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import resources.KwysvaSpacing
import resources.LocalKwysvaColors

@Composable
fun SectionHeader(
    title: String,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    count: Int? = null,
) {
    // Read once so that the icon, title and count share the same colour.
    val themeColors = LocalKwysvaColors.current
    Row(
        modifier = modifier.padding(top = KwysvaSpacing.L, bottom = KwysvaSpacing.S),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.S),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative, so it has no content description; screen readers get their
        // meaning from the title text.
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = themeColors.secondaryText,
            )
        }
        Text(
            text = title,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
            color = themeColors.secondaryText,
        )
        // A null count leaves the suffix out. Zero still renders, so count = 0 shows "· 0".
        count?.let {
            Text(
                text = "· $it",
                style = MaterialTheme.typography.titleSmall,
                color = themeColors.secondaryText,
            )
        }
    }
}
