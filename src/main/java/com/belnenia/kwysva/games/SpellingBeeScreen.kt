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
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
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
import com.belnenia.kwysva.presentation.SpellingBeeUiState
import com.belnenia.kwysva.presentation.SpellingBeeViewModel
import com.belnenia.kwysva.utils.formatString
import model.game.MiniGameDifficulty
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Spelling Bee: spell the Cornish word for an English hint (or, on hard, for a recording) before
 * the timer runs out.
 */
@Composable
fun SpellingBeeScreen(
    navController: NavHostController,
    viewModel: SpellingBeeViewModel,
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val analytics = LocalAnalyticsService.current
    // The countdown stops while the exit confirmation is open.
    val requestExit = gameExitGuard(
        enabled = !uiState.isComplete,
        onExit = { navController.popBackStack() },
        onPause = viewModel::pauseTimer,
        onResume = viewModel::resumeTimer,
    )

    LaunchedEffect(Unit) { analytics.logEvent(AnalyticsEvent.MiniGamePlayed("spelling_bee")) }
    LaunchedEffect(Unit) { viewModel.loadSession() }
    LaunchedEffect(Unit) { viewModel.dailyChallengeResult.collect(SpellingBeeResultCollector(navController)) }

    SpellingBeeContent(
        uiState = uiState,
        onCloseClicked = requestExit,
        onRetry = viewModel::retry,
        onExit = { navController.popBackStack() },
        onPlayAgain = { viewModel.loadSession() },
        onAnswerChange = viewModel::updateAnswer,
        onSubmit = viewModel::submitAnswer,
        onContinue = viewModel::continueAfterWrongAnswer,
        onPlayAudio = viewModel::requestPlayAudio,
    )
}

@Composable
fun SpellingBeeContent(
    uiState: SpellingBeeUiState,
    onCloseClicked: () -> Unit,
    onRetry: () -> Unit,
    onExit: () -> Unit,
    onPlayAgain: () -> Unit,
    onAnswerChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onContinue: () -> Unit,
    onPlayAudio: (String) -> Unit,
) {
    val colors = LocalKwysvaColors.current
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
            SpellingBeeCompleteView(uiState, colors, onExit, onPlayAgain)
        },
    ) {
        SpellingBeeQuestion(uiState, colors, onAnswerChange, onSubmit, onContinue, onPlayAudio)
    }
}

@Composable
private fun SpellingBeeQuestion(
    uiState: SpellingBeeUiState,
    colors: KwysvaColorScheme,
    onAnswerChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onContinue: () -> Unit,
    onPlayAudio: (String) -> Unit,
) {
    val strings = LocalStringResources.current
    val question = uiState.currentQuestion ?: return
    // Hard sessions hide the English hint: the word is only heard.
    val listenOnly = uiState.session?.difficulty == MiniGameDifficulty.HARD && question.audioUrl != null
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = KwysvaSpacing.l)
            .widthIn(max = 480.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(
                text = formatString(strings.spellingBeeGameQuestionOf, uiState.currentQuestionIndex + 1, uiState.totalQuestions),
                style = MaterialTheme.typography.labelMedium,
                color = colors.secondaryText,
            )
            if (uiState.currentStreak > 1) {
                Text(text = "🔥 ${uiState.currentStreak}", style = MaterialTheme.typography.labelMedium, color = colors.warning)
            }
            if (uiState.timePerQuestion != null) {
                // The last five seconds turn red.
                Text(
                    text = "${uiState.timerSeconds}s",
                    style = MaterialTheme.typography.labelLarge,
                    fontWeight = FontWeight.Bold,
                    color = if (uiState.timerSeconds <= 5) colors.error else colors.primaryText,
                )
            }
        }
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = KwysvaShapes.lg,
            colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(KwysvaSpacing.l),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s),
            ) {
                Text(
                    text = if (listenOnly) strings.spellingBeeGameListenAndSpell else strings.spellingBeeGameSpellInCornish,
                    style = MaterialTheme.typography.bodyMedium,
                    color = colors.secondaryText,
                )
                if (!listenOnly) {
                    Text(
                        text = question.hint,
                        style = MaterialTheme.typography.headlineSmall,
                        fontWeight = FontWeight.Bold,
                        color = colors.primaryText,
                        textAlign = TextAlign.Center,
                    )
                }
                question.audioUrl?.let { url ->
                    AudioButton(
                        state = if (uiState.isAudioLoading) AudioButtonState.LOADING else AudioButtonState.IDLE,
                        onClick = { onPlayAudio(url) },
                        showLabel = true,
                        labelText = strings.spellingBeeGameTapToReplay,
                    )
                }
                if (uiState.audioPlaybackFailed) AudioPlaybackFailedMessage()
            }
        }
        OutlinedTextField(
            value = uiState.currentAnswer,
            onValueChange = onAnswerChange,
            modifier = Modifier.fillMaxWidth(),
            enabled = !uiState.isAnswerSubmitted,
            singleLine = true,
            placeholder = { Text(strings.spellingBeeGameTypeHere) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { if (uiState.canSubmit) onSubmit() }),
        )
        if (!uiState.isAnswerSubmitted) {
            Button(onClick = onSubmit, enabled = uiState.canSubmit, modifier = Modifier.fillMaxWidth().height(56.dp)) {
                Text(strings.submit)
            }
        }
        GameAnswerFeedback(
            feedback = uiState.submissionFeedback,
            isCorrect = uiState.isCorrect,
            isAwaitingContinue = uiState.isAwaitingContinue,
            onContinue = onContinue,
            themeColors = colors,
        )
    }
}

@Composable
private fun SpellingBeeCompleteView(
    uiState: SpellingBeeUiState,
    colors: KwysvaColorScheme,
    onExit: () -> Unit,
    onPlayAgain: () -> Unit,
) {
    val strings = LocalStringResources.current
    val accuracy = if (uiState.totalQuestions > 0) uiState.correctCount.toFloat() / uiState.totalQuestions else 0f
    GameResultCompleteView(
        mascot = mascotForAccuracy(accuracy),
        title = titleForAccuracy(accuracy),
        primaryStats = accuracyStats(uiState.correctCount, uiState.incorrectCount, accuracy, colors),
        result = uiState.gameResult,
        isSubmittingResult = uiState.isSubmittingResult,
        onPlayAgain = onPlayAgain,
        onExit = onExit,
        themeColors = colors,
        subtitle = strings.spellingBeeGameCompleteSubtitle,
    )
}
