/*
 * Renders the home-screen card that suggests the user's next step, choosing between two fixed
 * prompts depending on whether any active course exists. While loading it shows a shimmer
 * placeholder instead. Otherwise it builds one NextAction value holding the text, icon, gradient
 * and click handler, and the layout below reads only from that value, so both prompts share one
 * layout. Colors come from the passed theme scheme and text from the current localized strings.
 */
package com.belnenia.kwysva.tre

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Calendar
import com.adamglin.phosphoricons.regular.MagnifyingGlass
import com.belnenia.kwysva.model.ActiveCourseItem

import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.localStringResources

/**
 * Stateless card: the caller owns the course list and the loading flag and handles navigation,
 * while the card only picks which callback its button invokes.
 */
@Composable
fun NextActionCard(
    activeCourses: List<ActiveCourseItem>,
    loading: Boolean,
    themeColors: KwysvaColorScheme,
    onResumeCourse: (courseId: String) -> Unit,
    onPlayDailyChallenge: () -> Unit,
    onBrowseCourses: () -> Unit,
) {
    // Strings come from a composition local, so the card recomposes with the current language's
    // text.
    val strings = localStringResources.current

    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val scale by animateFloatAsState(
        targetValue = if (isPressed) 0.98f else 1f,
        animationSpec = tween(100)
    )

    // The shimmer uses the same 140 dp as the card's minimum height below, so the card's space
    // does not shrink when loading ends.
    if (loading) {
        ShimmerLoadingCard(modifier = Modifier.height(140.dp))
        return
    }

    // Only emptiness is checked. With courses [A, B] the first is A and the daily challenge is
    // offered; with an empty list firstOrNull gives null and the browse prompt is used.
    val firstActiveCourse = activeCourses.firstOrNull()

    // Content and click action shown by the card
    data class NextAction(
        val title: String,
        val subtitle: String,
        val buttonLabel: String,
        val icon: ImageVector,
        val gradientColors: List<Color>,
        val onClick: () -> Unit
    )

    // Users with an active course get the daily challenge; others are pointed to the course list.
    val action = if (firstActiveCourse != null) {
        // Palettes are looked up at positions 1 and 2 of heroCardBackgrounds, so the theme must
        // provide both entries. Each entry is the color list fed to the gradient brush.
        NextAction(
            title = strings.dailyChallenge,
            subtitle = strings.homeTestYourSkills,
            buttonLabel = strings.homePlay,
            icon = PhosphorIcons.Regular.Calendar,
            gradientColors = themeColors.heroCardBackgrounds[1], // Colorful background
            onClick = onPlayDailyChallenge
        )
    } else {
        // Fallback to suggesting to start the first course.
        NextAction(
            title = strings.homeStartFirstCourse,
            subtitle = strings.homeExploreCoursesLabel,
            buttonLabel = strings.homeBrowse,
            icon = PhosphorIcons.Regular.MagnifyingGlass,
            gradientColors = themeColors.heroCardBackgrounds[2], // Different colorful background
            onClick = onBrowseCourses
        )
    }

    // The container is transparent so the gradient Box inside is the visible background, while the
    // card still supplies the lg shape, its clipping and the 6 dp shadow.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 140.dp),
        shape = KwysvaShapes.lg,
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp),
    ) {
        // A linearGradient given only colors runs from the top-left to the bottom-right corner.
        // Background comes before padding, so the gradient fills the whole card while the content
        // is inset by KwysvaSpacing.l.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.linearGradient(action.gradientColors))
                .padding(KwysvaSpacing.l)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m)
            ) {
                // Header row with icon and text
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Icon container with circular background
                    Box(
                        modifier = Modifier
                            .size(56.dp)
                            .background(
                                color = themeColors.heroCardContent.copy(alpha = 0.1f),
                                shape = CircleShape
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // Decorative icon: a null contentDescription makes accessibility services
                        // skip it, since the title beside it carries the meaning.
                        Icon(
                            imageVector = action.icon,
                            contentDescription = null,
                            modifier = Modifier.size(28.dp),
                            tint = themeColors.heroCardContent
                        )
                    }


                    // weight(1f) gives the text column all the width left after the 56 dp icon and
                    // spacing, so long titles wrap instead of pushing past the card edge.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs)
                    ) {
                        Text(
                            text = action.title,
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.Bold,
                            color = themeColors.heroCardContent
                        )

                        Text(
                            text = action.subtitle,
                            style = MaterialTheme.typography.bodyMedium,
                            color = themeColors.heroCardContent
                        )
                    }
                }

                // Aligned to the column's end edge, which is the right side in left-to-right
                // layouts. Its container reuses the icon circle's 10% overlay, so both read as the
                // same translucent surface on either gradient.
                FilledTonalButton(
                    onClick = action.onClick,
                    modifier = Modifier.align(Alignment.End),
                    shape = KwysvaShapes.card,
                    colors = ButtonDefaults.filledTonalButtonColors(
                        containerColor = themeColors.heroCardContent.copy(alpha = 0.1f),
                        contentColor = themeColors.heroCardContent
                    ),
                    contentPadding = PaddingValues(
                        horizontal = KwysvaSpacing.l,
                        vertical = KwysvaSpacing.s
                    )
                ) {
                    // No color is set here; the text takes the button's contentColor.
                    Text(
                        text = action.buttonLabel,
                        style = MaterialTheme.typography.labelLarge,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
