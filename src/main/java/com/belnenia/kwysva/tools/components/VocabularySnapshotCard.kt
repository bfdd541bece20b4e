/*
 * Renders a tappable vocabulary summary card whose body is one of three states: loading, an empty
 * collection, or a populated view with a mastery ring, three stat columns and an optional practise
 * chip. The public composable reads the theme colours once and picks a single content colour,
 * which it passes to every private body so the text, ring and chip share one tint on the gradient.
 * One interaction source is shared between the Surface and the press animation. Both the tap
 * target and the body choice depend on snapshot.total, while isLoading changes only the body.
 */
package com.belnenia.kwysva.tools.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.components.Mascot
import com.belnenia.kwysva.components.MascotImage
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors

/**
 * Gradient vocabulary card. Tapping it calls [onOpen], or [onStartCollection]
 * when the collection is empty. The body shows a loading indicator, a
 * Searching mascot when [ToolsVocabSnapshot.total] is 0, or a mastery ring
 * with stats. When words are due, a practise chip calls [onPractise].
 */
@Composable
fun VocabularySnapshotCard(
    isLoading: Boolean,
    snapshot: ToolsVocabSnapshot,
    title: String,
    savedLabel: String,
    masteredLabel: String,
    dueLabel: String,
    practiseCta: String,
    emptyTitle: String,
    emptyBody: String,
    onOpen: () -> Unit,
    onPractise: () -> Unit,
    onStartCollection: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val themeColors = LocalKwysvaColors.current
    // Uses the first list in heroCardBackgrounds as the gradient stops. When the theme supplies no
    // such list, it falls back to the two progress gradient colours.
    val gradientColors =
        themeColors.heroCardBackgrounds.firstOrNull()
            ?: listOf(
                themeColors.progressGradientStart,
                themeColors.progressGradientEnd,
            )
    val contentColor = themeColors.heroCardContent

    // Slight shrink while the card is pressed.
    val interactionSource = remember { MutableInteractionSource() }
    // This only reports presses because the same source is handed to the Surface below; a Surface
    // given its own source would leave isPressed false.
    val isPressed by interactionSource.collectIsPressedAsState()
    // Pressing animates the scale from 1 to 0.99 over 100 ms, and releasing animates it back.
    val scale by animateFloatAsState(
        targetValue = if (isPressed) 0.99f else 1f,
        animationSpec = tween(100),
        label = "snapshotPress",
    )

    // The click target depends only on total, not isLoading, so a tap during loading with a total
    // of 0 still calls onStartCollection.
    Surface(
        onClick = if (snapshot.total == 0) onStartCollection else onOpen,
        modifier = modifier.fillMaxWidth().scale(scale),
        shape = KwysvaShapes.lg,
        shadowElevation = 4.dp,
        interactionSource = interactionSource,
    ) {
        // The background comes before the padding, so the gradient fills the padded area too. The
        // 132 dp minimum height is a floor only, and taller content still grows the card.
        Box(
            modifier =
                Modifier
                    .background(
                        brush =
                            Brush.linearGradient(
                                colors = gradientColors,
                            ),
                    ).fillMaxWidth()
                    .heightIn(min = 132.dp)
                    .padding(KwysvaSpacing.l),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The loading branch wins over the other two, so a snapshot is never drawn while
            // isLoading is true.
            if (isLoading) {
                LoadingContent(contentColor)
            } else if (snapshot.total == 0) {
                EmptyContent(emptyTitle, emptyBody, contentColor)
            } else {
                PopulatedContent(
                    snapshot = snapshot,
                    title = title,
                    savedLabel = savedLabel,
                    masteredLabel = masteredLabel,
                    dueLabel = dueLabel,
                    practiseCta = practiseCta,
                    contentColor = contentColor,
                    onPractise = onPractise,
                )
            }
        }
    }
}

@Composable
private fun LoadingContent(contentColor: Color) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // No progress value is given, so the indicator spins indefinitely in the content colour.
        CircularProgressIndicator(
            color = contentColor,
            strokeWidth = 3.dp,
        )
    }
}

@Composable
private fun EmptyContent(
    emptyTitle: String,
    emptyBody: String,
    contentColor: Color,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        MascotImage(
            mascot = Mascot.SEARCHING,
            modifier = Modifier.size(72.dp),
            null,
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                emptyTitle,
                style = MaterialTheme.typography.titleMedium,
                color = contentColor,
                fontWeight = FontWeight.Bold,
            )
            // The body text is dimmed to 85 percent alpha so the bold title stays dominant.
            Text(
                emptyBody,
                style = MaterialTheme.typography.bodyMedium,
                color = contentColor.copy(alpha = 0.85f),
            )
        }
    }
}

@Composable
private fun PopulatedContent(
    snapshot: ToolsVocabSnapshot,
    title: String,
    savedLabel: String,
    masteredLabel: String,
    dueLabel: String,
    practiseCta: String,
    contentColor: Color,
    onPractise: () -> Unit,
) {
    val themeColors = LocalKwysvaColors.current
    // Integer division truncates the percentage. For example, 2 mastered of 3 gives 200 / 3 = 66,
    // shown as "66%". A total of 0 or below yields 0 instead of dividing.
    val percent = if (snapshot.total > 0) (snapshot.mastered * 100) / snapshot.total else 0

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.l),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The unrounded float fraction drives the ring's arc, so 2 of 3 draws about 0.667 of the
        // ring while the label reads 66.
        val progress = if (snapshot.total > 0) snapshot.mastered.toFloat() / snapshot.total else 0f
        // An 80 dp ring with a 9 dp stroke. It shows the truncated percentage with masteredLabel
        // beneath it, on a track at 25 percent alpha.
        MasteryRing(
            fraction = progress,
            centerLabel = "$percent%",
            centerSubLabel = masteredLabel,
            trackColor = contentColor.copy(alpha = 0.25f),
            progressBrush =
                Brush.linearGradient(
                    listOf(
                        contentColor,
                        contentColor.copy(alpha = 0.85f),
                    ),
                ),
            contentColor = contentColor,
            diameter = 80.dp,
            strokeWidth = 9.dp,
        )

        // The weight gives the text column all the width left after the ring and the l spacing.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                title,
                style = MaterialTheme.typography.titleMedium,
                color = contentColor,
                fontWeight = FontWeight.Bold,
            )
            // SpaceBetween pushes the first stat to the left edge and the last to the right, with
            // the middle one spaced evenly.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // The raw counts are shown as plain strings, in the order saved, mastered, due.
                SnapshotStat(snapshot.total.toString(), savedLabel, contentColor)
                SnapshotStat(snapshot.mastered.toString(), masteredLabel, contentColor)
                SnapshotStat(snapshot.due.toString(), dueLabel, contentColor)
            }
            // The chip appears only when due is above zero. Its own onClick calls onPractise
            // rather than the card's onOpen.
            if (snapshot.due > 0) {
                Surface(
                    onClick = onPractise,
                    shape = RoundedCornerShape(50),
                    color = contentColor,
                ) {
                    // The label uses progressGradientStart on a chip filled with the content
                    // colour, which inverts the card's palette so the call to action stands out.
                    Text(
                        text = practiseCta,
                        style = MaterialTheme.typography.labelLarge,
                        color = themeColors.progressGradientStart,
                        fontWeight = FontWeight.Bold,
                        modifier =
                            Modifier.padding(
                                horizontal = KwysvaSpacing.m,
                                vertical = KwysvaSpacing.xs,
                            ),
                    )
                }
            }
        }
    }
}

/**
 * Stacks a bold count above a smaller label dimmed to 80 percent alpha, both left-aligned.
 */
@Composable
private fun SnapshotStat(
    value: String,
    label: String,
    contentColor: Color,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            value,
            style = MaterialTheme.typography.titleLarge,
            color = contentColor,
            fontWeight = FontWeight.Bold,
        )
        Text(
            label,
            style = MaterialTheme.typography.labelSmall,
            color = contentColor.copy(alpha = 0.8f),
        )
    }
}
