/*
 * Runs the listening mini-game screen. ListeningChallengeScreen collects the view model's state,
 * derives score stats from it and forwards each user action as a view-model method reference.
 * ListeningChallengeContent chooses between loading, error, question and result through
 * GameScreenScaffold. ListeningQuestion renders one question: the counter, the instruction, the
 * audio button and replay count, then a text field on hard difficulty or multiple choice
 * otherwise. A question moves from answering, where skip and submit are offered, to submitted,
 * where the correct option and English meaning show and GameAnswerFeedback carries the continue
 * step.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.analytics.LocalAnalyticsService
import com.belnenia.kwysva.components.gameExitGuard
import com.belnenia.kwysva.components.media.AudioButton
import com.belnenia.kwysva.components.media.AudioButtonState
import com.belnenia.kwysva.components.media.AudioPlaybackFailedMessage
import com.belnenia.kwysva.games.components.mascotForAccuracy
import com.belnenia.kwysva.games.components.titleForAccuracy
import com.belnenia.kwysva.presentation.ListeningChallengeGameStats
import com.belnenia.kwysva.presentation.ListeningChallengeUiState
import com.belnenia.kwysva.presentation.ListeningChallengeViewModel
import com.belnenia.kwysva.presentation.listeningStats
import com.belnenia.kwysva.utils.formatString
import model.game.MiniGameDifficulty
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/** Listening Challenge: hear a Cornish word, then choose it (or type it on hard). */
@Composable
fun ListeningChallengeScreen(
    navController: NavHostController,
    viewModel: ListeningChallengeViewModel,
) {
    // State is collected with lifecycle awareness, so updates pause while the screen is below the
    // started state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val analytics = LocalAnalyticsService.current
    // The exit guard is enabled only until isComplete, and its exit pops this screen; it is passed
    // down as the close action.
    val requestExit = gameExitGuard(enabled = !uiState.isComplete, onExit = { navController.popBackStack() })

    // The Unit-keyed effects each run once when the screen enters composition: log the play, load
    // a session, then collect daily-challenge results until the screen leaves composition.
    LaunchedEffect(Unit) { analytics.logEvent(AnalyticsEvent.MiniGamePlayed("listening_challenge")) }
    LaunchedEffect(Unit) { viewModel.loadSession() }
    LaunchedEffect(Unit) { viewModel.dailyChallengeResult.collect(ListeningChallengeResultCollector(navController)) }

    // Skip, submit and continue go straight to the view model, which owns all answer checking; the
    // screen only shows the resulting state.
    ListeningChallengeContent(
        uiState = uiState,
        stats = listeningStats(uiState),
        onCloseClicked = requestExit,
        onRetry = viewModel::retry,
        onExit = { navController.popBackStack() },
        onPlayAgain = viewModel::loadSession,
        onPlayAudio = viewModel::playAudio,
        onSelectOption = viewModel::selectOption,
        onTypedAnswerChange = viewModel::updateTextAnswer,
        onSubmit = viewModel::submitAnswer,
        onSkip = viewModel::skipQuestion,
        onContinue = viewModel::continueAfterWrongAnswer,
    )
}

@Composable
fun ListeningChallengeContent(
    uiState: ListeningChallengeUiState,
    stats: ListeningChallengeGameStats,
    onCloseClicked: () -> Unit,
    onRetry: () -> Unit,
    onExit: () -> Unit,
    onPlayAgain: () -> Unit,
    onPlayAudio: () -> Unit,
    onSelectOption: (String) -> Unit,
    onTypedAnswerChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onSkip: () -> Unit,
    onContinue: () -> Unit,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    // Loading shows only before any question exists, so a reload keeps the current question on
    // screen.
    GameScreenScaffold(
        isLoading = uiState.isLoading && uiState.currentQuestion == null,
        error = uiState.error,
        isComplete = uiState.isComplete,
        isPlaying = uiState.currentQuestion != null,
        progress = uiState.progress,
        onCloseClicked = onCloseClicked,
        onRetry = onRetry,
        onExit = onExit,
        complete = {
            GameResultCompleteView(
                mascot = mascotForAccuracy(stats.accuracyPercent),
                title = titleForAccuracy(stats.accuracyPercent),
                primaryStats = accuracyStats(stats.correctCount, stats.wrongCount, stats.accuracyPercent, colors),
                result = uiState.gameResult,
                isSubmittingResult = uiState.isSubmittingResult,
                onPlayAgain = onPlayAgain,
                onExit = onExit,
                themeColors = colors,
                subtitle = strings.listeningChallengeGameCompleteSubtitle,
            )
        },
    ) {
        // The question content is composed only while the scaffold is in its playing state.
        ListeningQuestion(uiState, colors, onPlayAudio, onSelectOption, onTypedAnswerChange, onSubmit, onSkip, onContinue)
    }
}

@Composable
private fun ListeningQuestion(
    uiState: ListeningChallengeUiState,
    colors: KwysvaColorScheme,
    onPlayAudio: () -> Unit,
    onSelectOption: (String) -> Unit,
    onTypedAnswerChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onSkip: () -> Unit,
    onContinue: () -> Unit,
) {
    val strings = LocalStringResources.current
    // With no current question nothing is drawn, which matches the scaffold's non-playing state.
    val question = uiState.currentQuestion ?: return
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = KwysvaSpacing.l)
            .widthIn(max = 480.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
        Text(
            text = formatString(strings.listeningChallengeGameQuestionOf, uiState.currentQuestionIndex + 1, uiState.totalQuestions),
            style = MaterialTheme.typography.labelMedium,
            color = colors.secondaryText,
        )
        Text(
            text = strings.listeningChallengeGameInstruction,
            style = MaterialTheme.typography.bodyLarge,
            color = colors.primaryText,
            textAlign = TextAlign.Center,
        )
        // The button shows the playing state and is disabled while audio plays, so it cannot be
        // pressed again until playback ends.
        AudioButton(
            state = if (uiState.isAudioPlaying) AudioButtonState.PLAYING else AudioButtonState.IDLE,
            onClick = onPlayAudio,
            enabled = !uiState.isAudioPlaying,
            size = 72.dp,
            iconSize = 36.dp,
        )
        // Unlimited, none left, or a count: each has its own text.
        Text(
            text = when (val left = uiState.replaysRemaining) {
                null -> strings.unlimitedReplays
                0 -> strings.noReplaysRemaining
                else -> "$left ${strings.replaysRemaining}"
            },
            style = MaterialTheme.typography.labelSmall,
            color = colors.secondaryText,
        )
        // The failure message is added below the controls; the audio button stays in place for
        // another try.
        if (uiState.audioPlaybackFailed) AudioPlaybackFailedMessage()
        // After an answer the English meaning, if any, is shown with the options.
        if (uiState.isAnswerSubmitted) {
            // A question without an English description shows nothing extra here.
            question.englishDescription?.let {
                Text(text = it, style = MaterialTheme.typography.bodyMedium, color = colors.secondaryText)
            }
        }
        // Only HARD swaps the choices for free typing; every other difficulty shows options.
        if (uiState.difficulty == MiniGameDifficulty.HARD) {
            OutlinedTextField(
                value = uiState.textAnswer,
                onValueChange = onTypedAnswerChange,
                modifier = Modifier.fillMaxWidth(),
                enabled = !uiState.isAnswerSubmitted,
                singleLine = true,
                placeholder = { Text(strings.typeWordYouHeard) },
            )
        } else {
            MultipleChoiceOptions(
                options = question.options,
                selectedOption = uiState.selectedAnswer,
                isAnswerSubmitted = uiState.isAnswerSubmitted,
                correctAnswer = if (uiState.isAnswerSubmitted) question.correctAnswer else null,
                onOptionSelected = onSelectOption,
                themeColors = colors,
            )
        }
        // Skip and submit disappear after submission; moving on then happens through the
        // feedback's continue action.
        if (!uiState.isAnswerSubmitted) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
                TextButton(onClick = onSkip, modifier = Modifier.weight(1f)) { Text(strings.skip) }
                // Submit is gated by canSubmit, and the 1:2 weights give it two thirds of the row.
                Button(onClick = onSubmit, enabled = uiState.canSubmit, modifier = Modifier.weight(2f).height(56.dp)) {
                    Text(strings.submit)
                }
            }
        }
        // Feedback is composed in every state; whether it shows anything depends on
        // submissionFeedback and the awaiting-continue flag.
        GameAnswerFeedback(
            feedback = uiState.submissionFeedback,
            isCorrect = uiState.isCorrect,
            isAwaitingContinue = uiState.isAwaitingContinue,
            onContinue = onContinue,
            themeColors = colors,
        )
    }
}
