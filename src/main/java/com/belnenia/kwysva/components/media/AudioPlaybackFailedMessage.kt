/*
 * Shows a full-width, centered line of error-colored warning text, taking its wording and color
 * from composition locals.
 */
package com.belnenia.kwysva.components.media

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Inline, centered warning text shown when audio playback fails.
 */
@Composable
fun AudioPlaybackFailedMessage(modifier: Modifier = Modifier) {
    // The wording comes from whatever string resources an enclosing provider supplies.
    val strings = LocalStringResources.current
    // The caller's modifier runs before fillMaxWidth, and the full width is what lets
    // TextAlign.Center center the message across the available space.
    Text(
        text = strings.audioPlaybackFailed,
        style = MaterialTheme.typography.bodySmall,
        color = LocalKwysvaColors.current.error,
        textAlign = TextAlign.Center,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = KwysvaSpacing.L, vertical = KwysvaSpacing.Xs)
    )
}
