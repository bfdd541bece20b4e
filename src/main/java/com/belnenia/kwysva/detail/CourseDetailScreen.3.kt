/*
 * Draws the 200dp course banner. It shows the image from bannerUrl when there is one, otherwise an
 * accent-coloured gradient with a book icon, and always a fade into the page background along the
 * bottom. BannerSection chooses between image and fallback. BannerFallback serves the loading,
 * error and null cases alike, so all three look the same. The accent colour comes from the caller,
 * which parses it once from the course data.
 */
package com.belnenia.kwysva.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil3.compose.SubcomposeAsyncImage

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Book
import com.belnenia.kwysva.utils.formatString

import resources.LocalKwysvaColors
import resources.LocalStringResources

// Course banner image with a gradient fallback while loading or on error.
@Composable
internal fun BannerSection(bannerUrl: String?, accentColor: Color, courseName: String) {
    // Page colours are read here for the bottom fade, which has to match the background the banner
    // sits on.
    val colors = LocalKwysvaColors.current
    // Strings supply the image description, which is filled in with the course name.
    val strings = LocalStringResources.current

    // Children draw in declaration order, so the gradient Box below must come after the image to
    // sit on top of it and fade the bottom 80dp of the 200dp banner into the page background.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp)
    ) {
        // Only null is tested here. In the course list this section is skipped for blank URLs
        // before it is called.
        if (bannerUrl != null) {
            // Loading and error both reuse the fallback, so the banner never shows an empty area.
            // Crop fills the full 200dp height and trims any overflow.
            SubcomposeAsyncImage(
                model = bannerUrl,
                contentDescription = formatString(strings.courseDetailBannerDescription, courseName),
                modifier = Modifier.fillMaxSize(),
                loading = { BannerFallback(accentColor) },
                error = { BannerFallback(accentColor) },
                contentScale = ContentScale.Crop
            )
        } else {
            // A null URL looks the same as loading or failure.
            BannerFallback(accentColor)
        }

        // Gradient bottom
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .align(Alignment.BottomCenter)
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            colors.primaryBackground
                        )
                    )
                )
        )
    }
}

/**
 * Fills its parent. Accent alpha rises from 0.4 at the top to 0.7 at the bottom.
 */
@Composable
private fun BannerFallback(accentColor: Color) {
    // Theme colours are used only for the icon tint; the gradient itself comes from the caller's
    // accent colour.
    val colors = LocalKwysvaColors.current

    // Inside the banner this fills the full 200dp Box, and the 64dp icon is centred in it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        accentColor.copy(alpha = 0.4f),
                        accentColor.copy(alpha = 0.7f)
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // This icon is decorative and has no description.
        Icon(
            imageVector = PhosphorIcons.Regular.Book,
            contentDescription = null,
            modifier = Modifier.size(64.dp),
            tint = colors.primaryText.copy(alpha = 0.4f)
        )
    }
}
