/*
 * Fill-in-the-blank screen: the entry composable collects the view model's state, builds stable
 * callbacks and passes everything to FillInBlankContent. That composable switches, with an
 * animated transition, between the session summary and the game layout. The game layout places a
 * timer bar on top, the word card in the center and the answer section at the bottom, all fed from
 * one uiState snapshot. User actions go back to view model methods for selecting, typing,
 * submitting, skipping and continuing, and each new state they emit recomposes the screen. Going
 * back pops the navigation back stack.
 */
package com.belnenia.kwysva.games

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.belnenia.kwysva.presentation.FillInBlankUiState
import com.belnenia.kwysva.presentation.FillInBlankViewModel
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Fill in the blank game mode screen.
 *
 * @param navController Navigation controller used to leave the screen
 * @param viewModel View model holding the game state
 */
@Composable
fun FillInBlankScreen(
    navController: NavHostController,
    viewModel: FillInBlankViewModel
) {
    // Each new state emission triggers a recomposition of this screen with the latest value.
    val uiState by viewModel.uiState.collectAsState()

    // remember keyed on the view model keeps the same lambda instance across recompositions. It is
    // rebuilt only when a different view model is passed in.
    val onOptionSelected: (String) -> Unit = remember(viewModel) { { viewModel.selectOption(it) } }
    // Typed-answer changes take the same remembered path, so the answer section receives an
    // unchanged callback instance between state emissions.
    val onAnswerUpdated: (String) -> Unit = remember(viewModel) { { viewModel.updateAnswer(it) } }

    // onBack is created anew on each recomposition, unlike the two remembered callbacks. It pops
    // the back stack whether the game is running or the summary is shown.
    FillInBlankContent(
        uiState = uiState,
        viewModel = viewModel,
        onBack = { navController.popBackStack() },
        onAnswerUpdated = onAnswerUpdated,
        onOptionSelected = onOptionSelected
    )
}

/**
 * Chooses what to show from uiState.isCompleted and viewModel.currentWord. The transition is keyed
 * on the Boolean alone, so it animates only when the session flips between playing and completed.
 * Moving to the next word recomposes the game layout in place, without the fade and scale.
 * Entering content fades in over 250ms while scaling up from 85% over 350ms. Leaving content fades
 * and shrinks to 95% over 200ms.
 */
@Composable
private fun FillInBlankContent(
    uiState: FillInBlankUiState,
    viewModel: FillInBlankViewModel,
    onBack: () -> Unit,
    onAnswerUpdated: (String) -> Unit,
    onOptionSelected: (String) -> Unit
) {
    // Theme colors come from the LocalKwysvaColors provider and are passed explicitly to the timer
    // bar and word card. The view model is handed to the answer section both as fillInBlankGame
    // and through method references for submit, skip and continue. Every action therefore goes to
    // the same instance whose state is rendered here.
    val themeColors = LocalKwysvaColors.current
    // currentWord is read from the view model rather than from uiState, so it changes only when
    // this composable recomposes, for example on a new uiState emission.
    val currentWord = viewModel.currentWord

    // Fade/scale transitions between game states
    AnimatedContent(
        targetState = uiState.isCompleted,
        transitionSpec = {
            fadeIn(tween(250, easing = FastOutSlowInEasing)) + scaleIn(
                tween(350, easing = FastOutSlowInEasing), initialScale = 0.85f
            ) togetherWith fadeOut(tween(200, easing = FastOutLinearInEasing)) + scaleOut(
                tween(200, easing = FastOutLinearInEasing), targetScale = 0.95f
            )
        },
        label = "fill_in_blank_state"
    ) { isCompleted ->
        when {
            // Completion is checked first, so the summary replaces the game even while a word is
            // still set.
            isCompleted -> SessionCompletionScreen(
                sessionStats = uiState.sessionStats,
                onBackToMenu = onBack
            )

            // When the session is not completed and there is no current word, no branch matches
            // and the animated content stays empty.
            currentWord != null -> GameScaffold(
                modifier = Modifier.fillMaxSize().safeGameLayout(),
                currentWordNumber = uiState.sessionStats.currentWord,
                totalWords = uiState.sessionStats.totalWords,
                currentScore = uiState.sessionStats.wordsCorrect,
                onBackClick = onBack,
                topContent = {
                    FillInBlankTimerBar(
                        timeRemainingSeconds = uiState.timeRemainingSeconds,
                        timerProgress = uiState.timerProgress,
                        themeColors = themeColors
                    )
                },
                centerContent = {
                    FillInBlankWordCard(
                        word = currentWord,
                        languageCard = uiState.languageCard,
                        feedback = uiState.feedback,
                        userAnswer = uiState.userAnswer,
                        selectedOption = uiState.selectedOption,
                        themeColors = themeColors
                    )
                },
                badgeContent = null,
                bottomContent = {
                    FillInBlankAnswerSection(
                        fillInBlankGame = viewModel,
                        feedback = uiState.feedback,
                        userAnswer = uiState.userAnswer,
                        selectedOption = uiState.selectedOption,
                        options = uiState.options,
                        hint = uiState.hint,
                        onAnswerUpdated = onAnswerUpdated,
                        onOptionSelected = onOptionSelected,
                        onSubmit = viewModel::submitAnswer,
                        onSkip = viewModel::skipWord,
                        onContinue = viewModel::continueToNext
                    )
                }
            )
        }
    }
}
