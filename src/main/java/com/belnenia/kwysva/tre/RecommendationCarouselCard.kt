/*
 * Renders one fixed-width recommendation card for a carousel: a header visual chosen by item type,
 * above a bold title. Course items show an image URL from metadata, with a gradient built from the
 * metadata accent color shown while it loads, when loading fails, or when no URL is given. Every
 * other type gets a gradient picked from the theme's game palette by targetId, with an icon looked
 * up from that same targetId. One interaction source is shared between the Card and the
 * press-state collector, so pressing the card shrinks it slightly.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil3.compose.SubcomposeAsyncImage

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.ArrowsClockwise
import com.adamglin.phosphoricons.regular.Book
import com.adamglin.phosphoricons.regular.Lightning
import com.adamglin.phosphoricons.regular.MagnifyingGlass
import com.adamglin.phosphoricons.regular.PuzzlePiece
import com.adamglin.phosphoricons.regular.Shuffle
import com.adamglin.phosphoricons.regular.TextAa
import com.belnenia.kwysva.browse.components.courseCardGradient
import com.belnenia.kwysva.browse.components.parseHexColor

import model.RecommendationItem
import model.RecommendationType

import resources.LocalKwysvaColors
import resources.KwysvaShapes
import resources.KwysvaSpacing

/**
 * Fixed sizes give every card built here the same width and header height, whatever the image size
 * or title length.
 */
private val CARD_WIDTH = 150.dp
private val CARD_VISUAL_HEIGHT = 100.dp

@Composable
internal fun RecommendationCarouselCard(
    item: RecommendationItem,
    onClick: () -> Unit,
) {
    val themeColors = LocalKwysvaColors.current
    // Remembered so the same source survives recomposition; passing this instance to Card is what
    // lets Card's presses drive isPressed below.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Each time isPressed flips, the scale animates over 100 ms between 1 and 0.98.
    val scale by animateFloatAsState(
        targetValue = if (isPressed) 0.98f else 1f,
        animationSpec = tween(durationMillis = 100),
    )

    // Card takes onClick itself, so the whole surface, header included, is the tap target.
    Card(
        onClick = onClick,
        modifier = Modifier
            .width(CARD_WIDTH)
            .scale(scale),
        shape = KwysvaShapes.card,
        colors =
            CardDefaults.cardColors(
                containerColor = themeColors.cardBackground,
            ),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        interactionSource = interactionSource,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(CARD_VISUAL_HEIGHT)
                    .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)),
                contentAlignment = Alignment.TopStart,
            ) {
                // Only COURSE gets the image visual; any other RecommendationType falls through to
                // the game visual.
                when (item.type) {
                    RecommendationType.COURSE -> CourseVisual(item)
                    else -> GameVisual(
                        item = item,
                        gradient = gameGradient(item, themeColors.gameCardBackgrounds),
                    )
                }
            }

            // Titles are cut to two lines with an ellipsis, so card height varies by at most one
            // extra line.
            Text(
                text = item.title,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
                color = themeColors.primaryText,
                modifier = Modifier.padding(KwysvaSpacing.s),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
private fun CourseVisual(item: RecommendationItem) {
    val metadata = item.metadata
    // Keyed on the metadata reference, so the hex string is parsed again only when that reference
    // changes.
    val accentColor = remember(metadata) {
        parseHexColor(item.metadata?.get("accentColor") ?: "")
    }
    // Not remembered, so the gradient list is rebuilt on each recomposition from the cached accent
    // color.
    val gradient = courseCardGradient(accentColor)

    val imageUrl = item.metadata?.get("imageUrl")
    // A null or blank URL skips the image loader entirely and draws only the gradient.
    if (imageUrl.isNullOrBlank()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.linearGradient(gradient)),
        )
    } else {
        // The loading and error slots draw the same gradient box as the no-URL case, so a slow or
        // failed load looks the same as a card without an image.
        SubcomposeAsyncImage(
            model = imageUrl,
            contentDescription = item.title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            loading = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Brush.linearGradient(gradient)),
                )
            },
            error = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Brush.linearGradient(gradient)),
                )
            },
        )
    }
}

@Composable
private fun GameVisual(item: RecommendationItem, gradient: List<Color>) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.linearGradient(gradient)),
        contentAlignment = Alignment.Center,
    ) {
        // No content description, since the icon is decorative and the card's title text already
        // names the item.
        Icon(
            imageVector = gameTypeToIcon(item.targetId),
            contentDescription = null,
            modifier = Modifier.size(40.dp),
            tint = Color.White,
        )
    }
}

/**
 * Maps targetId to a palette entry by its hash, so the same game gets the same gradient on every
 * recomposition. Example with palette size 3 and hashCode -7: -7 % 3 = -1, then (-1 + 3) % 3 = 2,
 * which selects palette[2].
 */
private fun gameGradient(item: RecommendationItem, palette: List<List<Color>>): List<Color> {
    if (palette.isEmpty()) {
        // An empty palette yields two identical dark stops, which gives a solid fill through the
        // same linearGradient call.
        return listOf(Color(0xFF2E2E2E), Color(0xFF2E2E2E))
    }
    // Non-negative modulo, since hashCode() may be negative.
    val index =
        ((item.targetId.hashCode() % palette.size) + palette.size) % palette.size
    return palette[index]
}

/**
 * Matching is exact and case-sensitive on targetId; any value not listed gets the puzzle-piece
 * icon.
 */
private fun gameTypeToIcon(gameType: String): ImageVector =
    when (gameType) {
        "verb_game" -> PhosphorIcons.Regular.ArrowsClockwise
        "spelling_bee" -> PhosphorIcons.Regular.TextAa
        "word_scramble" -> PhosphorIcons.Regular.Shuffle
        "dictionary_practice" -> PhosphorIcons.Regular.Book
        "word_search" -> PhosphorIcons.Regular.MagnifyingGlass
        "listening_challenge" -> PhosphorIcons.Regular.Lightning
        else -> PhosphorIcons.Regular.PuzzlePiece
    }
