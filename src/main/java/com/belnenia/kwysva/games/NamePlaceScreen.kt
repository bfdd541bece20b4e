/*
 * Draws the Name That Place game and connects it to NamePlaceViewModel. The screen collects the
 * view model's state, logs one analytics event, starts a session load on first composition and
 * sends every user action back as a view model call. NamePlaceContent gives GameScreenScaffold the
 * loading, error, completion and progress flags, together with the completion view and the
 * question body. The question body recentres a map on each place and shows hints in the app's
 * language. It offers choice boxes when the question has options and a text field when it has
 * none. A right answer moves on after a fixed delay, while a wrong one waits for the player to
 * continue.
 */
package com.belnenia.kwysva.games

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.analytics.LocalAnalyticsService
import com.belnenia.kwysva.components.gameExitGuard
import com.belnenia.kwysva.games.components.AdaptiveMapContainer
import com.belnenia.kwysva.games.components.CorrectAnswerMarker
import com.belnenia.kwysva.games.components.GameCompleteStat
import com.belnenia.kwysva.games.components.HintsRevealCard
import com.belnenia.kwysva.games.components.isMapPlatformSupported
import com.belnenia.kwysva.games.components.mascotForAccuracy
import com.belnenia.kwysva.presentation.AnswerKind
import com.belnenia.kwysva.presentation.GameFeedback
import kotlinx.coroutines.delay
import model.game.MiniGameDifficulty
import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/** How long a right answer stays on screen before the next place. */
private const val CORRECT_FEEDBACK_MS = 1_500L

/**
 * Name That Place: a marker on the map of Cornwall, and the player names the place in Cornish,
 * choosing among options or typing it.
 */
@Composable
fun NamePlaceScreen(navController: NavHostController, viewModel: NamePlaceViewModel) {
    // Collecting with the lifecycle stops updates while the screen is below the started state, so
    // a backgrounded game does no recomposition.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val analytics = LocalAnalyticsService.current
    // The guard is on only until the game is complete, so leaving the results view pops straight
    // back without asking.
    val requestExit = gameExitGuard(enabled = !uiState.isComplete, onExit = { navController.popBackStack() })

    // A Unit key runs the effect once each time the screen enters composition, so one play logs
    // one event.
    LaunchedEffect(Unit) { analytics.logEvent(AnalyticsEvent.MiniGamePlayed("name_that_place")) }
    // Play again repeats this load after a reset, so every new round gets a fresh session.
    LaunchedEffect(Unit) { viewModel.loadSession() }
    // A right answer moves on by itself; a wrong one waits for continue.
    LaunchedEffect(uiState.showFeedback, uiState.currentQuestionIndex) {
        // The effect restarts whenever showFeedback or the question index changes, which cancels a
        // pending delay. The advance therefore fires at most once per correct answer. A null or
        // false lastAnswerCorrect does nothing here and leaves the wrong-answer feedback waiting
        // for continue.
        if (uiState.showFeedback && uiState.lastAnswerCorrect == true) {
            // Keeps the right answer on screen for 1.5 s before the next place.
            delay(CORRECT_FEEDBACK_MS)
            viewModel.advanceToNextQuestion()
        }
    }

    // Stateless content receives every action as a callback. The typed answer is read from state
    // when submit is pressed, so the text shown in the field is the text submitted.
    NamePlaceContent(
        uiState = uiState,
        onCloseClicked = requestExit,
        onRetry = viewModel::retry,
        onExit = { navController.popBackStack() },
        onPlayAgain = {
            viewModel.resetGame()
            viewModel.loadSession()
        },
        onSelectOption = viewModel::selectAnswer,
        onTypedAnswerChange = viewModel::updateTypedAnswer,
        onSubmitTypedAnswer = { viewModel.submitTypedAnswer(uiState.typedAnswer) },
        onContinue = viewModel::continueAfterWrongAnswer,
    )
}

/**
 * Has no state of its own and no view model. mapSupported defaults to the platform check, and a
 * caller can pass false to draw without the map.
 */
@Composable
fun NamePlaceContent(
    uiState: NamePlaceUiState,
    onCloseClicked: () -> Unit,
    onRetry: () -> Unit,
    onExit: () -> Unit,
    onPlayAgain: () -> Unit,
    onSelectOption: (Int) -> Unit,
    onTypedAnswerChange: (String) -> Unit,
    onSubmitTypedAnswer: () -> Unit,
    mapSupported: Boolean = isMapPlatformSupported(),
    onContinue: () -> Unit = {},
) {
    val colors = LocalKwysvaColors.current
    // The spinner shows only before the first successful load. Later loading, such as during play
    // again, leaves the game or results visible.
    GameScreenScaffold(
        isLoading = uiState.isLoading && !uiState.isInitialized,
        error = uiState.error,
        isComplete = uiState.isComplete,
        isPlaying = uiState.currentQuestion != null,
        progress = uiState.progress,
        onCloseClicked = onCloseClicked,
        onRetry = onRetry,
        onExit = onExit,
        complete = {
            NamePlaceCompleteView(uiState, colors, onExit, onPlayAgain)
        },
    ) {
        // The question body is drawn only while the scaffold is in its playing state, which needs
        // a current question.
        NamePlaceQuestion(uiState, colors, mapSupported, onSelectOption, onTypedAnswerChange, onSubmitTypedAnswer, onContinue)
    }
}

@Composable
private fun NamePlaceQuestion(
    uiState: NamePlaceUiState,
    colors: KwysvaColorScheme,
    mapSupported: Boolean,
    onSelectOption: (Int) -> Unit,
    onTypedAnswerChange: (String) -> Unit,
    onSubmitTypedAnswer: () -> Unit,
    onContinue: () -> Unit,
) {
    val strings = LocalStringResources.current
    // With no question at the current index, for example past the last place, nothing is drawn.
    val question = uiState.currentQuestion ?: return
    // Without a session the hints card is given MEDIUM difficulty.
    val difficulty = uiState.session?.difficulty ?: MiniGameDifficulty.MEDIUM
    // The width cap comes after the horizontal padding, so the padded content is at most 560 dp
    // wide and is centred on wide screens.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = KwysvaSpacing.l)
            .widthIn(max = 560.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
    ) {
        // A new question recentres the map on its place.
        key(question.questionId) {
            // The map style falls back to a fixed public style when the session does not supply
            // one. The latitude, longitude and zoom set only the starting view.
            AdaptiveMapContainer(
                modifier = Modifier.fillMaxWidth().height(280.dp),
                styleUrl = uiState.session?.mapStyleUrl ?: "https://tiles.openfreemap.org/styles/liberty",
                initialLat = question.lat,
                initialLng = question.lng,
                initialZoom = PLACE_ZOOM,
                mapSupported = mapSupported,
            ) {
                // The marker sits on the place being asked about, so the player sees where it is
                // but not what it is called.
                CorrectAnswerMarker(lat = question.lat, lng = question.lng)
            }
        }
        Text(
            text = strings.namePlaceGamePrompt,
            style = MaterialTheme.typography.titleMedium,
            color = colors.primaryText,
            textAlign = TextAlign.Center,
        )
        // Only the Cornish locale switches hints to their Cornish text.
        val isKw = strings.localeCode == "kw"
        // In the Cornish locale a hint uses its kw text unless that text is null or blank, in
        // which case the English text is used. For example, a kw of " " falls back to en. Other
        // locales always show en.
        HintsRevealCard(
            hints = question.hints.map { h -> if (isKw) h.kw?.takeIf { it.isNotBlank() } ?: h.en else h.en },
            difficulty = difficulty,
            modifier = Modifier.fillMaxWidth(),
        )
        // A null options list means the question is answered by typing.
        val options = question.options
        if (options != null) {
            // The stored index is turned back into its string, and an index outside the list gives
            // no selection.
            val selected = uiState.selectedOptionIndex?.let { options.getOrNull(it) }
            // indexOf returns the first match, so tapping either of two identical options reports
            // the lower index. The correct name is withheld until feedback shows, so no option is
            // marked correct early.
            MultipleChoiceOptions(
                options = options,
                selectedOption = selected,
                isAnswerSubmitted = uiState.showFeedback,
                correctAnswer = if (uiState.showFeedback) question.correctCornishName else null,
                onOptionSelected = { option -> onSelectOption(options.indexOf(option)) },
                themeColors = colors,
            )
        } else {
            // The field keeps the typed text during feedback but is disabled, so the answer cannot
            // change after submission.
            OutlinedTextField(
                value = uiState.typedAnswer,
                onValueChange = onTypedAnswerChange,
                modifier = Modifier.fillMaxWidth(),
                enabled = !uiState.showFeedback,
                singleLine = true,
                placeholder = { Text(strings.namePlaceGameTypePlaceholder) },
            )
            // The submit button disappears during feedback. Before that it is disabled for empty
            // or whitespace-only text, such as "  ".
            if (!uiState.showFeedback) {
                Button(
                    onClick = onSubmitTypedAnswer,
                    enabled = uiState.typedAnswer.isNotBlank(),
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                ) { Text(strings.submit) }
            }
        }
        // Feedback appears below the input for both typed and multiple-choice answers.
        if (uiState.showFeedback) {
            // A null lastAnswerCorrect is treated as wrong.
            val correct = uiState.lastAnswerCorrect == true
            // A wrong answer shows the correct name, and a null display value becomes empty text
            // rather than failing.
            GameAnswerFeedback(
                feedback = if (correct) GameFeedback.Correct
                else GameFeedback.NotQuite(AnswerKind.ANSWER, uiState.correctAnswerDisplay.orEmpty()),
                isCorrect = correct,
                isAwaitingContinue = uiState.isAwaitingContinue,
                onContinue = onContinue,
                themeColors = colors,
            )
            // The English name and, where known, where the Cornish name comes from.
            Text(
                text = listOfNotNull(question.englishName, question.etymology).joinToString(" · "),
                style = MaterialTheme.typography.bodySmall,
                color = colors.secondaryText,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Shows the round's result from the counts held in state, along with any server result.
 */
@Composable
private fun NamePlaceCompleteView(
    uiState: NamePlaceUiState,
    colors: KwysvaColorScheme,
    onExit: () -> Unit,
    onPlayAgain: () -> Unit,
) {
    val strings = LocalStringResources.current
    // A session with no questions gives 0 instead of dividing by zero. For example, 7 correct of
    // 10 gives 0.7.
    val accuracy = if (uiState.totalQuestions > 0) uiState.questionsCorrect.toFloat() / uiState.totalQuestions else 0f
    GameResultCompleteView(
        mascot = mascotForAccuracy(accuracy),
        title = when {
            // The thresholds are inclusive: 8 of 10 is outstanding, 5 of 10 is a good effort and 4
            // of 10 is keep exploring.
            accuracy >= 0.8f -> strings.namePlaceGameOutstanding
            accuracy >= 0.5f -> strings.namePlaceGameGoodEffort
            else -> strings.namePlaceGameKeepExploring
        },
        primaryStats = listOf(
            GameCompleteStat(strings.correct, "${uiState.questionsCorrect}/${uiState.totalQuestions}", colors.success),
            GameCompleteStat(strings.accuracy, "${(accuracy * 100).toInt()}%", colors.accent),
        ),
        result = uiState.gameResult,
        isSubmittingResult = uiState.isSubmittingResult,
        onPlayAgain = onPlayAgain,
        onExit = onExit,
        themeColors = colors,
        subtitle = strings.namePlaceGameCompleteSubtitle,
    )
}

/** Close enough to see the coast and towns around the place. */
private const val PLACE_ZOOM = 9.0
