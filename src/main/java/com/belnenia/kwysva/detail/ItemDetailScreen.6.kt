/*
 * Connects the item detail view model to a stateless body. ItemDetailScreen collects the view
 * model's state and starts loading for the given itemId. It then hands the state, plus method
 * references for each user action, to ItemDetailContent. ItemDetailContent picks one of four
 * branches from the state's type. User actions return to the view model only through those
 * references, while the two navigation callbacks pass straight through from the caller.
 */
package com.belnenia.kwysva.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnenia.kwysva.errors.userFacingMessage
import com.belnenia.kwysva.model.AppError
import org.koin.compose.viewmodel.koinViewModel
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Takes the view model from Koin and passes its state and handlers down. Both navigation callbacks
 * default to no-ops, so callers may leave them out.
 */
@Composable
fun ItemDetailScreen(
    itemId: String,
    modifier: Modifier = Modifier,
    viewModel: ItemDetailViewModel = koinViewModel(),
    onStartLearningSession: (String, String) -> Unit = { _, _ -> },
    onNavigateToDictionary: (String) -> Unit = {},
) {
    // Collection pauses while the lifecycle is below STARTED, so no state is gathered while the
    // screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on itemId, so start runs once per item. Recomposition does not rerun it, but a new
    // itemId cancels the old effect and starts the new item.
    LaunchedEffect(itemId) {
        viewModel.start(itemId)
    }

    // Method references are passed instead of the view model itself, so the body can only reach it
    // through retry, playAudio, stopPlayback, onWordClicked and dismissDropdown.
    ItemDetailContent(
        state = state,
        onRetry = viewModel::retry,
        onPlayAudio = viewModel::playAudio,
        onStopAudio = viewModel::stopPlayback,
        onWordClicked = viewModel::onWordClicked,
        onDismissDropdown = viewModel::dismissDropdown,
        onNavigateToDictionary = onNavigateToDictionary,
        onStartLearningSession = onStartLearningSession,
        modifier = modifier,
    )
}

/**
 * Draws purely from state and callbacks and holds no view model. Each branch fills the remaining
 * space of the column.
 */
@Composable
private fun ItemDetailContent(
    state: ItemDetailState,
    onRetry: () -> Unit,
    onPlayAudio: (String) -> Unit,
    onStopAudio: () -> Unit,
    onWordClicked: (String, String, String, String) -> Unit,
    onDismissDropdown: () -> Unit,
    onNavigateToDictionary: (String) -> Unit,
    onStartLearningSession: (String, String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Background and safe content padding are applied once on this column. Each branch is
    // therefore drawn inside the system-bar and cutout insets without handling them itself.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(themeColors.background)
            .safeContentPadding(),
    ) {
        // Empty and Loading are matched by equality as single objects. Error and Content are
        // matched by type, so the smart cast exposes their fields.
        when (state) {
            // Empty and Loading show only a localized message. Error passes its AppError on and
            // offers onRetry.
            ItemDetailState.Empty -> EmptyState(
                message = strings.itemDetailEmpty,
                modifier = Modifier.fillMaxSize(),
            )
            is ItemDetailState.Error -> ErrorState(
                error = state.error,
                onRetry = onRetry,
                modifier = Modifier.fillMaxSize(),
            )
            // Only the Content branch receives the audio, dropdown and navigation callbacks. Every
            // other branch ignores them.
            ItemDetailState.Loading -> LoadingState(
                loadingMessage = strings.itemDetailLoading,
                modifier = Modifier.fillMaxSize(),
            )
            is ItemDetailState.Content -> ItemContent(
                item = state.item,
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
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
