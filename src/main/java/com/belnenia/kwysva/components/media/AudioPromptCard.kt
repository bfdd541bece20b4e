/*
 * Renders the prompt card for an audio exercise: an optional image, an audio button whose label
 * follows the playback state, and a text area holding placeholder dots with the stimulus word
 * beneath them. Whether the word shows comes from the reveal mode combined with a local toggle.
 * That toggle is keyed on the stimulus, so a new stimulus resets it to hidden. The card never
 * plays audio itself; it forwards taps through onPlayAudio and only reflects the audioState the
 * caller passes back in.
 */
package com.belnenia.kwysva.components.media

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Drawn above the stimulus in every mode, so the text area keeps visible content even while the
 * word is hidden.
 */
const val AUDIO_TEXT_PLACEHOLDER = "• • •"

// Test tag of the stimulus text node.
const val AUDIO_PROMPT_TEXT_TAG = "audio-prompt-text"

/**
 * Interactive card for audio exercises. Text reveal is controlled by [textReveal]:
 *
 * - SHOWN: text is always visible alongside the audio button.
 * - ON_TAP: text starts hidden. Tapping the text area toggles the word.
 */
@Composable
fun AudioPromptCard(
    stimulusCornish: String?,
    audioState: AudioButtonState,
    onPlayAudio: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    textReveal: AudioTextReveal? = AudioTextReveal.ON_TAP,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    // Resets when the stimulus changes so each new round starts hidden (for ON_TAP)
    var textRevealed by remember(stimulusCornish) { mutableStateOf(false) }

    // Only ON_TAP makes the text area clickable. A null textReveal is neither ON_TAP nor SHOWN, so
    // it gets no click handler and no hint, and textVisible stays false, meaning the word never
    // appears.
    val isTappable = textReveal == AudioTextReveal.ON_TAP
    // Under ON_TAP, one tap sets textRevealed to true and shows the word, and a second tap hides
    // it again. Under SHOWN, the toggle is ignored, and since no click handler is attached it
    // never changes anyway.
    val textVisible = textReveal == AudioTextReveal.SHOWN || (isTappable && textRevealed)

    // This when is an expression with no else branch, so the compiler requires it to cover every
    // AudioButtonState; adding a state means adding a label branch here.
    val playingLabel = when (audioState) {
        AudioButtonState.IDLE -> strings.tapToHearPronunciation
        AudioButtonState.LOADING -> strings.loadingAudioEllipsis
        AudioButtonState.PLAYING -> strings.playingEllipsis
    }

    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(KwysvaSpacing.xl),
        colors = CardDefaults.cardColors(
            containerColor = colors.cardBackground,
            contentColor = colors.cardContentColor,
        ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.xl),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null or blank URL skips the image entirely instead of reserving a 112dp empty
            // slot.
            imageUrl?.takeIf { it.isNotBlank() }?.let { url ->
                QuizImage(
                    imageUrl = url,
                    contentDescription = null,
                    modifier = Modifier.size(112.dp),
                )
            }
            // The enabled flag reaches only the audio button; the reveal toggle below stays
            // tappable even when the card is disabled.
            AudioButton(
                state = audioState,
                onClick = onPlayAudio,
                enabled = enabled,
                size = 48.dp,
                iconSize = 24.dp,
                showLabel = true,
                labelText = playingLabel,
            )
            // Text area. When the text is tap-to-reveal, tapping anywhere on it
            // toggles the word without needing a separate button.
            Column(
                modifier = Modifier
                    .then(if (isTappable) Modifier.clickable { textRevealed = !textRevealed } else Modifier)
                    .padding(top = KwysvaSpacing.s),
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.xs),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Placeholder dots are always shown
                Text(
                    text = AUDIO_TEXT_PLACEHOLDER,
                    color = colors.cardContentColor,
                    style = MaterialTheme.typography.headlineSmall.copy(
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 2.sp,
                    ),
                )
                // Entering grows the area and fades in, while exiting shrinks and fades out, so
                // the card height animates as the word appears or disappears. With a null stimulus
                // the animation still runs but shows no content.
                AnimatedVisibility(
                    visible = textVisible,
                    enter = expandVertically() + fadeIn(),
                    exit = shrinkVertically() + fadeOut(),
                ) {
                    if (stimulusCornish != null) { // Nothing to show without stimulus text
                        Text(
                            text = stimulusCornish,
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag(AUDIO_PROMPT_TEXT_TAG),
                            color = colors.cardContentColor.copy(alpha = 0.7f),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
                        )
                    }
                }
                // The hint shows only in ON_TAP while the word is hidden, and it returns whenever
                // a tap hides the word again. It is drawn even when stimulusCornish is null, where
                // revealing shows nothing.
                if (isTappable && !textRevealed) {
                    Text(
                        text = strings.tapToRevealText,
                        color = colors.cardContentColor.copy(alpha = 0.5f),
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }
}
