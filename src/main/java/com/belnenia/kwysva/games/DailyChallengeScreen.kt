package com.belnenia.kwysva.games

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.belnenia.kwysva.presentation.DailyChallengeViewModel
import model.game.DailyChallengeRound
import model.game.DailyChallengeRoundResult

@Composable
fun DailyChallengeScreen(
    navController: NavHostController,
    viewModel: DailyChallengeViewModel,
) {
    val uiStateHolder = viewModel.uiState.collectAsStateWithLifecycle()
    val uiState by uiStateHolder

    // Keyed on Unit, so loading runs once each time this screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadTodaysChallenge()
    }

    val currentEntry = navController.currentBackStackEntry
    val savedStateHandle: SavedStateHandle? = currentEntry?.savedStateHandle
    val challengeLoaded = uiState.isInitialized && uiState.challenge != null

    // Once the challenge is loaded, pick up round results handed back through the saved state.
    LaunchedEffect(savedStateHandle, challengeLoaded) {
        // Until the challenge is loaded, results stay in the saved state. The effect restarts when
        // challengeLoaded turns true and handles them then.
        if (!challengeLoaded) return@LaunchedEffect
        val requiredHandle = savedStateHandle ?: return@LaunchedEffect

        // The games store the result as JSON text. The collector removes the key after handling
        // it: getStateFlow replays the stored value to every new collector, so a restarted effect
        // would otherwise apply the same result again.
        val resultFlow = requiredHandle.getStateFlow("daily_challenge_result", null as String?)
        resultFlow.collect(DailyChallengeResultCollector(viewModel, requiredHandle))
    }

    val onBack: () -> Unit = remember(navController) {
        { navController.popBackStack() }
    }
    val onRetry: () -> Unit = remember(viewModel) {
        { viewModel.retry() }
    }
    val onRewardClose: () -> Unit = remember(navController) {
        { navController.popBackStack() }
    }
    val onRewardClaimed: () -> Unit = remember(viewModel) {
        { viewModel.completeChallenge() }
    }
    val onRoundClicked: (DailyChallengeRound) -> Unit = remember(uiStateHolder, navController) {
        { round: DailyChallengeRound -> navigateToRound(uiStateHolder, navController, round) }
    }

    DailyChallengeContent(
        uiState = uiState,
        onCloseClicked = onBack,
        onRetry = onRetry,
        onExit = onRewardClose,
        onCompleteChallenge = onRewardClaimed,
        onStartRound = onRoundClicked,
    )
}
