/*
 * Supplies the audio and context parts of the item detail screen. AudioSection reads colours and
 * strings from composition locals and forwards them, with its own arguments, to an overload that
 * takes them explicitly. deriveAudioButtonState turns one URL plus the shared playback state into
 * that URL's button state. ContextSection puts the lesson and course names in a half-transparent
 * card.
 */
package com.belnenia.kwysva.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.components.media.AudioButtonState
import com.belnenia.kwysva.model.ItemDetailData
import com.belnenia.kwysva.model.WordDictionaryEntryData
import resources.KwysvaShapes
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Every argument passes through unchanged. The only work here is reading the two composition
 * locals, so callers never supply colours or strings.
 */
@Composable
internal fun AudioSection(
    audioUrls: List<String>,
    currentlyPlayingAudioUrl: String?,
    isAudioLoading: Boolean,
    audioPlaybackFailed: Boolean,
    onPlayAudio: (String) -> Unit,
    onStopAudio: () -> Unit
) {
    val themeColors = LocalKwysvaColors.current
    val s = LocalStringResources.current
    AudioSection(s, themeColors, audioUrls, currentlyPlayingAudioUrl, isAudioLoading, onStopAudio, onPlayAudio, audioPlaybackFailed)
}

/**
 * Example: with currentlyPlayingAudioUrl "a" and isAudioLoading true, "a" gives LOADING and "b"
 * gives IDLE. Once loading turns false, "a" gives PLAYING and "b" stays IDLE.
 */
internal fun deriveAudioButtonState(
    audioUrl: String,
    currentlyPlayingAudioUrl: String?,
    isAudioLoading: Boolean
): AudioButtonState {
    // Order matters: the loading check must come before the playing check, or a loading URL would
    // show as PLAYING. Only the URL equal to currentlyPlayingAudioUrl leaves IDLE, so a null
    // current URL keeps every button IDLE, and isAudioLoading alone changes nothing for other
    // URLs.
    return when {
        currentlyPlayingAudioUrl == audioUrl && isAudioLoading -> AudioButtonState.LOADING
        currentlyPlayingAudioUrl == audioUrl -> AudioButtonState.PLAYING
        else -> AudioButtonState.IDLE
    }
}

@Composable
internal fun ContextSection(
    lessonName: String?,
    courseName: String?
) {
    val themeColors = LocalKwysvaColors.current

    // The card uses secondaryBackground at 50% alpha. Both names may be null and are passed
    // through unchanged to ContextSectionContent.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = KwysvaShapes.lg,
        colors = CardDefaults.cardColors(
            containerColor = themeColors.secondaryBackground.copy(alpha = 0.5f)
        )
    ) {
        ContextSectionContent(themeColors, lessonName, courseName)
    }
}
