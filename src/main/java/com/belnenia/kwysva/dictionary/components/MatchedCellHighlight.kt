/*
 * Builds a modifier that highlights a conjugation table cell matching the given context, with an
 * accent fill and border that flash and then fade to a resting tint each time the matched form
 * changes. Cells that don't match, and negative cells, get the receiver back unchanged.
 */
package com.belnenia.kwysva.dictionary.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.model.ConjugationContext
import resources.KwysvaShapes
import resources.LocalKwysvaColors

fun Modifier.matchedCellModifier(
    matchedContext: ConjugationContext?,
    mood: String,
    tense: String?,
    person: String?,
    isNegative: Boolean,
): Modifier = composed {
    val ctx = matchedContext ?: return@composed this
    val moodMatch = ctx.mood.equals(mood, ignoreCase = true)
    // A null or blank tense or person in the context acts as a wildcard, so a context with only a
    // mood matches every positive cell of that mood.
    val tenseMatch = ctx.tense.isNullOrBlank() || ctx.tense.equals(tense, ignoreCase = true)
    val personMatch = ctx.person.isNullOrBlank() || ctx.person.equals(person, ignoreCase = true)
    if (!moodMatch || !tenseMatch || !personMatch) return@composed this
    if (isNegative) return@composed this
    val theme = LocalKwysvaColors.current
    // Being remembered, the animatable keeps its value across recompositions, and the effect below
    // restarts it.
    val pulse = remember { Animatable(1f) }
    val id = ctx.matchedForm
    // Flash at full intensity, then fade to the resting highlight whenever the matched form changes.
    LaunchedEffect(id) {
        pulse.snapTo(1f)
        pulse.animateTo(0f, tween(600, easing = FastOutSlowInEasing))
    }
    // The pulse runs from 1 to 0, so fill alpha fades from 0.24 to 0.08 and border alpha from 1.0
    // to 0.6.
    val alpha = 0.08f + 0.16f * pulse.value
    val borderAlpha = 0.6f + 0.4f * pulse.value
    clip(KwysvaShapes.sm)
        .background(theme.accent.copy(alpha = alpha))
        .border(2.dp, theme.accent.copy(alpha = borderAlpha), KwysvaShapes.sm)
}
