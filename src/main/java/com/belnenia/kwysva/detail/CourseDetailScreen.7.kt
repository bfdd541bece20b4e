/*
 * Draws the course detail screen's banner, course info block, loading state and error state.
 * BannerSection layers an image loaded by Coil over an accent-colored fallback, then draws a scrim
 * gradient over both. CourseInfoSection gets progress, streak and the first incomplete lesson id
 * as plain parameters and sends the chosen lesson id back through onStartLearning, so the caller
 * owns all course data and navigation. Depending on isProgressCardEnabled, it shows either a
 * progress card or a single start or continue button. Strings and theme colors are read from
 * composition locals each time these functions compose.
 */
package com.belnenia.kwysva.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil3.compose.LocalPlatformContext
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Play
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.CourseDetailData
import com.belnenia.kwysva.model.LessonProgressData
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaColorScheme
import resources.KwysvaColors
import resources.KwysvaSpacing
import resources.LocalKwysvaColorScheme
import resources.LocalStrings
import resources.StringResources

/** Banner image section. */
@Composable
private fun BannerSection(
    bannerUrl: String,
    accentColor: Color,
    courseName: String,
) {
    // The banner's content description comes from a localized template with the course name filled
    // in.
    val strings = LocalStrings.current

    // The banner height is fixed at 320dp whatever the image size, and ContentScale.Crop trims the
    // image to fill it.
    Box(
        modifier = Modifier.fillMaxWidth().height(320.dp),
    ) {
        // Background image or fallback
        Box(modifier = Modifier.fillMaxSize()) {
            // Loading and error both render the same plain accent fill, so a failed download looks
            // the same as one still in progress, and nothing retries it here.
            SubcomposeAsyncImage(
                model =
                    ImageRequest.Builder(LocalPlatformContext.current)
                        .data(bannerUrl)
                        .build(),
                contentDescription = formatString(strings.courseDetailBannerImage, courseName),
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                loading = { BannerFallback(accentColor) },
                error = { BannerFallback(accentColor) },
            )

            // Gradient scrim over the photo for readability
            Box(
                modifier =
                    Modifier.fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                0f to Color.Transparent,
                                0.6f to KwysvaColors.scrim.copy(alpha = 0.55f),
                                1f to KwysvaColors.scrim.copy(alpha = 0.9f),
                            ),
                        ),
            )
        }
    }
}

/** Fallback display when banner cannot be loaded. */
@Composable
private fun BannerFallback(accentColor: Color) {
    // Fills whatever size the parent gives. In the banner's fillMaxSize image slot that is the
    // whole 320dp area in flat accentColor. The scrim box in BannerSection is drawn after the
    // image slot, so it still darkens this fill.
    Box(
        modifier = Modifier.fillMaxSize().background(accentColor),
    )
}

/** Course information section with title, description, and creator. */
@Composable
private fun CourseInfoSection(
    course: CourseDetailData,
    overallProgress: Double,
    accentColor: Color,
    firstIncompleteLessonId: String?,
    courseStreak: Int,
    sessionCompletedToday: Boolean,
    onStartLearning: (String) -> Unit,
) {
    // Strings and colors are read from composition locals here rather than passed in, so this
    // section follows the current locale and theme on its own.
    val strings = LocalStrings.current
    // Only text colors come from the theme here. The button color comes from the accentColor
    // parameter, so it can differ from the theme's own palette.
    val themeColors = LocalKwysvaColorScheme.current

    // The title, description, metadata row and the progress card or start button are spaced m
    // apart, inside l padding on every side.
    Column(
        modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.l),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
        // Course title
        Text(
            text = course.name,
            style = MaterialTheme.typography.headlineMedium,
            color = themeColors.primaryText,
            fontWeight = FontWeight.Bold,
        )

        // Course description
        Text(
            text = course.description,
            style = MaterialTheme.typography.bodyLarge,
            color = themeColors.secondaryText,
        )

        // Course metadata (creator, lesson count, item count)
        androidx.compose.foundation.layout.FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
        ) {
            // Creator info
            course.creator?.let { creator ->
                Text(
                    text = formatString(strings.courseDetailCreatedBy, creator.name),
                    style = MaterialTheme.typography.bodyMedium,
                    color = themeColors.secondaryText,
                )
            }

            // Lesson count
            Text(
                text = formatString(strings.courseDetailLessonCount, course.lessonCount),
                style = MaterialTheme.typography.bodyMedium,
                color = themeColors.secondaryText,
            )

            // Item count
            Text(
                text = formatString(strings.courseDetailItemCount, course.itemCount),
                style = MaterialTheme.typography.bodyMedium,
                color = themeColors.secondaryText,
            )
        }

        // Progress card if user is enrolled
        if (isProgressCardEnabled()) {
            // When overallProgress is 1.0 or more, onContinueLearning is null, so a finished
            // course gets no continue action. Below 1.0 the lambda is passed even if
            // firstIncompleteLessonId is null, and a tap then does nothing.
            courseProgressCardUpgraded(
                overallProgress = overallProgress,
                accentColor = accentColor,
                lessonsCompleted = course.lessonsCompleted,
                totalLessons = course.lessonCount,
                totalItems = course.itemCount,
                streakCount = courseStreak,
                completedToday = sessionCompletedToday,
                strings = strings,
                themeColors = themeColors,
                onContinueLearning =
                    if (overallProgress < 1.0) {
                        { firstIncompleteLessonId?.let { onStartLearning(it) } }
                    } else {
                        // For example, an overallProgress of 0.9 still passes the lambda. Only a
                        // value of 1.0 or above reaches this branch and passes null.
                        null
                    },
            )
        } else {
            // Check if can start learning
            val canStartLearning = firstIncompleteLessonId != null

            // The button appears only when there is an incomplete lesson to open. Its label
            // switches on overallProgress: exactly 0.0 shows the start text, and any progress
            // above zero, however small, shows the continue text.
            if (canStartLearning) {
                // The Button fills the width, uses the md corner radius and gets its height from
                // vertical padding m around the 20dp icon. Its cream100 content color is inherited
                // by both the icon and the label, since neither sets its own color.
                Button(
                    onClick = {
                        firstIncompleteLessonId?.let { onStartLearning(it) }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    colors =
                        ButtonDefaults.buttonColors(
                            containerColor = accentColor,
                            contentColor = KwysvaColors.cream100,
                        ),
                    shape = RoundedCornerShape(KwysvaSpacing.Radius.md),
                    contentPadding = PaddingValues(vertical = KwysvaSpacing.m),
                ) {
                    // With no tint given, the icon draws in the cream100 content color that the
                    // Button provides.
                    Icon(
                        PhosphorIcons.Regular.Play,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                    )
                    // Material3's Button centers its row without gaps, so this xs spacer is the
                    // only space between the icon and the label.
                    Spacer(modifier = Modifier.width(KwysvaSpacing.xs))
                    // This text is the button's only readable label, which is why the play icon
                    // above it has no content description.
                    Text(
                        text = if (overallProgress > 0.0) strings.continueLearning else strings.onboardingStartLearning,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}

/** Loading state for the screen. */
@Composable
private fun LoadingState(modifier: Modifier = Modifier) {
    // The indicator is centered only within the space the caller's modifier provides.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // KwysvaProgressIndicator gets no arguments here, so its size and color are whatever its
        // own defaults are.
        KwysvaProgressIndicator()
    }
}

/** Error state for the screen. */
@Composable
private fun ErrorState(
    error: AppError,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the retry label comes from strings. The message text is whatever AppError's toString
    // returns.
    val strings = LocalStrings.current
    // The message and retry button are centered within the caller's modifier. If the caller gives
    // no size, the Box wraps its content and nothing centers on the screen.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // The Column wraps its content, so the message and button are centered as one block inside
        // the Box, m apart.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        ) {
            // No color is set, so the text uses the ambient content color rather than a theme text
            // color.
            Text(
                text = error.toString(),
                style = MaterialTheme.typography.bodyLarge,
            )
            // Retry is handed straight to the caller. This screen keeps no retry state of its own.
            Button(onClick = onRetry) {
                Text(strings.retry)
            }
        }
    }
}
