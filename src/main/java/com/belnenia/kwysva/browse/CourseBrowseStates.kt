/*
 * Supplies the three non-content views of course browsing: a skeleton grid while loading, a
 * centered message when no courses show, and an error message with a retry button. Each composable
 * is stateless and gets everything through its parameters. Colors and strings come from the
 * composition locals LocalKwysvaColors and LocalStringResources, so these must be called inside a
 * tree that provides them.
 */
package com.belnenia.kwysva.browse

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.belnenia.kwysva.components.Mascot
import com.belnenia.kwysva.components.MascotImage
import com.belnenia.kwysva.errors.userFacingMessage
import com.belnenia.kwysva.model.AppError

import resources.KwysvaSpacing
import resources.LocalStringResources
import resources.LocalKwysvaColors

@Composable
fun CourseBrowseLoadingState(modifier: Modifier = Modifier) {
    // Adaptive columns are at least 160dp wide: a width with room for two such cells gives two
    // columns, so the six skeletons form three rows.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = 160.dp),
        modifier = modifier,
        contentPadding = PaddingValues(KwysvaSpacing.M),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.M),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.M),
    ) {
        // Fixed number of placeholder cards while courses load
        items(6) {
            // Each skeleton gets a fresh Modifier, so the modifier passed to this state applies
            // only to the grid, not to the cards.
            CourseCardSkeleton(modifier = Modifier)
        }
    }
}

@Composable
fun CourseBrowseEmptyState(
    hasSearchQuery: Boolean,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.M),
        ) {
            MascotImage(mascot = Mascot.SEARCHING, modifier = Modifier.size(80.dp))
            // hasSearchQuery picks the headline: true means the search matched nothing, false
            // means there are no courses at all.
            Text(
                text = if (hasSearchQuery) strings.noCoursesFound else strings.courseBrowseNoCoursesYet,
                style = MaterialTheme.typography.titleMedium,
                color = colors.secondaryText,
                textAlign = TextAlign.Center,
            )
            // The hint to adjust filters appears only when there is a search query, since
            // otherwise there is nothing to adjust.
            if (hasSearchQuery) {
                Text(
                    text = strings.tryAdjustingFilters,
                    style = MaterialTheme.typography.bodyMedium,
                    color = colors.secondaryText,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

@Composable
fun CourseBrowseErrorState(
    error: AppError,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.M),
        ) {
            Text(
                text = strings.errorLoadingCourses,
                style = MaterialTheme.typography.titleMedium,
                color = colors.secondaryText,
                textAlign = TextAlign.Center,
            )
            // Under the generic headline, this line gives the specific cause, built from the
            // AppError using the current string resources.
            Text(
                text = error.userFacingMessage(strings),
                style = MaterialTheme.typography.bodyMedium,
                color = colors.secondaryText,
                textAlign = TextAlign.Center,
            )
            // onRetry is passed through unchanged and the button keeps no state, so the caller
            // must start the reload and replace this view.
            Button(
                onClick = onRetry,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.secondaryButtonBackground,
                    contentColor = colors.secondaryButtonContent,
                ),
            ) {
                Text(strings.retry)
            }
        }
    }
}
