/*
 * Plays a question's Cornish audio through onPlayAudio as a composition side effect, at most once
 * per item and enabled state.
 */
package com.belnenia.kwysva.learning.stimulus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import com.belnenia.kwysva.model.StimulusType

/**
 * Plays a question's Cornish audio once when the question appears, if auto-play is [enabled].
 * Only stimuli that show or speak the Cornish play; on English or picture prompts the audio
 * would give the answer away.
 */
@Composable
fun AutoPlayAudioEffect(
    stimulusType: StimulusType,
    audioUrlCornish: String?,
    learnableItemId: String,
    onPlayAudio: (String) -> Unit,
    enabled: Boolean,
) {
    // The effect reads the latest callback, so a new lambda on recomposition neither restarts the
    // effect nor calls a stale one.
    val currentOnPlayAudio by rememberUpdatedState(onPlayAudio)
    // Keyed on the item, so each new question plays once and recomposition never replays it.
    LaunchedEffect(learnableItemId, enabled) {
        val url = audioUrlCornish
        val speaksCornish = stimulusType == StimulusType.AUDIO_CORNISH ||
            stimulusType == StimulusType.TEXT_CORNISH
        // Because enabled is also a key, turning auto-play on mid-question plays the current item.
        if (enabled && speaksCornish && !url.isNullOrBlank()) {
            currentOnPlayAudio(url)
        }
    }
}
