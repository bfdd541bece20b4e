/*
 * Draws a small themed progress spinner centred in a full-width box with vertical padding, sized
 * to sit as the last row of a paging list. Its colour comes from LocalKwysvaColors, so it must be
 * composed under a theme that provides that local.
 */
package com.belnenia.kwysva.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import resources.KwysvaSpacing
import resources.LocalKwysvaColors

/** Small centred spinner shown at the end of a list while its next page loads. */
@Composable
fun LoadingMoreIndicator(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = KwysvaSpacing.m),
        contentAlignment = Alignment.Center,
    ) {
        // The 24 dp size and 2 dp stroke match the loading spinner in QuizImage, so waiting states
        // look alike across screens.
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = LocalKwysvaColors.current.progressFill,
            strokeWidth = 2.dp,
        )
    }
}
