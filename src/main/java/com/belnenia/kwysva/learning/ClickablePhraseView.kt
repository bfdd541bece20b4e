package com.belnenia.kwysva.learning

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.belnenia.kwysva.model.LearnableItemLinkData
import com.belnenia.kwysva.model.WordDictionaryEntryData

import resources.LocalKwysvaColors

/**
 * Renders a Cornish phrase as wrapping, individually clickable words.
 *
 * Words are tokenized with [phraseWords]. Words carrying learnable-item links (distinguished
 * by the theme's primary color) are tappable and invoke [onWordClick] with the phrase text,
 * the word, the linked dictionary entry IDs, and the word's [phraseWords] index.
 *
 * When the selected word has translations or dictionary entries, a popup is anchored just
 * below that word and shows them via [DictionaryDropdown]. When [onNavigateToDictionary] is
 * present, the dropdown can also navigate to a dictionary entry.
 *
 * Word identity within the phrase is tracked by [phraseWords] index (not by the word's text)
 * so a phrase containing a repeated word works correctly.
 *
 * @param phraseText the Cornish phrase to render
 * @param mappings learnable-item links for the phrase; words covered by these are clickable
 * @param onWordClick invoked (phraseText, word, dictionaryEntryIds, wordIndex) when a
 * linked word is tapped. The wordIndex is the index within [phraseWords] for [phraseText].
 * @param selectedWordKey caller-supplied identity for the currently selected word. The
 * composable matches it against `"$phraseText:$index"` to pick the selected word, so the
 * right one is chosen when the same word appears twice in a phrase.
 * @param translations translations shown in the popup for the selected word
 * @param dropdownEntries dictionary entries shown in the popup for the selected word
 * @param onNavigateToDictionary when non-null, lets the user jump from a popup entry to
 * the dictionary; receives the entry's Cornish pattern
 * @param onDismiss called when the popup is dismissed (e.g. the back gesture)
 * @param modifier modifier applied to the FlowRow
 * @param textStyle optional override; defaults to a bold headlineSmall
 */
@Composable
fun ClickablePhraseView(
    phraseText: String,
    mappings: List<LearnableItemLinkData>,
    onWordClick: (phraseText: String, word: String, dictionaryEntryIds: List<String>, wordIndex: Int) -> Unit,
    selectedWordKey: String? = null,
    translations: List<String> = emptyList(),
    dropdownEntries: List<WordDictionaryEntryData> = emptyList(),
    onNavigateToDictionary: ((wordDictionaryId: String) -> Unit)? = null,
    onDismiss: () -> Unit = {},
    modifier: Modifier = Modifier,
    textStyle: TextStyle? = null,
) {
    val colors = LocalKwysvaColors.current
    val textColor = colors.cardContentColor
    val density = LocalDensity.current
    val resolvedStyle = textStyle ?: MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold)
    // Memoize so each recomposition doesn't retokenize.
    val tokens = remember(phraseText) { phraseWords(phraseText) }
    // Re-key the index lookup against `(selectedWordKey, phraseText)` so the popup target
    // re-resolves whenever the caller's identity flips. The key must start with the
    // expected prefix so a key belonging to another phrase can't match an index here.
    val selectedIndex = remember(selectedWordKey, phraseText) {
        if (selectedWordKey != null && selectedWordKey.startsWith("$phraseText:")) {
            // A suffix that isn't an integer makes toIntOrNull return null, so no word is
            // selected. For phrase "Dydh da" the key "Dydh da:1" yields index 1, and "Dydh da:x"
            // yields null.
            selectedWordKey.substringAfter("$phraseText:").toIntOrNull()
        } else {
            null
        }
    }

    FlowRow(modifier = modifier) {
        tokens.forEach { phraseWord ->
            val index = phraseWord.index
            val word = phraseWord.text
            // A word is clickable only when at least one mapping covers it.
            val links = linksCoveringWord(phraseWord, mappings)
            val isClickable = links.isNotEmpty()
            // An index outside the token range matches no word, so nothing is marked selected.
            val isSelected = selectedIndex != null && selectedIndex == index

            // Per-word sizes are captured so popups position under their own word regardless
            // of how many preceding words fill the row.
            var wordSize by remember { mutableStateOf(IntSize.Zero) }

            // indication = null removes the visual press feedback. Words without links get a plain
            // Modifier, so tapping them does nothing.
            val wordModifier = if (isClickable) {
                Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    // Several links can cover one word and share an entry ID, so IDs are
                    // de-duplicated. The index is passed along with the text so repeated words
                    // stay distinguishable.
                    onWordClick(phraseText, word, links.map { it.dictionaryEntryId }.distinct(), index)
                }
            } else {
                Modifier
            }

            // The size is recorded for every word, clickable or not. Until the first measurement
            // it is zero, so the popup offset is just the 4dp gap.
            Box(
                modifier = Modifier.onSizeChanged { size -> wordSize = size }.then(wordModifier),
            ) {
                val color = if (isClickable) MaterialTheme.colorScheme.primary else textColor

                // Every token except the last gets a trailing space. The space sits inside the
                // Box, so it counts toward the tap area and the measured size.
                Text(
                    text = if (index < tokens.lastIndex) "$word " else word,
                    style = resolvedStyle.copy(
                        color = color,
                    ),
                )

                // A selected word with no translations and no entries shows no popup at all.
                if (isSelected && (translations.isNotEmpty() || dropdownEntries.isNotEmpty())) {
                    // Anchor the popup at the word's top-left and push it down by the word's
                    // height (in px) plus a small gap, so it sits just below the word.
                    Popup(
                        alignment = Alignment.TopStart,
                        offset = IntOffset(0, wordSize.height + with(density) { 4.dp.roundToPx() }),
                        onDismissRequest = onDismiss,
                        properties = PopupProperties(
                            focusable = true,
                            dismissOnBackPress = true,
                            dismissOnClickOutside = true,
                        ),
                    ) {
                        // Remembered per callback so the lambda passed to the dropdown keeps its
                        // identity across recompositions. It is null when no navigation callback
                        // is given.
                        val navigate: ((WordDictionaryEntryData) -> Unit)? = onNavigateToDictionary?.let { nav ->
                            remember(nav) {
                                { entry: WordDictionaryEntryData -> nav(entry.cornishPattern) }
                            }
                        }
                        DictionaryDropdown(
                            translations = translations,
                            entries = dropdownEntries,
                            onEntryClick = navigate,
                        )
                    }
                }
            }
        }
    }
}
