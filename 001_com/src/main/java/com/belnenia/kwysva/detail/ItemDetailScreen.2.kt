package com.belnenia.kwysva.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shows one of error, loading or item content; the caller's modifier goes to that child, not to
 * the wrapper boxes.
 */
@Composable
fun ItemDetailContent(
    state: ItemDetailState,
    onRetry: () -> Unit,
    onPlayAudio: (String) -> Unit,
    onStopAudio: () -> Unit,
    onWordClicked: (word: String, language: String, sentenceWords: List<String>, wordIndex: Int) -> Unit,
    onDismissDropdown: () -> Unit,
    onNavigateToDictionary: ((String) -> Unit)?,
    onStartLearningSession: ((sourceId: String, title: String) -> Unit)?,
    modifier: Modifier = Modifier
) {
    // The outer box takes the full width and centers the inner box, so on wide screens the content
    // stays within 600dp in the middle.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.CenterHorizontally),
    ) {
        // content width capped at 600dp and centered
        Box(
            modifier = Modifier.widthIn(max = 600.dp).fillMaxWidth(),
        ) {
            when {
                // Error is checked first, so it shows even while loading is set or an item is
                // present.
                state.error != null -> ItemDetailErrorState(state.error!!, onRetry, modifier.fillMaxSize())
                state.isLoading -> ItemDetailLoadingState(modifier.fillMaxSize())
                // With no error, not loading and no item, nothing is drawn.
                state.item != null -> ItemContent(
                    item = state.item!!,
                    progress = state.progress,
                    currentlyPlayingAudioUrl = state.currentlyPlayingAudioUrl,
                    isAudioLoading = state.isAudioLoading,
                    audioPlaybackFailed = state.audioPlaybackFailed,
                    selectedWordKey = state.selectedWordKey,
                    dropdownTranslations = state.dropdownTranslations,
                    dropdownEntries = state.dropdownEntries,
                    onNavigateToDictionary = onNavigateToDictionary,
                    onPlayAudio = onPlayAudio,
                    onStopAudio = onStopAudio,
                    onWordClicked = onWordClicked,
                    onDismissDropdown = onDismissDropdown,
                    onStartLearningSession = onStartLearningSession,
                    modifier = modifier
                )
            }
        }
    }
}
