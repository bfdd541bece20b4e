/*
 * Shows a quiz picture loaded from a URL by Coil, inside a rounded box with a tinted background. A
 * blank URL skips loading and goes straight to a placeholder with a "no image" note. Otherwise the
 * async image shows a centred spinner while loading and, on error, the same placeholder with a
 * failure note. The private placeholder draws an image icon above a short centred note and fills
 * whatever modifier it is given.
 */
package com.belnenia.kwysva.components.media

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Image
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * A question's picture, with rounded corners. Shows a spinner while loading and a placeholder
 * with a short note when the URL is blank or the image fails to load. With no [modifier] size it
 * takes the full width, at most 240 dp high.
 */
@Composable
fun QuizImage(
    imageUrl: String,
    contentDescription: String?,
    modifier: Modifier = Modifier.fillMaxWidth().heightIn(max = 240.dp),
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Clipping and background are added to whatever modifier the caller passes, so a custom size
    // still gets the rounded shape. The default modifier only supplies full width and a 240 dp
    // height cap.
    val shaped = modifier
        .clip(KwysvaShapes.card)
        .background(colors.secondaryBackground)
    // The early return means no request is made for a blank URL. The placeholder receives the
    // shaped modifier directly, because nothing else wraps it in this case.
    if (imageUrl.isBlank()) {
        ImagePlaceholder(strings.quizImageNoImage, shaped)
        return
    }
    // ContentScale.Fit shows the whole picture, which can leave the tinted background visible
    // beside or above it. The loading and error slots use fillMaxSize to cover the image's own
    // clipped area.
    SubcomposeAsyncImage(
        model = imageUrl,
        contentDescription = contentDescription,
        contentScale = ContentScale.Fit,
        modifier = shaped,
        loading = {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = colors.progressFill,
                    strokeWidth = 2.dp,
                )
            }
        },
        error = { ImagePlaceholder(strings.quizImageFailedToLoad, Modifier.fillMaxSize()) },
    )
}

@Composable
private fun ImagePlaceholder(note: String, modifier: Modifier) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Padding keeps the icon and note off the rounded edges. spacedBy with CenterVertically
    // centres the pair as a group.
    Column(
        modifier = modifier.padding(KwysvaSpacing.s),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon's description names the placeholder for screen readers, and the note text is
        // read as well.
        Icon(
            imageVector = PhosphorIcons.Regular.Image,
            contentDescription = strings.quizImagePlaceholderDescription,
            tint = colors.tertiaryText,
            modifier = Modifier.size(32.dp),
        )
        Text(
            text = note,
            style = MaterialTheme.typography.labelSmall,
            color = colors.tertiaryText,
            textAlign = TextAlign.Center,
        )
    }
}
