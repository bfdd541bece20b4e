/*
 * Renders the audio part of the item detail screen as a card: a pronunciation label, one prominent
 * button for the first URL, a row of compact numbered buttons for any further URLs, and a failure
 * message when the flag is set. The composable holds no state of its own. The caller passes the
 * list of URLs, the URL currently playing and a loading flag, and each button's state is derived
 * from these through deriveAudioButtonState. Clicks go back to the caller as onPlayAudio with that
 * button's URL, or as onStopAudio when the button is already playing.
 */
package com.belnenia.kwysva.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.belnenia.kwysva.components.media.AudioButtonCompact
import com.belnenia.kwysva.components.media.AudioButtonProminent
import com.belnenia.kwysva.components.media.AudioButtonState
import com.belnenia.kwysva.components.media.AudioPlaybackFailedMessage
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.StringResources

// Card with the pronunciation label, the primary audio button, the extra audio variants
// and the playback failure message.
@Composable
internal fun AudioSection(
    strings: StringResources,
    themeColors: KwysvaColorScheme,
    audioUrls: List<String>,
    currentlyPlayingAudioUrl: String?,
    isAudioLoading: Boolean,
    onStopAudio: () -> Unit,
    onPlayAudio: (String) -> Unit,
    audioPlaybackFailed: Boolean
) {
    Card {
        Column(
            modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.M),
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.S),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Audio pronunciation
            Text(
                text = strings.itemDetailAudioPronunciation,
                style = MaterialTheme.typography.titleMedium,
                color = themeColors.primaryText,
                fontWeight = FontWeight.Bold
            )

            // With an empty list the Column returns here, so only the label shows: no buttons and
            // no failure message, even when audioPlaybackFailed is true.
            val primaryAudioUrl = audioUrls.firstOrNull() ?: return@Column
            val primaryAudioState = deriveAudioButtonState(
                audioUrl = primaryAudioUrl,
                currentlyPlayingAudioUrl = currentlyPlayingAudioUrl,
                isAudioLoading = isAudioLoading
            )

            // While audio is loading, a button stays enabled only if its state is PLAYING, so
            // playback can still be stopped; when nothing is loading, every button accepts clicks.
            AudioButtonProminent(
                state = primaryAudioState,
                onClick = {
                    if (primaryAudioState == AudioButtonState.PLAYING) {
                        // The click reads the state derived at the last composition, so a button
                        // that shows PLAYING stops playback, and in any other state it asks the
                        // caller to play its URL.
                        onStopAudio()
                    } else {
                        onPlayAudio(primaryAudioUrl)
                    }
                },
                enabled = !isAudioLoading || primaryAudioState == AudioButtonState.PLAYING
            )

            // The row of variants appears only when there are at least two URLs.
            if (audioUrls.size > 1) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(
                        KwysvaSpacing.S,
                        Alignment.CenterHorizontally
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // drop(1) skips the primary URL, so index 0 is audioUrls[1]; with three URLs
                    // the loop runs twice and the labels read 2 and 3.
                    audioUrls.drop(1).forEachIndexed { index, audioUrl ->
                        val state = deriveAudioButtonState(
                            audioUrl = audioUrl,
                            currentlyPlayingAudioUrl = currentlyPlayingAudioUrl,
                            isAudioLoading = isAudioLoading
                        )
                        Column(
                            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.Xs),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Applies the same enable and play-or-stop rules as the primary
                            // button, each with its own URL and derived state.
                            AudioButtonCompact(
                                state = state,
                                onClick = {
                                    if (state == AudioButtonState.PLAYING) {
                                        onStopAudio()
                                    } else {
                                        onPlayAudio(audioUrl)
                                    }
                                },
                                enabled = !isAudioLoading || state == AudioButtonState.PLAYING
                            )
                            // Variants are numbered from 2, the primary audio being the first
                            Text(
                                text = formatString(
                                    strings.itemDetailAudioVariant,
                                    index + 2
                                ),
                                style = MaterialTheme.typography.labelSmall,
                                color = themeColors.secondaryText
                            )
                        }
                    }
                }
            }

            // The failure message sits below all buttons and depends only on the flag, not on
            // which URL failed.
            if (audioPlaybackFailed) {
                AudioPlaybackFailedMessage()
            }
        }
    }
}
