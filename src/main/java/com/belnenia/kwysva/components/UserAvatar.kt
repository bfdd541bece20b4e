/*
 * Builds a circular avatar: a clipped, coloured box holding either a picture loaded by Coil or a
 * text glyph. A private fallback composable picks the glyph. The same fallback lambda fills the
 * no-URL case and the image's loading and error slots, so the user sees the glyph until a picture
 * has actually arrived.
 */
package com.belnenia.kwysva.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import resources.LocalKwysvaColors

/**
 * Round avatar of a user: their profile picture when they have one, else their avatar emoji,
 * else the first letter of their name. The emoji or letter also shows while the picture loads
 * and when it fails.
 */
@Composable
fun UserAvatar(
    profilePictureUrl: String?,
    emoji: String?,
    displayName: String?,
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    backgroundColor: Color = LocalKwysvaColors.current.secondaryBackground,
) {
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(backgroundColor),
        contentAlignment = Alignment.Center,
    ) {
        val fallback: @Composable () -> Unit = { AvatarFallback(emoji, displayName, size) }
        // A blank URL is treated like a missing one, so no image request is made for it.
        if (!profilePictureUrl.isNullOrBlank()) {
            // Crop fills the whole box, and the outer clip gives the picture its round edge.
            SubcomposeAsyncImage(
                model = profilePictureUrl,
                contentDescription = displayName,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
                loading = { fallback() },
                error = { fallback() },
            )
        } else {
            fallback()
        }
    }
}

@Composable
private fun AvatarFallback(emoji: String?, displayName: String?, size: Dp) {
    // The choice runs in order: a non-blank emoji as given, else the first character of the
    // trimmed name upper-cased, else "?". For example, a null emoji with the name " ada" gives
    // "A", and a blank name gives "?".
    val text = emoji?.takeIf { it.isNotBlank() }
        ?: displayName?.trim()?.firstOrNull()?.uppercase()
        ?: "?"
    // The glyph takes a little under half of the circle, whatever the avatar size.
    val fontSize = with(LocalDensity.current) { (size * 0.45f).toSp() }
    // At the default size of 40 dp, the glyph size is 18 dp converted to sp at the current
    // density.
    Text(
        text = text,
        fontSize = fontSize,
        fontWeight = FontWeight.SemiBold,
        color = LocalKwysvaColors.current.primaryText,
    )
}
