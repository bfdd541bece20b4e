/*
 * Builds the learning session screen. It collects the view model's UI state, starts the session,
 * forwards navigation events, and layers a two-step coach marks tour over the session content,
 * plus a download prompt dialog. The content reports the progress bar and question counter bounds
 * through callbacks. Two effects read those bounds: one starts the tour, the other passes the
 * active step's target to reduce. Settings from the optional kwysva view model supply the audio
 * options and the tutorial flag, with fixed defaults when it is null. The sessionCallbacks
 * extension turns view model operations into the callback bundle the content uses.
 */
package learning

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.belnenia.kwysva.components.coachmarks.CoachMarkStep
import com.belnenia.kwysva.components.coachmarks.CoachMarksAction
import com.belnenia.kwysva.components.coachmarks.CoachMarksOverlay
import com.belnenia.kwysva.components.coachmarks.CoachMarksState
import com.belnenia.kwysva.components.coachmarks.reduce
import com.belnenia.kwysva.model.QuestionType
import com.belnenia.kwysva.model.UserSettingsData
import com.belnenia.kwysva.presentation.LearningSessionViewModel
import resources.StringResources
import resources.localKwysvaColors
import resources.localStringResources
import unnamed.KwysvaViewModel

const val ANSWER_FEEDBACK_BAR_TAG = "answer-feedback-bar"

/**
 * Learning session screen: the session content, the coach marks overlay and the
 * download prompt dialog.
 */
@Composable
fun LearningSessionScreen(
    navController: NavHostController,
    viewModel: LearningSessionViewModel,
    kwysvaViewModel: KwysvaViewModel? = null,
    // Assignment params, passed on to the navigation collector.
    assignmentId: String? = null,
    assignmentItemId: String? = null,
    assignmentItemType: String? = null,
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on the view model, so the dispose handler is created again when a different view model
    // is passed, and runs when the screen leaves composition.
    DisposableEffect(viewModel) { LearningSessionDisposeResult(viewModel) }

    // Without a kwysva view model the defaults are: auto-play on, speed 1.0f, and audio questions
    // included.
    val enableAudioAutoPlay = kwysvaViewModel?.uiState?.value?.enableAudioAutoPlay ?: true
    val audioPlaybackSpeed = kwysvaViewModel?.uiState?.value?.audioPlaybackSpeed ?: 1.0f
    val skipAudioQuestions = kwysvaViewModel?.uiState?.value?.skipAudioQuestions ?: false

    // Runs on first composition and again each time the speed value changes, so the view model
    // always holds the current speed.
    LaunchedEffect(audioPlaybackSpeed) { viewModel.setAudioPlaybackSpeed(audioPlaybackSpeed) }

    val kwysvaColors = localKwysvaColors.current
    val strings = localStringResources.current

    // Coach marks for the progress bar and the session goal
    val coachMarksScope = rememberCoroutineScope()
    val userSettingsRepository = kwysvaViewModel?.userSettingsRepository
    // When there is no repository, a remembered null state is used instead, so the delegate always
    // has a source.
    val userSettings by userSettingsRepository?.settings?.collectAsStateWithLifecycle()
        ?: remember { mutableStateOf<UserSettingsData?>(null) }
    // Defaults to true, so the tour never starts while userSettings is null.
    val hasSeenLearningTutorial = userSettings?.hasSeenLearningTutorial ?: true

    // The holder is kept as an object so the complete and skip helpers can write the state from
    // outside this function; the delegate below reads and writes the same state.
    val coachMarksStateHolder = remember { mutableStateOf<CoachMarksState>(CoachMarksState.Hidden) }
    var coachMarksState by coachMarksStateHolder

    // Track progress bar and question counter bounds
    var progressBarBounds by remember { mutableStateOf<Rect?>(null) }
    var questionCounterBounds by remember { mutableStateOf<Rect?>(null) }

    // Start the coach marks on a non-intro question once both targets are measured
    LaunchedEffect(uiState.currentQuestion, hasSeenLearningTutorial, progressBarBounds, questionCounterBounds) {
        val currentQuestion = uiState.currentQuestion
        // Every condition must hold. For example, an INTRODUCTION question waits; the next
        // non-intro question starts the tour once both bounds are measured. The Hidden check stops
        // a running tour from being restarted when bounds change.
        if (
            currentQuestion != null &&
            currentQuestion.questionType != QuestionType.INTRODUCTION &&
            !hasSeenLearningTutorial &&
            progressBarBounds != null &&
            questionCounterBounds != null &&
            coachMarksState is CoachMarksState.Hidden
        ) {
            coachMarksState = CoachMarksState.start()
        }
    }

    // Pass the current step's target bounds to the coach marks once measured
    LaunchedEffect(coachMarksState.currentStep, progressBarBounds, questionCounterBounds) {
        val currentStep = coachMarksState.currentStep ?: return@LaunchedEffect
        // Each step maps to its own measured rectangle. Because the bounds are effect keys, a new
        // layout sends fresh bounds for the current step.
        val targetBounds = when (currentStep) {
            CoachMarkStep.ProgressBar -> progressBarBounds
            CoachMarkStep.SessionGoal -> questionCounterBounds
        }

        // A step whose target is still unmeasured sends nothing; the effect runs again when that
        // bound arrives.
        if (targetBounds != null) {
            coachMarksState = reduce(
                coachMarksState,
                CoachMarksAction.UpdateTargetBounds(targetBounds)
            )
        }
    }

    // Coach marks handlers
    val onCoachMarksComplete = { onCoachMarksComplete(coachMarksScope, coachMarksStateHolder, kwysvaViewModel) }
    // Complete and skip go through helpers that receive the scope, the state holder and the
    // optional kwysva view model. Next only advances the state locally through reduce.
    val onCoachMarksSkip = { onCoachMarksSkip(coachMarksScope, coachMarksStateHolder, kwysvaViewModel) }
    val onCoachMarksNext = { coachMarksState = reduce(coachMarksState, CoachMarksAction.Next) }

    // Started once per view model instance. skipAudioQuestions is read at that moment, so later
    // changes do not restart the session.
    LaunchedEffect(viewModel) { viewModel.startLearningSession(skipAudioQuestions) }

    // Keyed on Unit, so the collector keeps the navController and assignment arguments captured on
    // first composition.
    LaunchedEffect(Unit) {
        viewModel.navigateTo.collect(
            LearningSessionNavigationCollector(navController, assignmentId, assignmentItemId, assignmentItemType)
        )
    }

    // The overlay is drawn after the content, so it sits on top of it and fills the same area.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Main content
        LearningSessionContent(
            uiState = uiState,
            callbacks = viewModel.sessionCallbacks(
                onClose = remember(navController) {
                    { navController.popBackStack() }
                },
                onReportProblem = remember(navController, viewModel) {
                    { problemId: String? ->
                        navigateToFeedback(navController, viewModel, problemId)
                    }
                },
                onOpenDictionary = remember(navController) {
                    { sentence: String ->
                        navigateToDictionarySearch(navController, sentence)
                    }
                }
            ),
            enableAudioAutoPlay = enableAudioAutoPlay,
            showCloseButton = true,
            onProgressBarPositioned = remember { { bounds: Rect -> progressBarBounds = bounds } },
            onQuestionCounterPositioned = remember { { bounds: Rect -> questionCounterBounds = bounds } },
        )

        // Coach marks overlay
        CoachMarksOverlay(
            state = coachMarksState,
            onNext = onCoachMarksNext,
            onSkip = onCoachMarksSkip,
            onComplete = onCoachMarksComplete,
            modifier = Modifier.fillMaxSize(),
            LearningSessionViewModel.sessionTargetOf(uiState.currentQuestion),
        )
    }

    // Download prompt dialog
    if (uiState.showDownloadPrompt) {
        // Stays visible while showDownloadPrompt is true. A dismiss request, such as back or an
        // outside tap, calls dismissDownloadPrompt.
        AlertDialog(
            onDismissRequest = { viewModel.dismissDownloadPrompt() },
            confirmButton = { DismissDownloadPromptButton(viewModel, strings) },
            title = { WordNotFoundHeadline(strings) },
            text = { WordNotFoundMessage(strings) },
        )
    }
}

/**
 * Builds the callback bundle from the view model. Close stops audio playback before calling the
 * caller's close action. Submit, skip, word taps, audio and dictionary lookups go to top-level
 * helpers with this view model as their first argument.
 */
fun LearningSessionViewModel.sessionCallbacks(
    onClose: () -> Unit,
    onReportProblem: (String?) -> Unit,
    onOpenDictionary: (String) -> Unit,
): LearningSessionCallbacks = LearningSessionCallbacks(
    onRetry = { retry() },
    onClose = {
        stopAudioPlayback()
        onClose()
    },
    onReportProblem = onReportProblem,
    onSubmitAnswer = { question, isCorrect, userAnswer -> onSubmitAnswer(this, question, isCorrect, userAnswer) },
    onSkipQuestion = { question -> onSkipQuestion(this, question) },
    onWordClicked = { phrase, word, entryIds, wordIndex -> onWordClicked(this, phrase, word, entryIds, wordIndex) },
    onPlayAudio = { audioUrl -> onRequestPlayAudio(this, audioUrl) },
    onNavigateToDictionary = { term -> onDictionaryLookup(this, onOpenDictionary, term) },
    onDismissDropdown = { dismissDropdown() },
    onDismissGrammarTip = { dismissGrammarTip() },
    onContinue = { dismissFeedback() },
)

/**
 * Confirm button labelled with actionGotIt; tapping it calls dismissDownloadPrompt.
 */
@Composable
private fun downloadPromptConfirmButton(
    viewModel: LearningSessionViewModel,
    strings: StringResources,
) {
    TextButton(onClick = { viewModel.dismissDownloadPrompt() }) {
        Text(strings.actionGotIt)
    }
}

/**
 * Title text from infoCommonAudioTitle.
 */
@Composable
private fun downloadPromptTitle(strings: StringResources) {
    Text(strings.infoCommonAudioTitle)
}

/**
 * Body text from infoCommonAudioDescription.
 */
@Composable
private fun downloadPromptText(strings: StringResources) {
    Text(strings.infoCommonAudioDescription)
}
