/*
 * Shows a dictionary entry's translations as one wrapping line of bold serif words separated by
 * faint bullets. Each word is its own tap target and hands back its own text. FlowRow moves items
 * to the next line when the width runs out, so a long list wraps instead of being clipped.
 */
package com.belnenia.kwysva.dictionary

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.belnenia.kwysva.model.DictionarySearchResult
import resources.KwysvaTheme
import resources.LocalKwysvaColors

/**
 * Only entry.translations is read here. DictionaryHeroCard passes a copy of the entry whose
 * translations are the card's meanings, and the caller decides what a tap does.
 */
@Composable
internal fun TranslationsBlock(
    entry: DictionarySearchResult,
    onTranslationClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val themeColors = LocalKwysvaColors.current
    // For ["house", "home"] this emits three items: house, a bullet, then home. A single
    // translation emits no bullet. verticalArrangement.Center keeps the wrapped lines grouped in
    // the middle of any extra height.
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center
    ) {
        // Each translation is its own Text, so a tap reports that exact string. An empty list
        // renders an empty row. The remembered interaction source is tied to the item's position
        // in this loop.
        entry.translations.forEachIndexed { index, translation ->
            Text(
                text = translation,
                style = KwysvaTheme.sansSmall.copy(
                    fontWeight = FontWeight.Bold,
                    color = themeColors.ink,
                    fontFamily = KwysvaTheme.instrumentSerifFamily
                ),
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // With indication set to null, the tap shows no ripple.
                    onTranslationClick(translation)
                }
            )

            // Separator between translations, not after the last one
            if (index != entry.translations.lastIndex) {
                // The bullet is a separate, non-clickable item, so FlowRow can wrap between a
                // translation and its bullet.
                Text(
                    text = " • ",
                    style = KwysvaTheme.sansSmall.copy(
                        color = themeColors.inkFaint,
                        fontFamily = KwysvaTheme.instrumentSerifFamily
                    )
                )
            }
        }
    }
}
