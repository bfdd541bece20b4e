/*
 * Renders one tappable, full-width Compose card for a motivation string, taking every color from
 * localKwysvaColors and switching container, border and text colors on isSelected. The caller owns
 * the selection and must flip isSelected in onClick for the look to change.
 */
package com.belnenia.kwysva.onboarding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import resources.KwysvaShapes
import resources.localKwysvaColors

// A selectable card that shows a motivation; the border marks the selected state.
@Composable
internal fun MotivationCard(
    motivation: String,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    val themeColors = localKwysvaColors.current
    val containerColor = if (isSelected) {
        themeColors.pillGradientSelectedStart
    } else {
        themeColors.cardBackground
    }
    // Unselected cards pair this transparent color with a 0.dp width, so only a selected card
    // shows the 2.dp progressFill outline.
    val borderColor = if (isSelected) {
        themeColors.progressFill
    } else {
        Color.Transparent
    }

    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(
            containerColor = containerColor,
        ),
        border = BorderStroke(
            width = if (isSelected) 2.dp else 0.dp,
            color = borderColor,
        ),
    ) {
        // The 16.dp padding sits inside the card shape, so the whole padded area is clickable.
        Text(
            text = motivation,
            style = MaterialTheme.typography.bodyLarge,
            color = if (isSelected) themeColors.dayNoGymText else themeColors.dayGymText,
            modifier = Modifier.padding(16.dp),
        )
    }
}
