package com.belnenia.kwysva.dictionary.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp

/**
 * Width of the widest person label in [persons] when measured with
 * [style]; zero when the list is empty.
 */
@Composable
fun conjugationPersonWidth(
    persons: List<String>,
    style: TextStyle,
): Dp {
    val measurer = rememberTextMeasurer()
    // Labels are measured in pixels; an empty list yields 0 rather than failing.
    val widthPx = persons
        .maxOfOrNull { person -> measurer.measure(AnnotatedString(person), style).size.width }
        ?: 0
    // Converts pixels to Dp using the current density.
    return with(LocalDensity.current) { widthPx.toDp() }
}
