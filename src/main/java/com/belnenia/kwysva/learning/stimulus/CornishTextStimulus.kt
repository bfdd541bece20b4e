/*
 * Renders a quiz stimulus card that stacks an optional image, the Cornish phrase and an optional
 * audio button in a centred column. The phrase is shown as per-word clickable text through
 * ClickablePhraseView when word links are supplied, and as plain bold text otherwise. All state is
 * owned by the caller: the selected word, dropdown contents and audio state come in as parameters,
 * and clicks go back out through the callbacks.
 */
package com.belnenia.kwysva.learning.stimulus

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.belnenia.kwysva.components.media.AudioButtonCompact
import com.belnenia.kwysva.components.media.AudioButtonState
import com.belnenia.kwysva.components.media.QuizImage
import com.belnenia.kwysva.learning.ClickablePhraseView
import com.belnenia.kwysva.model.LearnableItemLinkData
import com.belnenia.kwysva.model.WordDictionaryEntryData

import resources.KwysvaSpacing
import resources.LocalKwysvaColors

/**
 * Stateless composable. selectedWordKey, dropdownTranslations, dropdownEntries,
 * onNavigateToDictionary and onDismissDropdown only take effect when links is non-empty, because
 * only the clickable branch uses them.
 */
@Composable
fun CornishTextStimulus(
    cornishText: String,
    audioUrlCornish: String?,
    links: List<LearnableItemLinkData>?,
    onWordClicked: (String, String, List<String>, Int) -> Unit,
    onPlayAudio: (String) -> Unit,
    isSubmittingAnswer: Boolean,
    audioState: AudioButtonState,
    selectedWordKey: String?,
    dropdownTranslations: List<String>,
    dropdownEntries: List<WordDictionaryEntryData>? = emptyList(),
    onNavigateToDictionary: ((String) -> Unit)? = null,
    onDismissDropdown: () -> Unit,
    imageUrl: String? = null,
) {
    // One colour set serves both the card container and the plain-text branch, so the text matches
    // the card's content colour.
    val colors = LocalKwysvaColors.current
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(KwysvaSpacing.xl),
        colors = CardDefaults.cardColors(
            containerColor = colors.cardBackground,
            contentColor = colors.cardContentColor
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.xl),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        ) {
            // Null, empty or whitespace-only URLs such as "" or " " show no image. Any other value
            // is drawn at a fixed 112 dp, with null passed as QuizImage's second argument.
            if (!imageUrl.isNullOrBlank()) {
                QuizImage(imageUrl, null, Modifier.size(112.dp))
            }

            // With word links the phrase is clickable word by word; otherwise it is plain text
            if (!links.isNullOrEmpty()) {
                // The word-click lambda forwards its four arguments unchanged. orEmpty() turns a
                // null dropdownEntries into an empty list, so null and the default empty list
                // behave the same.
                ClickablePhraseView(
                    phraseText = cornishText,
                    mappings = links,
                    onWordClick = { phrase, word, ids, wordIndex ->
                        onWordClicked(phrase, word, ids, wordIndex)
                    },
                    selectedWordKey = selectedWordKey,
                    translations = dropdownTranslations,
                    dropdownEntries = dropdownEntries.orEmpty(),
                    onNavigateToDictionary = onNavigateToDictionary,
                    onDismiss = onDismissDropdown
                )
            } else {
                // fillMaxWidth together with TextAlign.Center centres every wrapped line, not just
                // the text block.
                Text(
                    text = cornishText,
                    modifier = Modifier.fillMaxWidth(),
                    color = colors.cardContentColor,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall.copy(
                        fontWeight = FontWeight.Bold
                    )
                )
            }
            // A blank URL hides the button entirely. While an answer is being submitted the button
            // stays visible but is disabled.
            if (!audioUrlCornish.isNullOrBlank()) {
                // Because audioUrlCornish is a parameter and was checked above, the click lambda
                // passes it to onPlayAudio as a non-null String.
                AudioButtonCompact(
                    state = audioState,
                    onClick = { onPlayAudio(audioUrlCornish) },
                    enabled = !isSubmittingAnswer
                )
            }
        }
    }
}
