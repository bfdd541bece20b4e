package com.belnenia.kwysva.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Item detail screen entry point composable.
 *
 * Creates the view model for the item when none is given, collects its UI state and
 * passes the state together with the view model's actions (retry, audio playback,
 * word clicks and dropdown dismissal) to the content.
 *
 * @param itemId The unique identifier of the item to display
 * @param modifier Optional modifier for the root composable
 * @param viewModel The ItemDetailViewModel instance
 * @param onStartLearningSession Optional callback for starting a learning session
 * @param onNavigateToDictionary Optional callback for navigating to the dictionary
 */
@Composable
fun ItemDetailScreen(
    itemId: String,
    modifier: Modifier = Modifier,
    viewModel: ItemDetailViewModel = remember(itemId) {
        // Keyed on itemId, so a different item gets a fresh view model. The instance lives only
        // while this composable stays in composition.
        ItemDetailViewModel(itemId = itemId)
    },
    onStartLearningSession: ((String, String) -> Unit)? = null,
    onNavigateToDictionary: ((String) -> Unit)? = null
) {
    // Collection pauses while the lifecycle is below STARTED, so the screen reads no updates in
    // the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // Arguments after state are positional, so their order must match ItemDetailContent's
    // parameter order.
    ItemDetailContent(
        state = state,
        viewModel::retry,
        viewModel::playAudio,
        viewModel::stopAudio,
        viewModel::onWordClicked,
        viewModel::dismissDropdown,
        onNavigateToDictionary,
        onStartLearningSession,
        modifier
    )
}
