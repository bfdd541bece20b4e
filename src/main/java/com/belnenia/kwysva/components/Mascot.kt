/*
 * Lists the mascot's poses as an enum and draws any one of them through a Compose resource
 * painter. Every entry points at the same drawable, so the pose chosen changes nothing that is
 * drawn; only the entry's name tells poses apart.
 */
package com.belnenia.kwysva.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import kwysva.composeapp.generated.resources.Res
import kwysva.composeapp.generated.resources.mascot
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * The poses of the app's mascot. Screens pick one to suit the moment; the names are also stored
 * as tokens (see mascotForToken), so renaming an entry changes what those tokens resolve to.
 */
enum class Mascot(val drawable: DrawableResource) {
    /**
     * All seventeen entries share Res.drawable.mascot, so giving a pose its own image means
     * changing only its constructor argument here.
     */
    WAVING(Res.drawable.mascot),
    WELCOME(Res.drawable.mascot),
    THINKING(Res.drawable.mascot),
    TEACHING(Res.drawable.mascot),
    POINTING(Res.drawable.mascot),
    SEARCHING(Res.drawable.mascot),
    LOADING(Res.drawable.mascot),
    CONFUSED(Res.drawable.mascot),
    SURPRISED(Res.drawable.mascot),
    EMPTY(Res.drawable.mascot),
    CELEBRATING(Res.drawable.mascot),
    PROUD(Res.drawable.mascot),
    CHAMPION(Res.drawable.mascot),
    ACHIEVEMENT(Res.drawable.mascot),
    PERFECT(Res.drawable.mascot),
    STREAK(Res.drawable.mascot),
    TRY_AGAIN(Res.drawable.mascot),
}

/**
 * The mascot in the given pose, scaled to fit [modifier]'s size. A null [contentDescription]
 * marks it as decoration.
 */
@Composable
fun MascotImage(
    mascot: Mascot,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) {
    // ContentScale.Fit keeps the whole image visible with its aspect ratio intact inside whatever
    // bounds the modifier gives, leaving empty space rather than cropping.
    Image(
        painter = painterResource(mascot.drawable),
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = ContentScale.Fit,
    )
}
