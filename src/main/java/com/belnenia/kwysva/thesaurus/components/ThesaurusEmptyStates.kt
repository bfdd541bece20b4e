/*
 * Renders the four non-result states of a thesaurus search screen: an idle hint, a loading
 * skeleton, an empty-results panel with two follow-up actions, and an error with a retry button.
 * Every visible string comes in as a parameter, and every click is passed straight to a caller
 * lambda, so the caller decides which state to show and what each action does. Colours come from
 * LocalKwysvaColors and spacing and shapes from the Kwysva resources. Only the loading skeleton
 * keeps its own state, an infinite animation that exists while that composable is in composition.
 */
package com.belnenia.kwysva.thesaurus.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.MagnifyingGlass
import com.belnenia.kwysva.components.Mascot
import com.belnenia.kwysva.components.MascotImage

import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors

/**
 * Fills the available space and centres an icon above two caller-supplied lines. The headline is
 * drawn brighter than the subline.
 */
@Composable
fun ThesaurusSearchIdleHint(headline: String, subline: String, modifier: Modifier = Modifier) {
    // Read once at the top of the function, so a change in the provided palette recomposes the
    // whole hint with the new colours.
    val colors = LocalKwysvaColors.current

    // The caller's modifier comes first, so its own size or padding applies outside this fill and
    // padding. The xl inset then sits inside the full area, and the group is centred within what
    // remains.
    Column(
        modifier =
            modifier.fillMaxSize().padding(KwysvaSpacing.xl),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription marks the icon as decorative, so screen readers announce only
        // the two texts.
        Icon(
            imageVector = PhosphorIcons.Regular.MagnifyingGlass,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = colors.tertiaryText,
        )
        // The larger l gap separates the icon from the text pair, and the smaller s gap below
        // keeps headline and subline reading as one block.
        Spacer(Modifier.height(KwysvaSpacing.l))
        Text(
            text = headline,
            color = colors.secondaryText,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(KwysvaSpacing.s))
        Text(
            text = subline,
            color = colors.tertiaryText,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Draws a skeleton of four cards, each with three rounded bars, all painted by one moving
 * gradient. It takes no data, and its only state is the animation below.
 */
@Composable
fun ThesaurusLoadingShimmer(modifier: Modifier = Modifier) {
    val colors = LocalKwysvaColors.current

    // The first and last stops share alpha 0.6, and linearGradient clamps beyond its end points by
    // default. Everything outside the band therefore matches its edges, and only the 200 px
    // stretch between start and end shows the lighter 0.2 centre.
    val shimmerColors =
        listOf(
            colors.tertiaryText.copy(alpha = 0.6f),
            colors.tertiaryText.copy(alpha = 0.2f),
            colors.tertiaryText.copy(alpha = 0.6f),
        )

    // The transition is remembered across recompositions but restarts from 0 when the composable
    // leaves and re-enters composition. The labels only name the animations in tooling.
    val transition = rememberInfiniteTransition(label = "thesaurus_shimmer")
    // Runs from 0 to 1000 linearly over 1200 ms, then jumps back to 0 under Restart, so the band
    // only ever sweeps one way. At 600 ms the value is 500: the band spans (500,500) to (700,700)
    // px and is lightest at (600,600).
    val translateAnim by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec =
            infiniteRepeatable(
                animation = tween(durationMillis = 1200, easing = LinearEasing),
                repeatMode = RepeatMode.Restart,
            ),
        label = "thesaurus_shimmer_translate",
    )

    // Diagonal gradient band that slides with the animated offset
    val brush =
        Brush.linearGradient(
            colors = shimmerColors,
            start = Offset(translateAnim, translateAnim),
            end = Offset(translateAnim + 200f, translateAnim + 200f),
        )

    // Unlike the other states this fills only the width, so its height is the four cards plus
    // three m gaps and the outer m padding.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.m),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        horizontalAlignment = Alignment.Start,
    ) {
        // Every bar in all four cards draws the same brush. Its offsets are measured from each
        // bar's own top-left corner, so the band sits at the same relative spot in every bar and
        // they shimmer in step.
        repeat(4) {
            // The cards are identical and carry no content, so the loop index is unused.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = KwysvaShapes.md,
                colors =
                    CardDefaults.cardColors(
                        containerColor = colors.cardBackground,
                    ),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            ) {
                // The l padding insets the bars from the card edge, so fillMaxWidth fractions
                // below are taken of the card's inner width.
                Column(
                    modifier = Modifier.padding(KwysvaSpacing.l),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Clip comes before background so the brush is painted only inside the xs
                    // rounded shape. With the order swapped, the bar would be painted as a full
                    // rectangle and its corners would not be rounded. The widths of 0.5, 0.8 and
                    // 0.6 give a short title line over two body lines.
                    Box(
                        Modifier
                            .fillMaxWidth(0.5f)
                            .height(20.dp)
                            .clip(KwysvaShapes.xs)
                            .background(brush),
                    )
                    // The s gap after the taller title bar is larger than the xs gap between the
                    // two body bars, echoing a title followed by a paragraph.
                    Spacer(Modifier.height(KwysvaSpacing.s))
                    Box(
                        Modifier
                            .fillMaxWidth(0.8f)
                            .height(16.dp)
                            .clip(KwysvaShapes.xs)
                            .background(brush),
                    )
                    Spacer(Modifier.height(KwysvaSpacing.xs))
                    Box(
                        Modifier
                            .fillMaxWidth(0.6f)
                            .height(16.dp)
                            .clip(KwysvaShapes.xs)
                            .background(brush),
                    )
                }
            }
        }
    }
}

/**
 * Shows a confused mascot, a title and the quoted query, then two follow-up actions. Each label is
 * paired with its own callback, and this composable does nothing beyond forwarding the clicks.
 */
@Composable
fun ThesaurusEmptyResults(
    title: String,
    quotedQueryText: String,
    tryOtherLanguageLabel: String,
    onTryOtherLanguage: () -> Unit,
    tryDictionaryLabel: String,
    onTryDictionary: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current

    // spacedBy with CenterVertically puts an m gap between each pair of children and centres the
    // whole group vertically. Because the Spacer below is also a child, the distance from the
    // quoted text to the first button is m + s + m.
    Column(
        modifier =
            modifier.fillMaxSize().padding(KwysvaSpacing.xl),
        verticalArrangement =
            Arrangement.spacedBy(
                KwysvaSpacing.m,
                Alignment.CenterVertically
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The mascot has a fixed 96 dp size, so it does not scale with the available space.
        MascotImage(
            mascot = Mascot.CONFUSED,
            modifier = Modifier.size(96.dp),
        )
        Text(
            text = title,
            color = colors.secondaryText,
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.Bold,
        )
        Text(
            text = quotedQueryText,
            color = colors.tertiaryText,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(KwysvaSpacing.s))
        // The outlined button in the accent colour carries more weight than the plain TextButton
        // beneath it, marking the other-language search as the main suggestion.
        OutlinedButton(
            onClick = onTryOtherLanguage,
            shape = KwysvaShapes.md,
            colors =
                ButtonDefaults.outlinedButtonColors(
                    contentColor = colors.accent,
                ),
        ) {
            Text(text = tryOtherLanguageLabel, style = MaterialTheme.typography.bodyMedium)
        }
        TextButton(onClick = onTryDictionary) {
            Text(text = tryDictionaryLabel, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * Centres an error message above a single retry button and keeps no state of its own.
 */
@Composable
fun ThesaurusError(
    errorText: String,
    retryLabel: String,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalKwysvaColors.current

    Column(
        modifier =
            modifier.fillMaxSize().padding(KwysvaSpacing.xl),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Drawn in the palette's error colour and centred, so wrapped lines stay balanced under
        // the fill and xl padding.
        Text(
            text = errorText,
            color = colors.error,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
        )
        // An m gap keeps the button visibly separate from a message that may wrap over several
        // lines.
        Spacer(Modifier.height(KwysvaSpacing.m))
        // Holds no state of its own; what a retry does is decided entirely by the caller's
        // onRetry.
        Button(onClick = onRetry) {
            Text(text = retryLabel)
        }
    }
}
