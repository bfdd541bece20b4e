/*
 * Renders a quiz prompt card that shows English text, optionally with an image above it, a dimmed
 * header and a compact audio button. The text goes through englishWithMetadataSubscript, which
 * receives grammatical number, gender, person and tense along with localized labels, and
 * showMetadata decides whether that metadata is shown. The card does not play audio itself. It
 * hands audioUrlCornish to the caller's onPlayAudio and only reflects the given audioState.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.belnenia.kwysva.components.media.AudioButtonCompact
import com.belnenia.kwysva.components.media.AudioButtonState
import com.belnenia.kwysva.components.media.QuizImage
import com.belnenia.kwysva.model.GrammaticalGender
import com.belnenia.kwysva.model.GrammaticalNumber
import com.belnenia.kwysva.model.GrammaticalPerson
import com.belnenia.kwysva.model.GrammaticalTense

import resources.KwysvaSpacing
import resources.localKwysvaColors
import resources.localStringResources

@Composable
fun EnglishTextStimulus(
    englishText: String,
    audioUrlCornish: String?,
    onPlayAudio: (String) -> Unit,
    isSubmittingAnswer: Boolean,
    audioState: AudioButtonState,
    headerText: String? = null,
    imageUrl: String? = null,
    number: GrammaticalNumber? = GrammaticalNumber.SINGULAR,
    gender: GrammaticalGender? = null,
    subject: GrammaticalPerson? = null,
    tense: GrammaticalTense? = null,
    showMetadata: Boolean = false
) {
    // The card content color is reused at 0.7 alpha for the header and 0.6 alpha for the metadata
    // indicator, so changing that theme color changes all three.
    val colors = localKwysvaColors.current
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
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null or blank URL skips the image completely, so no 112 dp slot is reserved.
            if (!imageUrl.isNullOrBlank()) {
                QuizImage(
                    imageUrl,
                    null,
                    Modifier.size(112.dp)
                )
            }

            // Only a null header is skipped; an empty string still emits a Text along with its
            // bottom padding.
            headerText?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodyMedium,
                    color = colors.cardContentColor.copy(alpha = 0.7f),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(bottom = KwysvaSpacing.s)
                )
            }

            val strings = localStringResources.current
            // A null number falls back to SINGULAR here as well as in the parameter default, so a
            // caller passing an explicit null still gets singular.
            val annotatedText = englishWithMetadataSubscript(
                englishText = englishText,
                showMetadata = showMetadata,
                number = number ?: GrammaticalNumber.SINGULAR,
                gender = gender,
                subject = subject,
                tense = tense,
                labels = strings.toMetadataLabels(),
                indicatorColor = colors.cardContentColor.copy(alpha = 0.6f)
            )

            Text(
                text = annotatedText,
                style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
                color = colors.cardContentColor,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )

            // Without a non-blank URL no button appears, and audioState and isSubmittingAnswer
            // have no visible effect.
            if (!audioUrlCornish.isNullOrBlank()) {
                // Keyed on both the callback and the URL, the same lambda instance is kept across
                // recompositions until either one changes.
                val playCornish = remember(onPlayAudio, audioUrlCornish) {
                    { onPlayAudio(audioUrlCornish) }
                }
                // The button is disabled while an answer is being submitted, so playback cannot
                // start during submission.
                AudioButtonCompact(
                    state = audioState,
                    onClick = playCornish,
                    enabled = !isSubmittingAnswer
                )
            }
        }
    }
}
