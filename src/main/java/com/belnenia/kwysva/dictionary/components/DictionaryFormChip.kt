/*
 * Draws a rounded chip with a dictionary form in medium weight and, when given, a qualifier in
 * smaller secondary text. Tapping is enabled only when a handler is passed, and the caller's
 * modifier is applied before the chip's own styling.
 */
package com.belnenia.kwysva.dictionary.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import resources.KwysvaShapes
import resources.LocalKwysvaColors

/**
 * A single form → qualifier chip.
 * Renders the primary [form] in primaryText and an optional [qualifier] in a parens suffix.
 *
 * When [onClick] is non-null, chip is wrapped in a tap target.
 */
@Composable
fun DictionaryFormChip(
    form: String,
    qualifier: String? = null,
    onClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val themeColors = LocalKwysvaColors.current
    // Without a handler, an empty Modifier is used, so the chip gets no ripple or click semantics.
    val clickModifier = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier
    // Clip comes before background and clickable so the fill and ripple follow the shape, and
    // padding comes last so the tap area includes the padding.
    Row(
        modifier =
            modifier
                .clip(KwysvaShapes.sm)
                .background(themeColors.secondaryBackground)
                .then(clickModifier)
                .padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = form,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
            color = themeColors.primaryText,
        )
        // Only null skips the suffix; an empty qualifier still renders as "()".
        if (qualifier != null) {
            Text(
                text = "($qualifier)",
                style = MaterialTheme.typography.bodySmall,
                color = themeColors.secondaryText,
            )
        }
    }
}
