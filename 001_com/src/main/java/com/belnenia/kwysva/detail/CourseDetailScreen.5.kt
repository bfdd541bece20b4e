package com.belnenia.kwysva.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.detail.components.LessonCard
import com.belnenia.kwysva.model.LessonProgressData
import resources.KwysvaSpacing
import resources.LocalKwysvaColors

@Composable
private fun AnimatedLessonCard(
    lesson: LessonProgressData,
    index: Int,
    onClick: () -> Unit,
    onStartClick: () -> Unit
) {
    // Spacing is applied outside the card.
    LessonCard(
        lesson = lesson,
        onClick = onClick,
        onStartClick = onStartClick,
        index = index,
        modifier = Modifier.padding(
            horizontal = KwysvaSpacing.m,
            vertical = KwysvaSpacing.xs
        )
    )
}

/**
 * The caller's modifier sizes the Box; the spinner stays a fixed 48 dp and is centered in whatever
 * area that gives.
 */
@Composable
internal fun CourseDetailLoadingState(modifier: Modifier = Modifier) {
    // Read from the composition local so the spinner follows the theme currently provided.
    val themeColors = LocalKwysvaColors.current

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(48.dp),
            color = themeColors.progressFill,
            strokeWidth = 4.dp
        )
    }
}
