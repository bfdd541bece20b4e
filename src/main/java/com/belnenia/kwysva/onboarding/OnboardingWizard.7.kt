/*
 * Runs the onboarding wizard. OnboardingWizard collects the view model's state and wraps each
 * view-model action in a callback. OnboardingWizardContent holds no state and draws the progress
 * indicator above an animated area that picks the screen for the current step. Input flows one
 * way: a screen calls a callback, the callback calls the view model, the view model emits a new
 * OnboardingState, and collecting that state recomposes the wizard with the new values.
 * DailyGoalChip is the selectable tile that the daily-goal step lays out in its grid.
 */
package com.belnenia.kwysva.onboarding

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belnenia.patron.Yeth
import resources.KwysvaShapes
import resources.LocalKwysvaColors
import resources.LocalStringResources

// This file shows one section of the OnboardingWizard file: the wizard entry point and its
// handlers that forward wizard input to the view model, the daily-goal chip, the step
// transitions, the per-step content and the welcome button. Members used here but declared elsewhere:
//   @Composable fun StepProgressIndicator(currentStep: Int, totalSteps: Int = ...)
//   @Composable fun MotivationScreen(selectedMotivation: String, onMotivationSelected: (String) -> Unit, onNext: () -> Unit, onBack: () -> Unit)
//   @Composable fun DailyGoalScreen(selectedGoal: Int?, onGoalSelected: (Int) -> Unit, onNext: () -> Unit, onBack: () -> Unit)
@Composable
fun OnboardingWizard(
    viewModel: OnboardingViewModel,
    onComplete: () -> Unit
) {
    // collectAsState recomposes the wizard on every state emission. Input only goes to the view
    // model, and the UI reads the result back from this state.
    val uiState by viewModel.uiState.collectAsState()

    // Each handler passes its value unchanged to one view-model setter. The wizard keeps no
    // selection of its own and shows a choice only after it comes back in uiState.
    val onMotivationSelected = { it: String -> viewModel.setMotivation(it) }
    // The goal arrives as the chip's minutes, for example 15 when the 15-minute chip is tapped.
    val onGoalSelected = { it: Int -> viewModel.setDailyGoal(it) }
    // The course choice arrives as a string and is handed to selectCourse.
    val onCourseSelected = { it: String -> viewModel.selectCourse(it) }
    // The language step reports a Yeth value, which is passed on as it is.
    val onLanguageSelected = { it: Yeth -> viewModel.setLanguage(it) }
    // The theme choice likewise arrives as a string and goes to setTheme.
    val onThemeSelected = { it: String -> viewModel.setTheme(it) }
    // The view model receives onComplete and decides when to call it, so finishing the wizard
    // happens inside nextStep rather than here.
    val onNext: () -> Unit = { viewModel.nextStep(onComplete) }
    // Back only forwards the press, and previousStep in the view model decides which step comes
    // before.
    val onBack: () -> Unit = { viewModel.previousStep() }
    // Retry asks the view model to load the courses again. The course step then shows whatever
    // isLoading and error the state carries next.
    val onRetryCourses: () -> Unit = { viewModel.loadCourses() }

    // Only state and callbacks cross into the content, so it can be composed from any
    // OnboardingState without a view model.
    OnboardingWizardContent(
        uiState = uiState,
        onNext = onNext,
        onBack = onBack,
        onMotivationSelected = onMotivationSelected,
        onGoalSelected = onGoalSelected,
        onCourseSelected = onCourseSelected,
        onRetryCourses = onRetryCourses,
        onLanguageSelected = onLanguageSelected,
        onThemeSelected = onThemeSelected,
    )
}

/**
 * Renders the wizard from one state snapshot. The step number drives both the progress bars and
 * which screen is shown, and every user action leaves through a callback. When error is null, the
 * course and preferences steps get a null message.
 */
@Composable
fun OnboardingWizardContent(
    uiState: OnboardingState,
    onNext: () -> Unit,
    onBack: () -> Unit,
    onMotivationSelected: (String) -> Unit,
    onGoalSelected: (Int) -> Unit,
    onCourseSelected: (String) -> Unit,
    onRetryCourses: () -> Unit,
    onLanguageSelected: (Yeth) -> Unit,
    onThemeSelected: (String) -> Unit,
) {
    // Errors are turned into text here with the strings in scope, so the state holds the error
    // rather than its wording.
    val strings = LocalStringResources.current

    // Surface paints the theme's surface colour behind the whole wizard and sets the content
    // colour for any text that names no colour of its own.
    Surface(modifier = Modifier.fillMaxSize()) {
        // The column stacks the progress indicator on top and the step area beneath it.
        Column(modifier = Modifier.fillMaxSize()) {
            // totalSteps is left at its default, so that default has to agree with the five steps
            // handled below.
            StepProgressIndicator(currentStep = uiState.currentStep)
            // weight(1f) gives the step content all the height left below the progress indicator.
            Box(modifier = Modifier.weight(1f)) {
                // Steps are numbered from 1. A currentStep outside 1..5 falls to the else branch
                // and renders an empty page.
                AnimatedContent(
                    targetState = uiState.currentStep,
                    // Moving forward slides the new step in from the right, moving back from the left.
                    transitionSpec = {
                        if (targetState > initialState) {
                            (slideInHorizontally { it } + fadeIn()) togetherWith
                                (slideOutHorizontally { -it } + fadeOut())
                        } else {
                            (slideInHorizontally { -it } + fadeIn()) togetherWith
                                (slideOutHorizontally { it } + fadeOut())
                        }
                    },
                ) { step ->
                    when (step) {
                        // The welcome step takes no back handler, as nothing comes before it.
                        1 -> WelcomeScreen(onNext = onNext)
                        // The motivation step is given the state's motivation as its selection, so
                        // it highlights whatever the view model last stored.
                        2 -> MotivationScreen(
                            selectedMotivation = uiState.motivation,
                            onMotivationSelected = onMotivationSelected,
                            onNext = onNext,
                            onBack = onBack,
                        )
                        // The daily-goal step likewise reads its selection from dailyGoal, so both
                        // its highlight and its next button follow that value.
                        3 -> DailyGoalScreen(
                            selectedGoal = uiState.dailyGoal,
                            onGoalSelected = onGoalSelected,
                            onNext = onNext,
                            onBack = onBack,
                        )
                        // These arguments are positional, so their order must match the parameter
                        // order of CourseSelectionScreen. Swapping two same-typed lambdas, such as
                        // onRetryCourses and onNext, would still compile.
                        4 -> CourseSelectionScreen(
                            uiState.courses,
                            uiState.selectedCourseId,
                            onCourseSelected,
                            uiState.isLoading,
                            uiState.error?.message(strings),
                            onRetryCourses,
                            onNext,
                            onBack,
                        )
                        // The same positional rule applies here. isLoading and error come from the
                        // shared state, so this step shows whatever loading or error status the
                        // view model currently holds.
                        5 -> PreferencesScreen(
                            uiState.selectedYeth,
                            uiState.selectedTheme,
                            onLanguageSelected,
                            onThemeSelected,
                            uiState.isLoading,
                            uiState.error?.message(strings),
                            onNext,
                            onBack,
                        )
                        else -> {}
                    }
                }
            }
        }
    }
}

/**
 * Goal chip showing the minutes and a short description from `StringResources`,
 * stacked and centred, at a 1.5 aspect ratio.
 */
@Composable
internal fun DailyGoalChip(
    minutes: Int,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // aspectRatio(1.5f) makes the chip's height two thirds of its width. For example, a chip 120dp
    // wide is 80dp tall.
    val colors = LocalKwysvaColors.current
    // The strings supply the formatted minutes label and the description that matches the chip's
    // minutes.
    val strings = LocalStringResources.current

    // A selected chip takes the start colour of the selected-pill gradient as a flat fill,
    // with a 2dp ring in the progress colour; unselected chips have no visible ring.
    Card(
        onClick = onClick,
        modifier = modifier.aspectRatio(1.5f),
        shape = KwysvaShapes.md,
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected) colors.pillGradientSelectedStart
                else colors.cardBackground,
        ),
        border = BorderStroke(
            width = if (isSelected) 2.dp else 0.dp,
            color = if (isSelected) colors.progressFill else Color.Transparent,
        ),
    ) {
        // SpaceEvenly leaves equal gaps above the minutes, between the two texts and below the
        // description, all inside an 8 dp inner padding.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceEvenly,
        ) {
            // The format string gets minutes as its only argument. For example, a value of 10
            // fills in 10.
            Text(
                text = strings.onboardingDailyGoalMinutesFormat.format(minutes),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            // minLines = 2 reserves two lines even for a one-line description, so shorter
            // descriptions keep the same spacing inside the chip. Longer text is cut with an
            // ellipsis.
            Text(
                text = when (minutes) {
                    // Any minutes value other than 5 or 10, including 0 or 30, gets the 15-minute
                    // description.
                    5 -> strings.onboardingDailyGoalDescription5
                    // For example, 10 minutes picks the 10-minute description, while 20 falls
                    // through to the else branch.
                    10 -> strings.onboardingDailyGoalDescription10
                    else -> strings.onboardingDailyGoalDescription15
                },
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
                minLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
