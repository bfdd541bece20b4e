/*
 * Stacks an optional heading over a full-width card and renders caller-supplied rows inside it,
 * taking the heading color and card background from the same theme colors.
 */
package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors

/**
 * A settings group with an uppercase heading above a content card.
 *
 * @param title uppercase section heading; null omits it.
 * @param content the section's rows.
 */
@Composable
private fun AccountSection(title: String? = null, content: @Composable ColumnScope.() -> Unit) {
    val theme = LocalKwysvaColors.current
    // spacedBy places its gap only between children, so with a null title the card sits alone and
    // no leading gap appears.
    Column(
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
        horizontalAlignment = Alignment.Start
    ) {
        if (title != null) {
            Text(
                text = title.uppercase(),
                style = MaterialTheme.typography.labelMedium,
                color = theme.secondaryText,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(start = KwysvaSpacing.xs)
            )
        }
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = theme.cardBackground),
            shape = KwysvaShapes.card,
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            // The card's body is a ColumnScope, so the caller's rows stack vertically and may use
            // column-only modifiers such as weight.
            content()
        }
    }
}
