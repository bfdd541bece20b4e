package com.belnenia.kwysva.games

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.analytics.LocalAnalyticsService
import com.belnenia.kwysva.components.gameExitGuard
import com.belnenia.kwysva.games.components.mascotForAccuracy
import com.belnenia.kwysva.games.components.titleForAccuracy
import com.belnenia.kwysva.presentation.SentenceBuilderGameStats
import com.belnenia.kwysva.presentation.SentenceBuilderUiState
import com.belnenia.kwysva.presentation.SentenceBuilderViewModel
import com.belnenia.kwysva.utils.formatString
import kotlinx.serialization.json.Json
import model.game.DailyChallengeRoundResult
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/** Sentence Builder: tap the words in order to build the Cornish sentence for an English one. */
@Composable
fun SentenceBuilderScreen(navController: NavHostController, viewModel: SentenceBuilderViewModel) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val analytics = LocalAnalyticsService.current
    val requestExit = gameExitGuard(enabled = !uiState.isGameComplete, onExit = { navController.popBackStack() })

    LaunchedEffect(Unit) { analytics.logEvent(AnalyticsEvent.MiniGamePlayed("sentence_builder")) }
    LaunchedEffect(Unit) { viewModel.loadSession() }
    LaunchedEffect(Unit) {
        viewModel.dailyChallengeResult.collect { result ->
            // Stored as JSON under the key every game uses, before the pop changes the previous entry.
            navController.previousBackStackEntry?.savedStateHandle?.set(
                "daily_challenge_result",
                Json.encodeToString(DailyChallengeRoundResult.serializer(), result),
            )
            navController.popBackStack()
        }
    }

    SentenceBuilderContent(
        state = uiState,
        stats = viewModel.getGameStats(),
        onCloseClicked = requestExit,
        onRetry = viewModel::retry,
        onPlaceWord = viewModel::placeWord,
        onRemoveWord = viewModel::removeWord,
        onCheckAnswer = viewModel::checkAnswer,
        onSkip = viewModel::skipQuestion,
        onNext = viewModel::nextQuestion,
        onRestart = viewModel::loadSession,
        onGoToMenu = { navController.popBackStack() },
    )
}

@Composable
fun SentenceBuilderContent(
    state: SentenceBuilderUiState,
    stats: SentenceBuilderGameStats,
    onCloseClicked: () -> Unit,
    onRetry: () -> Unit,
    onPlaceWord: (String) -> Unit,
    onRemoveWord: (String) -> Unit,
    onCheckAnswer: () -> Unit,
    onSkip: () -> Unit,
    onNext: () -> Unit,
    onRestart: () -> Unit,
    onGoToMenu: () -> Unit,
) {
    val colors = LocalKwysvaColors.current
    val strings = LocalStringResources.current
    GameScreenScaffold(
        isLoading = state.isLoading && state.currentQuestion == null,
        error = state.errorMessage,
        isComplete = state.isGameComplete,
        isPlaying = state.currentQuestion != null,
        progress = state.progress,
        onCloseClicked = onCloseClicked,
        onRetry = onRetry,
        onExit = onGoToMenu,
        complete = {
            GameResultCompleteView(
                mascot = mascotForAccuracy(stats.accuracy),
                title = titleForAccuracy(stats.accuracy),
                primaryStats = accuracyStats(stats.correct, stats.incorrect, stats.accuracy, colors),
                result = state.gameResult,
                isSubmittingResult = state.isSubmittingResult,
                onPlayAgain = onRestart,
                onExit = onGoToMenu,
                themeColors = colors,
                subtitle = strings.sentenceBuilderGameCompleteSubtitle,
            )
        },
    ) {
        SentenceBoard(state, colors, onPlaceWord, onRemoveWord, onCheckAnswer, onSkip, onNext)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun SentenceBoard(
    state: SentenceBuilderUiState,
    colors: KwysvaColorScheme,
    onPlaceWord: (String) -> Unit,
    onRemoveWord: (String) -> Unit,
    onCheckAnswer: () -> Unit,
    onSkip: () -> Unit,
    onNext: () -> Unit,
) {
    val strings = LocalStringResources.current
    val question = state.currentQuestion ?: return
    val hasDistractors = !question.distractorWords.isNullOrEmpty()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = KwysvaSpacing.l)
            .widthIn(max = 560.dp),
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
        question.englishTranslation?.let {
            Text(text = strings.sentenceBuilderGameArrangeWordsToSay, style = MaterialTheme.typography.bodyMedium, color = colors.secondaryText)
            Text(text = it, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = colors.primaryText)
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(text = strings.sentenceBuilderGameYourSentence, style = MaterialTheme.typography.labelLarge, color = colors.primaryText)
            Text(
                text = formatString(strings.sentenceBuilderGameWordCount, state.placedIds.size, question.correctOrder.size),
                style = MaterialTheme.typography.labelMedium,
                color = colors.secondaryText,
            )
        }
        // The sentence so far; tapping a placed word takes it back.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 64.dp)
                .border(2.dp, colors.secondaryText.copy(alpha = 0.3f), KwysvaShapes.md)
                .padding(KwysvaSpacing.s),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            state.placedWords.forEach { word ->
                Button(onClick = { onRemoveWord(word.id) }, enabled = !state.showFeedback, shape = KwysvaShapes.sm) {
                    Text(word.text)
                }
            }
        }
        Text(
            text = if (hasDistractors) strings.sentenceBuilderGameAvailableWordsWithDistractors else strings.sentenceBuilderGameAvailableWords,
            style = MaterialTheme.typography.labelLarge,
            color = colors.primaryText,
        )
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            state.availableWords.forEach { word ->
                FilledTonalButton(onClick = { onPlaceWord(word.id) }, enabled = !state.showFeedback, shape = KwysvaShapes.sm) {
                    Text(word.text)
                }
            }
        }
        if (!state.showFeedback) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s)) {
                TextButton(onClick = onSkip, modifier = Modifier.weight(1f)) { Text(strings.skip) }
                Button(onClick = onCheckAnswer, enabled = state.canCheck, modifier = Modifier.weight(2f).height(56.dp)) {
                    Text(strings.checkAnswer, textAlign = TextAlign.Center)
                }
            }
        }
        GameAnswerFeedback(
            feedback = state.feedback,
            isCorrect = state.isCorrect,
            isAwaitingContinue = state.isAwaitingContinue,
            onContinue = onNext,
            themeColors = colors,
        )
    }
}
