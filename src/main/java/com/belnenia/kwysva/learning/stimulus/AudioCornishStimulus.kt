package com.belnenia.kwysva.learning.stimulus

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belnenia.kwysva.components.media.AudioButtonState
import com.belnenia.kwysva.components.media.AudioPromptCard
import com.belnenia.kwysva.components.media.AudioTextReveal

/**
 * Shared stimulus for listen-only items: shows the Cornish prompt text in an audio prompt card
 * whose play button plays [audioUrlCornish].
 */
@Composable
fun AudioCornishStimulus(
    stimulusCornish: String?,
    audioUrlCornish: String,
    audioState: AudioButtonState,
    onPlayAudio: (String) -> Unit,
    isSubmittingAnswer: Boolean,
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    textReveal: AudioTextReveal? = AudioTextReveal.ON_TAP,
) {
    // The card's play callback takes no argument, so it is bound to [audioUrlCornish] here; the
    // card gets enabled = false while an answer is being submitted.
    AudioPromptCard(
        stimulusCornish = stimulusCornish,
        audioState = audioState,
        onPlayAudio = { onPlayAudio(audioUrlCornish) },
        enabled = !isSubmittingAnswer,
        modifier = modifier,
        imageUrl = imageUrl,
        textReveal = textReveal,
    )
}
