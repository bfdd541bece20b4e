/*
 * A second item detail screen that renders a WikiItem from a ready-made ItemDetailUiState instead
 * of a view model. ItemDetailScreen animates the given colour scheme and draws a tiled background,
 * with a top bar above it and a crossfade between a loading indicator and ItemDetailView.
 * ItemDetailView stacks an optional image card and a text card in a scrolling column. ImageSection
 * loads the picture asynchronously with its own loading and error slots. MainTextCard lays out the
 * text, an optional position badge and the tag chips. Taps on the top bar leave through
 * ItemDetailInteractions.
 */
package com.belnenia.kwysva.detail

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.LocalKwysvaColorScheme
import resources.LocalStringResources
import resources.StringResources
import resources.rememberAnimatedKwysvaColorScheme

/**
 * Navigation callbacks invoked from the top bar.
 */
interface ItemDetailInteractions {
    /**
     * Called when the top bar's navigation control is clicked.
     */
    fun onBack()
    /**
     * Called when the top bar's settings control is clicked.
     */
    fun onOpenSettings()
}

/**
 * Renders the top bar over a tiled background and crossfades between the loading and loaded
 * states. Both bar callbacks are forwarded to interactions unchanged.
 */
@Composable
fun ItemDetailScreen(
    uiState: ItemDetailUiState,
    themeColors: KwysvaColorScheme,
    strings: StringResources,
    interactions: ItemDetailInteractions,
) {
    // The animated scheme, not themeColors, is what every child receives, so a theme switch fades
    // the colors instead of jumping.
    val animatedColors = rememberAnimatedKwysvaColorScheme(themeColors)

    // Box draws its children in order, so the tiled background goes first and the column with the
    // bar and content lies on top of it.
    Box(modifier = Modifier.fillMaxSize()) {
        KwysvaTiledBackground(themeColors = animatedColors)

        Column(modifier = Modifier.fillMaxSize()) {
            // The bar sits outside the Crossfade, so it stays fixed while only the content below
            // it fades between states.
            KwysvaTopBar(
                themeColors = animatedColors,
                strings = strings,
                onNavigationClick = interactions::onBack,
                onSettingsClick = interactions::onOpenSettings,
            )

            // Crossfade starts a fade whenever uiState changes to a value that is not equal to the
            // current one. That includes one Success replacing another. The content lambda reads
            // `state`, not uiState, so the outgoing content keeps rendering its old item while it
            // fades.
            Crossfade(
                targetState = uiState,
                modifier = Modifier.fillMaxSize(),
                label = "ItemDetailContentTransition",
            ) { state ->
                when (state) {
                    is ItemDetailUiState.Loading -> KwysvaLoadingIndicator(
                        themeColors = animatedColors,
                        modifier = Modifier.fillMaxSize().wrapContentSize(),
                    )

                    is ItemDetailUiState.Success -> ItemDetailView(
                        item = state.item,
                        themeColors = animatedColors,
                        strings = strings,
                    )
                }
            }
        }
    }
}

/**
 * Scrollable body. It shows the image card only when a non-blank URL exists, then always the text
 * card.
 */
@Composable
private fun ItemDetailView(
    item: WikiItem,
    themeColors: KwysvaColorScheme,
    strings: StringResources,
) {
    // Null and blank URLs are both treated as "no image", so the image card is omitted entirely
    // rather than showing the error slot.
    val hasImage = remember(item.imageUrl) { !item.imageUrl.isNullOrBlank() }

    // Padding comes after verticalScroll, so it pads the scrolled content. The L inset therefore
    // scrolls with the cards instead of staying fixed around the viewport.
    Column(
        modifier = Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState())
        .padding(KwysvaSpacing.l),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xl)
    ) {
        // The !! below depends on this check, because hasImage is true only for a non-null,
        // non-blank URL.
        if (hasImage) {
            ImageSection(
                imageUrl = item.imageUrl!!,
                itemName = item.name,
            )
        }

        // The text card is always drawn. It receives the animated scheme and strings passed into
        // this composable.
        MainTextCard(
            text = item.text,
            position = item.position,
            tags = item.tags,
            themeColors = themeColors,
            strings = strings,
        )
    }
}

/**
 * Shows the item image scaled to fit inside a bordered card. The loading slot shows a 32dp
 * spinner, and the error slot shows a text message in place of the image.
 */
@Composable
private fun ImageSection(
    imageUrl: String,
    itemName: String,
) {
    // Colors and strings come from composition locals here, not from the animated scheme and
    // strings passed to the sibling composables.
    val themeColors = LocalKwysvaColorScheme.current
    val strings = LocalStringResources.current

    // The border is the accent at 20% alpha, 1.5 dp wide, and the corner radius reuses the L
    // spacing value.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(KwysvaSpacing.l),
        colors = CardDefaults.cardColors(containerColor = themeColors.secondaryBackground),
        border = BorderStroke(1.5.dp, themeColors.accent.copy(alpha = 0.2f))
    ) {
        // SubcomposeAsyncImage lets the loading and error slots be full composables.
        // ContentScale.Fit keeps the whole picture inside its bounds at its own aspect ratio. The
        // content description inserts the item name into a localized template.
        SubcomposeAsyncImage(
            model = imageUrl,
            contentDescription = strings.itemDetailImageContentDescription.formatString(itemName),
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit,
            loading = {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // A 32 dp spinner in progressFill is shown while the image request is still
                    // running.
                    CircularProgressIndicator(
                        modifier = Modifier.size(32.dp),
                        color = themeColors.progressFill
                    )
                }
            },
            // Reads its values itself so that the lambda captures nothing
            error = {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // The error text takes its color from the Material scheme, not from the Kwysva
                    // scheme.
                    Text(
                        text = LocalStringResources.current.itemImageLoadError,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.error
                    )
                }
            }
        )
    }
}

/**
 * Shows the text, then the position badge when position is non-null, then the tags when the list
 * is non-empty. Absent parts leave no gap.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun MainTextCard(
    text: String,
    position: String?,
    tags: List<String>,
    themeColors: KwysvaColorScheme,
    strings: StringResources,
) {
    // KwysvaCard gets the scheme passed in, so this card follows the animated colours from the
    // screen.
    KwysvaCard(
        themeColors = themeColors,
        modifier = Modifier.fillMaxWidth()
    ) {
        // Vertical padding is only XXS while horizontal padding is L. The M gap appears only
        // between parts that are actually present.
        Column(
            modifier = Modifier.padding(
                horizontal = KwysvaSpacing.l,
                vertical = KwysvaSpacing.xxs
            ),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m)
        ) {
            // itemText
            Text(
                text = text,
                style = MaterialTheme.typography.bodyMedium,
                color = themeColors.primaryText
            )

            // itemPosition
            position?.let { pos ->
                Surface(
                    shape = RoundedCornerShape(KwysvaSpacing.s),
                    color = themeColors.secondaryBackground
                ) {
                    // The position text sits on secondaryBackground in the accent colour, forming
                    // a badge with S-radius corners.
                    Text(
                        text = pos,
                        modifier = Modifier.padding(
                            horizontal = KwysvaSpacing.m,
                            vertical = KwysvaSpacing.xs
                        ),
                        style = MaterialTheme.typography.labelMedium,
                        color = themeColors.accent
                    )
                }
            }

            // itemTags
            if (tags.isNotEmpty()) {
                // FlowRow wraps the tags onto new lines, with equal spacing between chips on both
                // axes.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)
                ) {
                    // Every tag gets its own chip in list order, so duplicate tags show as
                    // duplicate chips. Chips have no border and sit on secondaryBackground at 50%
                    // alpha.
                    tags.forEach { tag ->
                        SuggestionChip(
                            onClick = { },
                            label = {
                                Text(
                                    text = tag,
                                    style = MaterialTheme.typography.labelSmall
                                )
                            },
                            colors = SuggestionChipDefaults.suggestionChipColors(
                                containerColor = themeColors.secondaryBackground.copy(alpha = 0.5f),
                                labelColor = themeColors.secondaryText
                            ),
                            border = null
                        )
                    }
                }
            }
        }
    }
}
