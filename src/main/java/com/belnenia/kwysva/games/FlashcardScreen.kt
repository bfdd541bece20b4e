/*
 * Runs the Flashcard Sprint screen. FlashcardScreen connects the view model to the stateless
 * FlashcardContent: it collects the UI state, starts the one-off effects, and passes the view
 * model's methods in as callbacks. FlashcardContent gives GameScreenScaffold the flags that pick
 * among loading, error, the end-of-game view with known, learning and reviewed counts, and the
 * deck. The deck draws the card counter, the countdown and a card that turns between its Cornish
 * and English sides. Below it are shuffle and start buttons before the game starts, and "don't
 * know" and "know it" buttons afterwards.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.analytics.LocalAnalyticsService
import com.belnenia.kwysva.components.gameExitGuard
import com.belnenia.kwysva.games.components.GameCompleteStat
import com.belnenia.kwysva.games.components.mascotForAccuracy
import com.belnenia.kwysva.games.components.titleForAccuracy
import com.belnenia.kwysva.presentation.FlashcardGameStats
import com.belnenia.kwysva.presentation.FlashcardUiState
import com.belnenia.kwysva.presentation.FlashcardViewModel
import com.belnenia.kwysva.utils.formatString
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/** Flashcard Sprint: a timed review of Cornish words, known or not. */
@Composable
fun FlashcardScreen(navController: NavHostController, viewModel: FlashcardViewModel) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least started, and each
    // new state recomposes the screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val analytics = LocalAnalyticsService.current
    // The guard is on only between start and completion. Its returned function is what the close
    // button calls, while onExit pops the back stack directly.
    val requestExit = gameExitGuard(
        enabled = uiState.hasStarted && !uiState.isComplete,
        onExit = { navController.popBackStack() },
    )

    // LaunchedEffect(Unit) runs once when the screen enters composition, not on recompositions, so
    // the play is logged once per entry.
    LaunchedEffect(Unit) { analytics.logEvent(AnalyticsEvent.MiniGamePlayed("flashcard_sprint")) }
    // The session is loaded once on entry; "play again" reloads it through the same loadSession.
    LaunchedEffect(Unit) { viewModel.loadSession() }
    // collect suspends for as long as the screen is composed, handing each daily challenge result
    // to a collector that holds the nav controller.
    LaunchedEffect(Unit) { viewModel.dailyChallengeResult.collect(FlashcardScreenResultCollector(navController)) }

    // getGameStats() is a plain call, not observed state, so the stats are read again on each
    // recomposition that a uiState change triggers.
    FlashcardContent(
        state = uiState,
        stats = viewModel.getGameStats(),
        onCloseClicked = requestExit,
        onRetry = viewModel::retry,
        onStart = viewModel::start,
        onShuffle = viewModel::shuffle,
        onFlip = viewModel::flip,
        onFlipBack = viewModel::flipBack,
        onKnowIt = viewModel::markKnown,
        onDontKnow = viewModel::markUnknown,
        onPlayAgain = viewModel::loadSession,
        onExit = { navController.popBackStack() },
    )
}

/**
 * Stateless body of the screen: everything shown comes from state and stats, and every action
 * leaves through a callback.
 */
@Composable
fun FlashcardContent(
    state: FlashcardUiState,
    stats: FlashcardGameStats,
    onCloseClicked: () -> Unit,
    onRetry: () -> Unit,
    onStart: () -> Unit,
    onShuffle: () -> Unit,
    onFlip: () -> Unit,
    onFlipBack: () -> Unit,
    onKnowIt: () -> Unit,
    onDontKnow: () -> Unit,
    onPlayAgain: () -> Unit,
    onExit: () -> Unit,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // The spinner shows only while loading with no card and no completion, so a load that keeps a
    // card on screen still shows the deck. The scaffold checks loading, error, complete and
    // playing in that order.
    GameScreenScaffold(
        isLoading = state.isLoading && state.currentCard == null && !state.isComplete,
        error = state.errorMessage,
        isComplete = state.isComplete,
        isPlaying = state.currentCard != null,
        progress = state.progress,
        onCloseClicked = onCloseClicked,
        onRetry = onRetry,
        onExit = onExit,
        complete = {
            GameResultCompleteView(
                mascot = mascotForAccuracy(stats.accuracyPercent),
                title = titleForAccuracy(stats.accuracyPercent),
                primaryStats = listOf(
                    GameCompleteStat(strings.known, "${stats.knownCount}", colors.success),
                    GameCompleteStat(strings.learning, "${stats.unknownCount}", colors.warning),
                    GameCompleteStat(strings.reviewed, "${stats.reviewedCount}/${stats.totalCards}", colors.accent),
                ),
                result = state.gameResult,
                isSubmittingResult = state.isSubmittingResult,
                onPlayAgain = onPlayAgain,
                onExit = onExit,
                themeColors = colors,
                subtitle = if (state.timedOut) {
                    // A timeout reports how far the player got, for example 7 of 20 reviewed;
                    // finishing the deck reports only the total.
                    formatString(strings.flashcardGameTimeRanOut, stats.reviewedCount, stats.totalCards)
                } else {
                    formatString(strings.flashcardGameAllReviewed, stats.totalCards)
                },
            )
        },
    ) {
        // The deck is the playing content and is shown only while currentCard is non-null, because
        // isPlaying is set from that.
        FlashcardDeck(state, colors, onStart, onShuffle, onFlip, onFlipBack, onKnowIt, onDontKnow)
    }
}

/**
 * Card area for one flashcard, driven entirely by the state passed in.
 */
@Composable
private fun FlashcardDeck(
    state: FlashcardUiState,
    colors: KwysvaColorScheme,
    onStart: () -> Unit,
    onShuffle: () -> Unit,
    onFlip: () -> Unit,
    onFlipBack: () -> Unit,
    onKnowIt: () -> Unit,
    onDontKnow: () -> Unit,
) {
    val strings = LocalStringResources.current
    // Returns early with no card, the same condition the scaffold uses for isPlaying.
    val card = state.currentCard ?: return
    // widthIn after the horizontal padding caps the column at 480dp on wide screens.
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = KwysvaSpacing.l).widthIn(max = 480.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // currentCardIndex is zero-based, so index 0 of 20 reads as card 1 of 20.
            Text(
                text = formatString(strings.flashcardGameCardCounter, state.currentCardIndex + 1, state.totalQuestions),
                style = MaterialTheme.typography.labelMedium,
                color = colors.secondaryText,
            )
            // The countdown turns to the error colour at 10 seconds or fewer, for example at 10
            // but not at 11.
            Text(
                text = "${state.timeRemainingSeconds}s",
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Bold,
                color = if (state.timeRemainingSeconds <= 10) colors.error else colors.primaryText,
            )
        }
        // Tapping the card turns it over; the English side turns back the same way.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(220.dp)
                .clickable(enabled = state.hasStarted) { if (state.isFlipped) onFlipBack() else onFlip() },
            shape = KwysvaShapes.lg,
            colors = CardDefaults.cardColors(containerColor = if (state.isFlipped) colors.secondaryBackground else colors.cardBackground),
        ) {
            // The Box keeps the labels centred within the fixed 220dp card height.
            Box(modifier = Modifier.fillMaxSize().padding(KwysvaSpacing.l), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The side label follows isFlipped: English when turned over, Cornish
                    // otherwise.
                    Text(
                        text = if (state.isFlipped) strings.english else strings.cornish,
                        style = MaterialTheme.typography.labelMedium,
                        color = colors.secondaryText,
                    )
                    // Before the start the word is hidden behind "?"; after it, isFlipped chooses
                    // the English translation or the Cornish word.
                    Text(
                        text = if (!state.hasStarted) "?" else if (state.isFlipped) card.englishTranslation else card.cornishWord,
                        style = MaterialTheme.typography.headlineMedium,
                        fontWeight = FontWeight.Bold,
                        color = colors.primaryText,
                        textAlign = TextAlign.Center,
                    )
                    // The reveal prompt appears only on the Cornish side of a started game.
                    if (state.hasStarted && !state.isFlipped) {
                        Text(text = strings.tapCardToReveal, style = MaterialTheme.typography.bodySmall, color = colors.secondaryText)
                    }
                }
            }
        }
        // Before the start the row offers shuffle and start; once started it is replaced by the
        // two answer buttons.
        if (!state.hasStarted) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
                // Shuffle takes one third of the row and start two thirds, through weights 1 and
                // 2.
                OutlinedButton(onClick = onShuffle, modifier = Modifier.weight(1f)) { Text("🔀") }
                Button(onClick = onStart, modifier = Modifier.weight(2f).height(56.dp)) { Text(strings.startGame) }
            }
        } else {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
                // "Don't know" uses the warning colour, the same colour as the learning count in
                // the end-of-game stats.
                Button(
                    onClick = onDontKnow,
                    modifier = Modifier.weight(1f).height(56.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colors.warning),
                ) { Text(strings.dontKnow) }
                // "Know it" uses the success colour, the same colour as the known count in the
                // end-of-game stats.
                Button(
                    onClick = onKnowIt,
                    modifier = Modifier.weight(1f).height(56.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colors.success),
                ) { Text(strings.iKnow) }
            }
        }
    }
}
