/*
 * Private helpers for a class card: one draws a small medium-weight label in the card's content
 * color, and two read the current value held by a pressed-state and a scale-state holder.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.StringResources

@Composable
private fun classCardTeacherText(strings: StringResources, themeColors: KwysvaColorScheme) {
    // Vertical padding is a fixed 2.dp, while horizontal padding follows the shared extra-small
    // spacing token.
    Text(
        text = strings.teacher,
        style = MaterialTheme.typography.labelSmall,
        color = themeColors.cardContentColor,
        fontWeight = FontWeight.Medium,
        modifier = Modifier.padding(horizontal = KwysvaSpacing.xs, vertical = 2.dp)
    )
}

/**
 * Reading value from a Compose State during composition subscribes the caller, so it recomposes
 * whenever the value changes.
 */
private fun classCardIsPressed(isPressed: State<Boolean>) = isPressed.value

/**
 * Returns the scale's current value, with the same recomposition behavior.
 */
private fun classCardScale(scale: State<Float>) = scale.value
