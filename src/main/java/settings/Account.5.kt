/*
 * Renders one labelled account detail: a muted label stacked above a full-width row that starts
 * with an accent-tinted icon and then shows whatever the caller puts in the trailing content slot.
 */
package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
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
import androidx.compose.ui.unit.dp
import resources.KwysvaSpacing
import resources.LocalKwysvaColors

@Composable
internal fun AccountInfoRow(
    icon: ImageVector,
    label: String,
    content: @Composable RowScope.() -> Unit,
) {
    // Colours are read from the composition local, so the row follows whichever palette an
    // enclosing provider supplies.
    val themeColors = LocalKwysvaColors.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = KwysvaSpacing.L, vertical = KwysvaSpacing.M),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.Xs),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.labelMedium,
            color = themeColors.secondaryText,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.M),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With a null content description the icon is treated as decorative, and the label
            // text alone describes the row to accessibility services.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = themeColors.accent,
            )
            // The caller's content runs in RowScope, so it can use weight or align, and it sits
            // after the icon with the same spacing.
            content()
        }
    }
}
