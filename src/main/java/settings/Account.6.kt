/*
 * Compose building blocks for account actions: a full-width tappable row and a status feedback
 * card. The row shows a leading icon or a progress spinner, a label and a trailing caret, and it
 * stops taking taps while loading. The card picks its icon, icon color and translucent background
 * from a single error flag.
 */
package settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.CaretRight
import com.adamglin.phosphoricons.regular.Check
import com.adamglin.phosphoricons.regular.WarningCircle
import resources.LocalKwysvaColors
import resources.KwysvaShapes
import resources.KwysvaSpacing

@Composable
internal fun AccountActionRow(
    icon: ImageVector,
    label: String,
    labelColor: Color,
    isLoading: Boolean,
    onClick: () -> Unit,
) {
    val themeColors = LocalKwysvaColors.current
    // The click handler is turned off while isLoading is true, so repeated taps cannot start the
    // action again before it finishes.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable(enabled = !isLoading, onClick = { onClick() })
                .padding(horizontal = KwysvaSpacing.L, vertical = KwysvaSpacing.M),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.M),
    ) {
        // The spinner and the icon share the 20dp size, so the label keeps its position when
        // loading starts or stops.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = labelColor,
                strokeWidth = 2.dp,
            )
        } else {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = labelColor,
            )
        }
        // weight(1f) gives the label all remaining width, which pushes the caret to the trailing
        // edge.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = labelColor,
            style = MaterialTheme.typography.titleMedium,
        )
        // The caret always uses tertiaryText, not labelColor, so it stays neutral even on a
        // colored row.
        Icon(
            imageVector = PhosphorIcons.Regular.CaretRight,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = themeColors.tertiaryText,
        )
    }
}

@Composable
private fun AccountFeedbackCard(
    message: String,
    isError: Boolean,
) {
    val themeColors = LocalKwysvaColors.current
    val iconColor = if (isError) themeColors.error else themeColors.success
    val icon = if (isError) PhosphorIcons.Regular.WarningCircle else PhosphorIcons.Regular.Check
    // The background uses the same color as the icon at 12% alpha, so the card gets a faint tint
    // that matches it.
    val backgroundTint = if (isError) themeColors.error.copy(alpha = 0.12f) else themeColors.success.copy(alpha = 0.12f)

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(containerColor = backgroundTint),
        elevation =
            CardDefaults.cardElevation(
                defaultElevation = 0.dp,
            ),
    ) {
        // The Card's content lambda has a ColumnScope receiver, and `this` passes that scope to
        // the content function.
        AccountFeedbackCardContent(icon, iconColor, message, this)
    }
}
