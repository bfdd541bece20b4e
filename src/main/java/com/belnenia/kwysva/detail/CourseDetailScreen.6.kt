/*
 * Shows the course detail error view: a fixed heading, a message derived from the AppError, and a
 * retry button, stacked and centred. It holds no state; it renders whatever error it is given and
 * passes button taps straight to onRetry.
 */
package com.belnenia.kwysva.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.belnenia.kwysva.errors.userFacingMessage
import com.belnenia.kwysva.model.AppError
import resources.KwysvaSpacing
import resources.localKwysvaColors
import resources.localStringResources

// ─── Error State ──────────────────────────────────────────────────────────────

@Composable
internal fun CourseDetailErrorState(error: AppError, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    // Colours and strings come from localKwysvaColors and localStringResources, so the view
    // follows the theme and language provided above it.
    val colors = localKwysvaColors.current
    val strings = localStringResources.current

    // The Box centres the column within the space the caller's modifier gives it; without a size
    // modifier it just wraps its content.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // spacedBy puts an m gap between heading, message and button, and TextAlign.Center keeps
        // wrapped lines of both texts centred too.
        Column(
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = strings.courseDetailErrorLoadingCourse,
                color = colors.secondaryText,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
            // The heading above is fixed, while this line depends on the error; both come from the
            // same string resources, so they follow the same locale.
            Text(
                text = error.userFacingMessage(strings),
                color = colors.secondaryText,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            // Retry only invokes the callback and keeps no state, so the caller must change the
            // error state for this view to go away.
            Button(
                onClick = onRetry,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.secondaryButtonBackground,
                    contentColor = colors.secondaryButtonContent,
                ),
            ) {
                // The button uses the secondary button colours rather than an accent, with a
                // localized label.
                Text(strings.courseDetailTryAgain)
            }
        }
    }
}
