/*
 * Draws a floating card that lists either structured dictionary entries or, when there are none,
 * plain translation strings. Both branches share one shadowed, rounded container whose width is
 * held between 120dp and 280dp, and both place 1dp dividers only between rows. Entry rows can be
 * tapped when a callback is given, while translation rows are display-only and centred. Text and
 * dividers use fixed colours; only the part-of-speech chip takes its tint from the theme's extra
 * colours.
 */
package com.belnenia.kwysva.learning

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.belnenia.kwysva.model.WordDictionaryEntryData

import resources.KwysvaShapes
import resources.LocalKwysvaColors

/**
 * Dropdown listing dictionary entries or plain translations.
 *
 * When [entries] is not empty, each row shows the pattern as the headline,
 * with the English template and a part-of-speech chip below it; [onEntryClick]
 * fires on tap. When [entries] is empty the component falls back to a flat
 * [translations] list.
 */
@Composable
fun DictionaryDropdown(
    translations: List<String>,
    entries: List<WordDictionaryEntryData> = emptyList(),
    onEntryClick: ((WordDictionaryEntryData) -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // The extra colour set is read here only to tint the part-of-speech chip; reading this
    // composition local makes the component recompose when its provided value changes.
    val extra = LocalKwysvaColors.current

    // Fixed colours, independent of light/dark mode.
    val bgColor = Color(0xFF3D4F5F)
    // White is the base for every foreground shade: full strength for headlines and translations,
    // 70% alpha for the English template, and 20% alpha for dividers.
    val textColor = Color(0xFFFFFFFF)

    // The caller's modifier is applied before these, so its own size or position constraints wrap
    // the card. The shadow comes before the clip so it is not clipped away, and the background is
    // painted inside the clipped rounded shape.
    Box(
        modifier = modifier
            .shadow(elevation = 8.dp, shape = KwysvaShapes.md)
            .clip(KwysvaShapes.md)
            .background(bgColor)
            .widthIn(min = 120.dp, max = 280.dp)
    ) {
        Column(modifier = Modifier.padding(vertical = 4.dp)) {
            // The choice is all-or-nothing: a single entry hides every translation. If both lists
            // are empty, only an empty box with 4dp vertical padding is drawn.
            val useEntries = entries.isNotEmpty()

            if (useEntries) {
                entries.forEachIndexed { index, entry ->
                    val rowClick = if (onEntryClick != null) {
                        // The remember call is keyed on both the callback and the entry, so the
                        // same click lambda is reused across recompositions until either key
                        // changes.
                        val stableClick = remember(onEntryClick, entry) { { onEntryClick(entry) } }
                        // When onEntryClick is null the row gets no clickable modifier at all, so
                        // it shows no ripple and takes no tap.
                        Modifier.clickable(onClick = stableClick)
                    } else Modifier
                    // The click modifier sits after fillMaxWidth and before the padding, so the
                    // touch and ripple area covers the full row width, including its padding.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .then(rowClick)
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                    ) {
                        Text(
                            text = entry.cornishPattern,
                            color = textColor,
                            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                        )
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            Text(
                                text = entry.englishTranslationTemplate,
                                color = textColor.copy(alpha = 0.7f),
                                style = MaterialTheme.typography.bodySmall,
                            )
                            // The chip is drawn only when partOfSpeech is non-null; a null value
                            // leaves just the template text in the row.
                            entry.partOfSpeech?.let { pos ->
                                Text(
                                    text = pos,
                                    modifier = Modifier
                                        .background(
                                            extra.info.copy(alpha = 0.15f),
                                            KwysvaShapes.xs,
                                        )
                                        .padding(horizontal = 5.dp, vertical = 1.dp),
                                    color = extra.info,
                                    style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Medium),
                                )
                            }
                        }
                    }
                    // A divider follows every row except the last. For three entries, indices 0
                    // and 1 get one and index 2 does not, so two dividers are drawn.
                    if (index < entries.lastIndex) {
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = 8.dp),
                            thickness = 1.dp,
                            color = textColor.copy(alpha = 0.2f),
                        )
                    }
                }
            } else {
                // Plain translations list when no entries are given.
                translations.forEachIndexed { index, translation ->
                    Text(
                        text = translation,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        color = textColor,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // This uses the same rule against the translations list, so a single
                    // translation is drawn with no divider.
                    if (index < translations.lastIndex) {
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = 8.dp),
                            thickness = 1.dp,
                            color = textColor.copy(alpha = 0.2f),
                        )
                    }
                }
            }
        }
    }
}
