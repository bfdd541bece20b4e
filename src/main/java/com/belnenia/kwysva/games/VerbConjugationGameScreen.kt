/*
 * Runs the verb conjugation mini-game screen. VerbConjugationGameScreen reads the view model's
 * state, starts analytics, question loading and result collection, and passes plain values and
 * callbacks to VerbConjugationGameContent. The content picks one view from the state: loading,
 * error, results, an active question or a fallback message. Questions animate in and out, and
 * feedback slides in from the footer. QuestionContentPlaceholder asks each question either as
 * shuffled tap-to-answer options, where one tap selects and then submits, or as a free-text field
 * with a submit button. CompleteView turns the stats and the optional server result into the
 * summary screen.
 */
package com.belnenia.kwysva.games

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Check
import com.adamglin.phosphoricons.regular.X
import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.analytics.LocalAnalyticsService
import com.belnenia.kwysva.components.AnswerOptionButton
import com.belnenia.kwysva.components.AnswerOptionResult
import com.belnenia.kwysva.components.ErrorDisplay
import com.belnenia.kwysva.components.gameExitGuard
import com.belnenia.kwysva.components.GameTopBar
import com.belnenia.kwysva.components.Mascot
import com.belnenia.kwysva.components.MascotImage
import com.belnenia.kwysva.games.components.GameCompleteStat
import com.belnenia.kwysva.games.components.GameCompleteView
import com.belnenia.kwysva.games.components.mascotForAccuracy
import com.belnenia.kwysva.games.components.PinnedFooterColumn
import com.belnenia.kwysva.games.components.playAgainAndContinue
import com.belnenia.kwysva.games.components.titleForAccuracy
import com.belnenia.kwysva.presentation.text
import com.belnenia.kwysva.presentation.VerbConjugationViewModel
import com.belnenia.kwysva.presentation.VerbGameStats
import com.belnenia.kwysva.presentation.VerbGameUiState
import com.belnenia.kwysva.utils.formatString
import model.game.GovynVerbConjugation
import model.game.MiniGameResultResponse
import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.localStringResources

/**
 * Entry point wired to navigation. It owns the side effects and the view model, and keeps
 * VerbConjugationGameContent free of both so the content can be driven by any state value.
 */
@Composable
fun VerbConjugationGameScreen(
    navController: NavHostController,
    viewModel: VerbConjugationViewModel
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes on return, so state changes made in the background appear when the screen is visible
    // again.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Read during composition so the LaunchedEffect below captures the current service instance
    // rather than looking it up inside the coroutine.
    val analytics = LocalAnalyticsService.current
    // The exit guard is enabled only while the game is unfinished, so closing from the results
    // view pops straight away.
    val requestExit = gameExitGuard(!uiState.isComplete, { navController.popBackStack() })

    // LaunchedEffect(Unit) runs once each time this screen enters composition, not on
    // recomposition. If the screen leaves and comes back, the event is logged again.
    LaunchedEffect(Unit) {
        // The string identifies this game in the analytics event and is passed as a fixed literal.
        analytics.logEvent(AnalyticsEvent.MiniGamePlayed("verb_conjugation"))
    }

    // Also runs again on re-entry to composition, which reloads the questions.
    LaunchedEffect(Unit) {
        // Kept in its own effect so it does not share a coroutine with the result collection
        // below.
        viewModel.loadQuestions()
    }

    // A round result goes back to the daily challenge, which then reads it from its saved state.
    LaunchedEffect(Unit) {
        // collect suspends until the effect is cancelled when the screen leaves composition. In
        // its own LaunchedEffect it cannot block the analytics or loading effects. Placed before
        // them in a shared block, it would stop them from ever running.
        viewModel.dailyChallengeResult.collect(VerbConjugationResultCollector(navController))
    }

    // getStats() is called again on each recomposition of this screen, so the results view gets
    // the counts as they stand when uiState last changed.
    VerbConjugationGameContent(
        uiState = uiState,
        stats = viewModel.getStats(),
        onCloseClicked = requestExit,
        onRetry = { viewModel.retry() },
        onExit = { navController.popBackStack() },
        onPlayAgain = { viewModel.resetGame() },
        onSelectOption = viewModel::selectOption,
        onUserAnswerChange = viewModel::updateUserAnswer,
        onSubmit = viewModel::submitAnswer,
        onContinue = viewModel::continueAfterWrongAnswer
    )
}

/**
 * Stateless: everything comes from uiState and stats, and every action goes out through the
 * callbacks.
 */
@Composable
fun VerbConjugationGameContent(
    uiState: VerbGameUiState,
    stats: VerbGameStats,
    onCloseClicked: () -> Unit,
    onRetry: () -> Unit,
    onExit: () -> Unit,
    onPlayAgain: () -> Unit,
    onSelectOption: (String) -> Unit,
    onUserAnswerChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onContinue: () -> Unit = {}
) {
    // Colours and strings are read once here and passed down, so child composables do not each
    // read the locals again.
    val colors = LocalKwysvaColors.current
    // Strings come from a composition local, so text follows whatever string set is provided above
    // this screen.
    val strings = localStringResources.current

    // The Center alignment places the loading column, error display and fallback text. The
    // question branch fills the whole box, so it ignores this alignment.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.primaryBackground),
        contentAlignment = Alignment.Center
    ) {
        when {
            // The spinner shows only while no question exists yet, so a load that starts with a
            // question on screen leaves that question visible. Branch order sets priority: error
            // beats completion, and completion beats an active question.
            uiState.isLoading && uiState.currentQuestion == null -> {
                // Only reached when isLoading is true and no question exists yet.
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(48.dp),
                        color = colors.progressFill
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    Text(
                        text = strings.preparingGame,
                        style = MaterialTheme.typography.titleMedium,
                        color = colors.primaryText
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = strings.justAMoment,
                        style = MaterialTheme.typography.bodyMedium,
                        color = colors.secondaryText
                    )
                }
            }
            // Because this branch comes after the loading check, an error set while loading with
            // no question still shows the spinner until isLoading turns false.
            uiState.error != null -> {
                // The branch condition already checked it; a local keeps the retry choice and the
                // shown error on the same value.
                val error = uiState.error!!
                // For a non-retryable error, null is passed instead of the retry callback. The
                // back action is offered either way.
                ErrorDisplay(
                    error = error,
                    onRetry = if (error.isRetryable) onRetry else null,
                    onBack = onExit
                )
            }
            // Completion is only checked after loading and error, so a finished game that hits an
            // error shows the error display, not the results.
            uiState.isComplete -> {
                // Continue on the results view leaves the screen, the same as onExit.
                CompleteView(
                    stats = stats,
                    gameResult = uiState.gameResult,
                    themeColors = colors,
                    onContinue = onExit,
                    onPlayAgain = onPlayAgain
                )
            }
            // Reached when the game is not loading from scratch, has no error and is not complete,
            // but does have a question.
            uiState.currentQuestion != null -> {
                // Copied to a local so the AnimatedContent target and the null check in the branch
                // condition use the same value.
                val currentQuestion = uiState.currentQuestion
                Column(modifier = Modifier.fillMaxSize()) {
                    // Fraction of questions already passed, e.g. index 3 of 10 gives 0.3. The zero
                    // check avoids 0/0, which is NaN for floats.
                    val progress = if (uiState.totalQuestions > 0) {
                        // If the index stays below the total, progress stays below 1 while any
                        // question is shown. For example, the last question of 10 has index 9 and
                        // gives 0.9.
                        uiState.currentQuestionIndex.toFloat() / uiState.totalQuestions
                    } else {
                        0f
                    }
                    // The close button uses the guarded exit, so during play it goes through
                    // gameExitGuard rather than popping directly.
                    GameTopBar(
                        progress = progress,
                        onCloseClicked = onCloseClicked,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                    )
                    // Keyed on the question value, so a new question starts the 250–350 ms enter
                    // and 200 ms exit. The content below draws from animatedQuestion so the
                    // outgoing card keeps its own prompt while it fades.
                    AnimatedContent(
                        targetState = currentQuestion,
                        modifier = Modifier.fillMaxSize(),
                        transitionSpec = {
                            (
                                fadeIn(
                                    animationSpec = tween(
                                        durationMillis = 250,
                                        easing = FastOutSlowInEasing
                                    ),
                                    initialAlpha = 0f
                                ) + scaleIn(
                                    animationSpec = tween(
                                        durationMillis = 350,
                                        easing = FastOutSlowInEasing
                                    ),
                                    initialScale = 0.85f
                                )
                            ) togetherWith (
                                fadeOut(
                                    animationSpec = tween(
                                        durationMillis = 200,
                                        easing = FastOutLinearInEasing
                                    ),
                                    targetAlpha = 0f
                                ) + scaleOut(
                                    animationSpec = tween(
                                        durationMillis = 200,
                                        easing = FastOutLinearInEasing
                                    ),
                                    targetScale = 0.95f
                                )
                                )
                        }
                    ) { animatedQuestion ->
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .wrapContentWidth(Alignment.CenterHorizontally),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Caps the column at 480 dp on wide screens and keeps the footer clear
                            // of the navigation bar.
                            PinnedFooterColumn(
                                modifier = Modifier
                                    .widthIn(max = 480.dp)
                                    .fillMaxSize()
                                    .windowInsetsPadding(WindowInsets.navigationBars)
                                    .padding(horizontal = KwysvaSpacing.l)
                                    .padding(bottom = KwysvaSpacing.l),
                                footer = {
                                    AnimatedVisibility(
                                        visible = uiState.submissionFeedback != null,
                                        enter = slideInVertically(
                                            initialOffsetY = { it / 2 },
                                            animationSpec = tween(300)
                                        ) + fadeIn(animationSpec = tween(300)),
                                        exit = slideOutVertically(
                                            targetOffsetY = { -it / 2 },
                                            animationSpec = tween(200)
                                        ) + fadeOut(animationSpec = tween(200))
                                    ) {
                                        // Checked again because AnimatedVisibility keeps this
                                        // block composed during its 200 ms exit, after
                                        // submissionFeedback has gone null.
                                        uiState.submissionFeedback?.let { feedback ->
                                            Column {
                                                // Gap between the question content and the feedback
                                                // card, inside the animated block, so the gap slides
                                                // and fades with the card.
                                                Spacer(modifier = Modifier.height(16.dp))
                                                // The feedback value is turned into text with the
                                                // current string set. The tint and icon follow
                                                // uiState.isCorrect, not the feedback value itself.
                                                FeedbackCard(
                                                    feedback = feedback.text(localStringResources.current),
                                                    isCorrect = uiState.isCorrect,
                                                    themeColors = colors,
                                                    modifier = Modifier.fillMaxWidth()
                                                )
                                            }
                                        }
                                    }
                                    if (uiState.isAwaitingContinue) {
                                        // Shown only while the view model waits for the player to
                                        // acknowledge a wrong answer. The button is not animated,
                                        // unlike the feedback card above it.
                                        Spacer(modifier = Modifier.height(KwysvaSpacing.m))
                                        // onContinue is wired to continueAfterWrongAnswer in the
                                        // screen above, and defaults to a no-op when the content
                                        // is used alone.
                                        WrongAnswerContinueButton(onContinue)
                                    }
                                },
                                topContent = {
                                    QuestionContentPlaceholder(
                                        question = animatedQuestion,
                                        selectedOption = uiState.selectedOption,
                                        userAnswer = uiState.userAnswer,
                                        isAnswerSubmitted = uiState.isAnswerSubmitted,
                                        onOptionSelected = onSelectOption,
                                        onUserAnswerChanged = onUserAnswerChange,
                                        onSubmit = onSubmit,
                                        themeColors = colors
                                    )
                                }
                            )
                        }
                    }
                }
            }
            else -> {
                // Fallback when nothing is loading, there is no error, the game is not complete
                // and no question is set.
                Text(
                    text = strings.preparingSession,
                    style = MaterialTheme.typography.bodyLarge,
                    color = colors.primaryText
                )
            }
        }
    }
}

/**
 * Shows one question. With distractors it shows tap-to-answer buttons; otherwise it shows a
 * free-text field with a submit button.
 */
@Composable
private fun QuestionContentPlaceholder(
    question: GovynVerbConjugation,
    selectedOption: String?,
    userAnswer: String,
    isAnswerSubmitted: Boolean,
    onOptionSelected: (String) -> Unit,
    onUserAnswerChanged: (String) -> Unit,
    onSubmit: () -> Unit,
    themeColors: KwysvaColorScheme
) {
    // Only the free-text label, the submit text and the source-form line need strings in this
    // composable.
    val strings = localStringResources.current

    // selectedOption, userAnswer and isAnswerSubmitted come from the live uiState, not from the
    // animated question. During a transition, the outgoing and incoming cards read the same
    // values.
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Mascot and prompt sit side by side. The prompt is capped at 200 dp, so long prompts wrap
        // beside the 110 dp mascot.
        Row(
            modifier = Modifier.padding(bottom = KwysvaSpacing.l),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This screen always uses the THINKING mascot, whatever the answer state is.
            MascotImage(
                mascot = Mascot.THINKING,
                modifier = Modifier.size(110.dp)
            )
            Spacer(modifier = Modifier.width(KwysvaSpacing.m))
            // Only the prompt comes from question.prompt. The verb details are shown in the card
            // below.
            Text(
                text = question.prompt,
                style = MaterialTheme.typography.bodyLarge,
                color = themeColors.primaryText,
                modifier = Modifier.widthIn(max = 200.dp)
            )
        }

        // Card with the verb's base form and translation, plus the optional source form.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = KwysvaShapes.lg,
            colors = CardDefaults.cardColors(containerColor = themeColors.cardBackground)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The lemma is shown bold at headline size as the main focus of the card.
                Text(
                    text = question.verbInfo.lemma,
                    style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
                    color = themeColors.primaryText
                )
                // The translation is shown under the lemma in secondary colour.
                Text(
                    text = question.verbInfo.translation,
                    style = MaterialTheme.typography.bodyMedium,
                    color = themeColors.secondaryText
                )
                // The "from form" line appears only when the question has a source form.
                val sourceForm = question.sourceForm
                if (sourceForm != null) {
                    // Small gap, added only when the source-form line follows.
                    Spacer(modifier = Modifier.height(KwysvaSpacing.s))
                    // formatString fills the localized template with sourceForm.form, so the
                    // template decides where the form appears.
                    Text(
                        text = strings.verbConjugationGameFromForm.formatString(sourceForm.form),
                        style = MaterialTheme.typography.bodyMedium,
                        color = themeColors.secondaryText
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(KwysvaSpacing.xl))

        val options = question.distractors
        // Null and empty distractor lists both fall through to free-text entry.
        if (options != null && options.isNotEmpty()) {
            // Shuffled once per question id, so recompositions from selecting or submitting keep
            // the option order fixed; a new id reshuffles. If expectedAnswer also appears among
            // the distractors, both copies show as correct.
            val combined = remember(question.id) {
                (listOf(question.expectedAnswer) + options).shuffled()
            }
            // Options are stacked vertically and aligned to the start edge, with uniform spacing
            // from KwysvaSpacing.m.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
                horizontalAlignment = Alignment.Start
            ) {
                // Matching is by string value, so two options with the same text both show as
                // selected once either is picked.
                combined.forEach { option ->
                    val isSelected = selectedOption == option
                    // Correctness is a plain string comparison with expectedAnswer, with no
                    // trimming or case folding.
                    val isCorrectAnswer = option == question.expectedAnswer
                    // Before submission no option is marked. After it, the expected answer is
                    // always marked correct, even if not picked, and a wrong pick is marked
                    // incorrect.
                    val optionResult = when {
                        // Before submission every option is neutral, including the selected one.
                        !isAnswerSubmitted -> AnswerOptionResult.NONE
                        // Checked before isSelected, so a correct pick is shown as CORRECT and
                        // never as INCORRECT.
                        isCorrectAnswer -> AnswerOptionResult.CORRECT
                        // Only a selected wrong option is marked INCORRECT. Unselected wrong
                        // options stay NONE.
                        isSelected -> AnswerOptionResult.INCORRECT
                        else -> AnswerOptionResult.NONE
                    }

                    // Buttons are disabled after submission. The onClick check repeats this guard,
                    // so a tap that arrives anyway cannot submit twice.
                    AnswerOptionButton(
                        text = option,
                        onClick = {
                            if (!isAnswerSubmitted) {
                                // The tap both picks and submits, and onSubmit takes no argument,
                                // so the choice has to reach the view model before onSubmit runs.
                                onOptionSelected(option)
                                // Runs straight after onOptionSelected in the same click. It
                                // relies on the view model storing the selection synchronously
                                // before submitAnswer reads it.
                                onSubmit()
                            }
                        },
                        enabled = !isAnswerSubmitted,
                        isSelected = isSelected,
                        answerResult = optionResult
                    )
                }
            }
        } else {
            // After submission the field is disabled, and its text drops to 60% opacity to show it
            // can no longer be edited.
            val textFieldColors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = themeColors.primaryText,
                unfocusedTextColor = themeColors.primaryText,
                disabledTextColor = themeColors.primaryText.copy(alpha = 0.6f),
                focusedBorderColor = themeColors.accent,
                unfocusedBorderColor = themeColors.progressTrack,
                focusedLabelColor = themeColors.accent,
                unfocusedLabelColor = themeColors.secondaryText
            )

            // Every keystroke goes to the view model, and the field shows back whatever userAnswer
            // it receives. Edits appear only if updateUserAnswer stores them.
            OutlinedTextField(
                value = userAnswer,
                onValueChange = onUserAnswerChanged,
                modifier = Modifier.fillMaxWidth(),
                enabled = !isAnswerSubmitted,
                label = { Text(strings.yourAnswer, color = themeColors.secondaryText) },
                singleLine = true,
                colors = textFieldColors
            )

            // Separates the text field from the submit button.
            Spacer(modifier = Modifier.height(KwysvaSpacing.l))

            // isNotBlank rejects empty and whitespace-only input, so "  " keeps the button
            // disabled. Trimming of a valid answer is left to the view model.
            Button(
                onClick = onSubmit,
                modifier = Modifier.fillMaxWidth(),
                enabled = !isAnswerSubmitted && userAnswer.isNotBlank()
            ) {
                // The label uses the labelLarge typography, matching the other action buttons.
                Text(strings.submit, style = MaterialTheme.typography.labelLarge)
            }
        }

        // Bottom gap so the content does not sit against the pinned footer.
        Spacer(modifier = Modifier.height(KwysvaSpacing.l))
    }
}

/** Tinted card showing the feedback for a submitted answer. */
@Composable
private fun FeedbackCard(
    feedback: String,
    isCorrect: Boolean,
    themeColors: KwysvaColorScheme,
    modifier: Modifier = Modifier
) {
    // Only the container colour changes with correctness. Shape and elevation use the Card
    // defaults.
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = if (isCorrect) {
                // A 15% tint keeps the primary text readable on the success background.
                themeColors.success.copy(alpha = 0.15f)
            } else {
                // Same 15% tint as the success case, using the error colour.
                themeColors.error.copy(alpha = 0.15f)
            }
        )
    ) {
        // Icon and text share one row, with the icon centred vertically against wrapped text.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KwysvaSpacing.l),
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null, so the icon is skipped by accessibility services and the
            // feedback text alone carries the result. The icon colour matches the tint of the
            // card.
            Icon(
                imageVector = if (isCorrect) PhosphorIcons.Regular.Check else PhosphorIcons.Regular.X,
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = if (isCorrect) themeColors.success else themeColors.error
            )
            // Shown in primary text colour on both tints, which is why the background alpha is
            // kept low.
            Text(
                text = feedback,
                style = MaterialTheme.typography.bodyLarge,
                color = themeColors.primaryText
            )
        }
    }
}

/**
 * Maps the local answer counts and the optional server result onto the shared GameCompleteView
 * layout.
 */
@Composable
private fun CompleteView(
    stats: VerbGameStats,
    gameResult: MiniGameResultResponse?,
    themeColors: KwysvaColorScheme,
    onContinue: () -> Unit,
    onPlayAgain: () -> Unit
) {
    val strings = localStringResources.current

    // Title and mascot both come from the same accuracy value, so they always agree.
    val title = titleForAccuracy(stats.accuracy)

    // stats.accuracy is treated as a fraction. toInt truncates rather than rounds, so 7 correct of
    // 8 gives 0.875, which shows as 87%.
    val primaryStats = listOf(
        GameCompleteStat(strings.correct, stats.correctCount.toString(), themeColors.success),
        GameCompleteStat(strings.incorrect, stats.incorrectCount.toString(), themeColors.error),
        GameCompleteStat(strings.accuracy, "${(stats.accuracy * 100).toInt()}%", themeColors.accent)
    )

    // Score and XP come only from a server result; without one the secondary row is empty.
    val secondaryStats = if (gameResult != null) {
        // The score is shown as a plain number, and XP gets a leading plus sign, e.g. 40 shows as
        // "+40".
        listOf(
            GameCompleteStat(strings.score, gameResult.score.toString(), themeColors.primaryText),
            GameCompleteStat(strings.xpEarned, "+${gameResult.xpEarned}", themeColors.success)
        )
    } else {
        // An empty list is passed rather than null, so GameCompleteView always gets a list.
        emptyList()
    }

    // With no server result, isNewHighScore falls back to false, so the high-score label is never
    // flagged without a result.
    GameCompleteView(
        mascot = mascotForAccuracy(stats.accuracy),
        title = title,
        primaryStats = primaryStats,
        themeColors = themeColors,
        actions = playAgainAndContinue(onPlayAgain, onContinue),
        subtitle = strings.verbConjugationGameCompleteSubtitle,
        secondaryStats = secondaryStats,
        isNewHighScore = gameResult?.isNewHighScore ?: false,
        newHighScoreLabel = strings.newHighScore
    )
}
