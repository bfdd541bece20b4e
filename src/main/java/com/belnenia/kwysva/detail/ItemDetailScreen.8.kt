/*
 * Renders the main card of the item detail view for an ItemDetailData. The Cornish text appears
 * either as a ClickablePhraseView or as a plain bold headline. The ClickablePhraseView receives
 * the selected word, the dropdown contents and the click and dismiss callbacks. Then come an
 * optional part-of-speech badge, tag chips parsed from a comma-separated string, a divider and the
 * English text. The card holds no state of its own. The selection and dropdown contents arrive as
 * arguments, and taps go back out through onWordClicked and onDismissDropdown.
 */
package com.belnenia.kwysva.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.learning.ClickablePhraseView
import com.belnenia.kwysva.model.DictionaryEntry
import com.belnenia.kwysva.model.ItemDetailData
import resources.KwysvaCardDefaults
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColorScheme

// Card with the Cornish text, the part of speech, the tags and the English text.
@Composable
fun MainTextCard(
    item: ItemDetailData,
    selectedWordKey: String?,
    dropdownTranslations: List<String>,
    dropdownEntries: List<DictionaryEntry>,
    onNavigateToDictionary: ((String) -> Unit)?,
    onWordClicked: (String, String, List<String>, Int) -> Unit,
    onDismissDropdown: () -> Unit
) {
    // Colours come from the composition local, so this card follows whichever Kwysva scheme is
    // provided above it.
    val themeColors: KwysvaColorScheme = LocalKwysvaColorScheme.current

    // The card's background and shape come from KwysvaCardDefaults and KwysvaShapes. Only the
    // content colours inside use themeColors.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = KwysvaCardDefaults.elevatedCardColors,
        shape = KwysvaShapes.card
    ) {
        // Centring on the horizontal axis puts the headline, the badge, each tag row and the
        // English text on the card's centre line.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.xl),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only a phrase with links gets tappable words and the translation dropdown. Otherwise
            // the Cornish text is plain, and the selection, dropdown and navigation arguments are
            // not used.
            if (item.links.isNotEmpty()) {
                // The phrase text and links pass through unchanged. The selected word and the
                // dropdown lists are whatever the caller last supplied, so highlighting and the
                // open dropdown follow the caller's state.
                ClickablePhraseView(
                    phraseText = item.cornishText,
                    mappings = item.links,
                    onWordClick = onWordClicked,
                    selectedWordKey = selectedWordKey,
                    translations = dropdownTranslations,
                    dropdownEntries = dropdownEntries,
                    onNavigateToDictionary = onNavigateToDictionary,
                    onDismiss = onDismissDropdown,
                    modifier = Modifier.fillMaxWidth()
                )
            } else {
                // This fallback is used when links is empty: the Cornish text in bold
                // headlineLarge, centred across the full width.
                Text(
                    text = item.cornishText,
                    style = MaterialTheme.typography.headlineLarge,
                    fontWeight = FontWeight.Bold,
                    color = themeColors.cardContentColor,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            // The part-of-speech badge appears only when partOfSpeech is non-null.
            item.partOfSpeech?.let { pos ->
                Surface(
                    shape = KwysvaShapes.card,
                    color = themeColors.accent.copy(alpha = 0.2f)
                ) {
                    // The badge sits on accent at 20% alpha in the card shape, with M horizontal
                    // and XS vertical padding around the text.
                    Text(
                        text = pos,
                        style = MaterialTheme.typography.labelLarge,
                        color = themeColors.cardContentColor,
                        modifier = Modifier.padding(horizontal = KwysvaSpacing.m, vertical = KwysvaSpacing.xs)
                    )
                }
            }

            // Null tags show no row. Tags split on commas, trimmed and blank pieces dropped, so
            // "noun, , verb " gives two chips, "noun" and "verb". A string of only commas or
            // spaces leaves an empty list, and takeIf turns that into null so no empty FlowRow is
            // drawn.
            item.tags?.split(",")?.map { it.trim() }?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() }?.let { tags ->
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs, Alignment.CenterHorizontally),
                    verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs)
                ) {
                    // FlowRow wraps chips onto new rows when they overflow the width, and centres
                    // each row to match the column.
                    tags.forEach { tag ->
                        Surface(
                            shape = KwysvaShapes.chip,
                            color = themeColors.secondaryBackground
                        ) {
                            // Each chip is compact, with XS horizontal and 2 dp vertical padding,
                            // and its label is in medium weight on secondaryBackground.
                            Text(
                                text = tag,
                                style = MaterialTheme.typography.labelMedium,
                                color = themeColors.cardContentColor,
                                fontWeight = FontWeight.Medium,
                                modifier = Modifier.padding(horizontal = KwysvaSpacing.xs, vertical = 2.dp)
                            )
                        }
                    }
                }
            }

            // The divider splits the Cornish side (text, part of speech, tags) from the English
            // text.
            HorizontalDivider(
                modifier = Modifier.padding(vertical = KwysvaSpacing.s),
                color = themeColors.secondaryBackground,
                thickness = 1.dp
            )

            // The English text is always shown, at 80% alpha so it reads as secondary to the
            // Cornish.
            Text(
                text = item.englishText,
                style = MaterialTheme.typography.titleLarge,
                color = themeColors.cardContentColor.copy(alpha = 0.8f),
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
