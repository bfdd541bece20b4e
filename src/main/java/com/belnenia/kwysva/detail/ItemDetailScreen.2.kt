/*
 * Picks what the item detail screen shows from an ItemDetailState: an error with a retry button, a
 * loading indicator, the item content, or an empty message. The state is only read here. Every
 * user action leaves through the callbacks, which ItemContent receives unchanged, and the
 * dictionary and learning-session callbacks may be null. The private error and empty states take
 * their text and colors from LocalStringResources and LocalKwysvaColors.
 */
package com.belnenia.kwysva.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belnenia.kwysva.errors.userFacingMessage
import com.belnenia.kwysva.model.AppError
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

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
            // Only the first matching branch composes. ErrorState, the loading view and EmptyState
            // get fillMaxSize added to the caller's modifier, so they center inside the 600dp
            // column. ItemContent gets the modifier unchanged and applies fillMaxSize itself.
            when {
                // Error is checked first, so it shows even while loading is set or an item is
                // present.
                state.error != null -> ErrorState(state.error!!, onRetry, modifier.fillMaxSize())
                // Loading is checked before the item, so a state that is loading and still holds
                // an item shows the loading view, not that item.
                state.isLoading -> ItemDetailLoadingState(modifier.fillMaxSize())
                // With no error, not loading and no item, the empty state is drawn.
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
                else -> EmptyState(
                    message = LocalStringResources.current.itemDetailEmpty,
                    modifier = modifier.fillMaxSize(),
                )
            }
        }
    }
}

/**
 * Shows a fixed title, then the message for this error from userFacingMessage, then a retry
 * button.
 */
@Composable
private fun ErrorState(
    error: AppError,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val themeColors = LocalKwysvaColors.current
    // The same strings object feeds the fixed title, the per-error message and the retry label, so
    // all three follow the same locale.
    val strings = LocalStringResources.current
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        ) {
            // The title and the message share secondaryText and center alignment. Only their
            // typography differs, titleMedium versus bodyMedium.
            Text(
                text = strings.itemDetailErrorLoading,
                color = themeColors.secondaryText,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
            // userFacingMessage gets the current strings, so it builds the text for this error in
            // the same locale as the title above.
            Text(
                text = error.userFacingMessage(strings),
                color = themeColors.secondaryText,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            // Calls the caller's onRetry handler, which on this screen is the view model's retry.
            Button(
                onClick = onRetry,
                colors = ButtonDefaults.buttonColors(
                    containerColor = themeColors.secondaryButtonBackground,
                    contentColor = themeColors.secondaryButtonContent,
                ),
            ) {
                // The label sets no color, so it takes secondaryButtonContent from the button
                // colors above.
                Text(text = strings.retry)
            }
        }
    }
}

/** The message alone, centred, for a state with nothing to show. */
@Composable
private fun EmptyState(
    message: String,
    modifier: Modifier = Modifier,
) {
    // The Box centers the message in whatever size the modifier gives. ItemDetailContent passes
    // fillMaxSize, so the message sits in the middle of the capped area.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // TextAlign.Center keeps each wrapped line centered, not only the text block as a whole.
        Text(
            text = message,
            color = LocalKwysvaColors.current.secondaryText,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
