/*
 * Holds fixed composable blocks for a browse grid (a shimmer placeholder, a divider, a heading and
 * a loading-more indicator) and for an image loader's loading and error slots. Each block is
 * stored once in a private property and returned by a matching getter, so every caller gets the
 * same lambda instance instead of building a new one on each composition.
 */
package com.belnenia.kwysva.browse

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Book
import com.belnenia.kwysva.browse.components.ShimmerCard
import com.belnenia.kwysva.components.LoadingMoreIndicator

import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * The underscore-and-number names break the linter's function-naming rule, so that check is
 * suppressed for the whole object.
 */
@Suppress("FunctionName", "ktlint:standard:function-naming")
internal object ComposableSingletons {
    /**
     * Grid item that only draws a shimmer card and takes no item data, so it can be repeated as a
     * placeholder while content loads.
     */
    private val lambda_2113049420: @Composable LazyGridItemScope.() -> Unit = {
        ShimmerCard()
    }

    fun getLambda_2113049420(): @Composable LazyGridItemScope.() -> Unit = lambda_2113049420

    /**
     * Draws a divider in the theme's secondary background colour, with xs spacing above and below
     * it.
     */
    private val lambda_1866642411: @Composable LazyGridItemScope.() -> Unit = {
        HorizontalDivider(
            color = LocalKwysvaColors.current.secondaryBackground,
            modifier = Modifier.padding(vertical = KwysvaSpacing.xs))
    }

    fun getLambda_1866642411(): @Composable LazyGridItemScope.() -> Unit = lambda_1866642411

    /**
     * Reads the string set and colours from composition locals when it runs, so the heading
     * follows whichever resources are currently provided.
     */
    private val lambda_1411128162: @Composable LazyGridItemScope.() -> Unit = {
        val strings = LocalStringResources.current
        Text(
            text = strings.courseBrowseAllCoursesHeading,
            modifier = Modifier.padding(bottom = KwysvaSpacing.xs),
            color = LocalKwysvaColors.current.primaryText,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold)
    }

    fun getLambda_1411128162(): @Composable LazyGridItemScope.() -> Unit = lambda_1411128162

    private val lambda_594892186: @Composable LazyGridItemScope.() -> Unit = {
        LoadingMoreIndicator()
    }

    fun getLambda_594892186(): @Composable LazyGridItemScope.() -> Unit = lambda_594892186

    /**
     * Loading slot that fills the image area and centres a 28dp book icon, tinted white at 70%
     * opacity.
     */
    private val lambda_1852785972:
        @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center) {
            // A null content description keeps accessibility services from announcing this
            // decorative icon.
            Icon(
                imageVector = PhosphorIcons.Regular.Book,
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = Color.White.copy(alpha = 0.7f))
        }
    }

    fun getLambda_1852785972():
        @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        lambda_1852785972

    /**
     * Error slot that draws the same centred book icon as the loading slot, so a failed image
     * looks the same as one still loading.
     */
    private val lambda_740271810:
        @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center) {
            Icon(
                imageVector = PhosphorIcons.Regular.Book,
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = Color.White.copy(alpha = 0.7f))
        }
    }

    fun getLambda_740271810():
        @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit =
        lambda_740271810
}
