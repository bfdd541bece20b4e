/*
 * Composables for pieces of the motivation screen: two button labels and the inner row of an
 * option card. Each one only reads what it is passed, which is the string resources, the theme
 * colors and a selection flag that the caller owns. The card row draws a square indicator and then
 * the option text, and both change look when the option is selected.
 */
package com.belnenia.kwysva.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.StringResources

// Labels of the back and next buttons on the motivation screen, and the card
// that presents one motivation option.

@Composable
private fun RowScope.motivationBackLabel(s: StringResources) {
    // The RowScope receiver means this can only be called where a RowScope is in scope, such as a
    // button's content; the receiver is not otherwise used.
    Text(s.back, style = MaterialTheme.typography.labelLarge)
}

@Composable
private fun RowScope.motivationNextLabel(s: StringResources) {
    // This differs from the back label only by its bold weight.
    Text(
        s.next, fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelLarge
    )
}

@Composable
private fun ColumnScope.motivationCardContent(
    isSelected: Boolean, themeColors: KwysvaColorScheme, motivation: String
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.L),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.size(24.dp).clip(KwysvaShapes.md)
                .background(if (isSelected) themeColors.progressFill else themeColors.progressTrack),
            contentAlignment = Alignment.Center
        ) {
            // The inner 12dp square is drawn only when selected, which leaves a 6dp ring of
            // progressFill on each side: (24 - 12) / 2 = 6.
            if (isSelected) Box(
                modifier = Modifier.size(12.dp).clip(KwysvaShapes.sm)
                    .background(themeColors.primaryBackground)
            )
        }
        Spacer(Modifier.width(KwysvaSpacing.M))
        // Bold text repeats the selection cue.
        Text(
            motivation, color = themeColors.primaryText, style = MaterialTheme.typography.bodyLarge,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
        )
    }
}
