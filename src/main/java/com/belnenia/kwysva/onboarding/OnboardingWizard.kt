/*
 * Connects the onboarding view model to its stateless content: state flows down from the view
 * model, and each user action is forwarded through a remembered callback to one view-model method.
 */
package com.belnenia.kwysva.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnenia.patron.Yeth
import resources.LocalKwysvaColors
import resources.LocalStringResources

@Composable
fun OnboardingWizard(
    viewModel: OnboardingViewModel,
    onComplete: () -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, so no updates are collected while
    // the screen is in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val strings = LocalStringResources.current
    val colors = LocalKwysvaColors.current

    // Keyed on Unit, this collector starts once and runs while the composable stays composed, and
    // each emitted event calls onComplete.
    LaunchedEffect(Unit) {
        viewModel.navigationEvent.collect { onComplete() }
    }

    OnboardingWizardContent(
        state = state,
        onNext = remember(viewModel) { {
            viewModel.nextStep()
        } },
        onBack = remember(viewModel) { {
            viewModel.previousStep()
        } },
        onCourseSelected = remember(viewModel) { { courseNumber: String ->
            viewModel.selectCourse(courseNumber)
        } },
        onSubgroupSelected = remember(viewModel) { { subgroup: Int ->
            viewModel.selectSubgroup(subgroup)
        } },
        onFacultyQueryChanged = remember(viewModel) { { query: String ->
            viewModel.updateFacultyQuery(query)
        } },
        onRetryCourses = remember(viewModel) { {
            viewModel.retryCourses()
        } },
        onPositionChanged = remember(viewModel) { { yeth: Yeth ->
            viewModel.updateCurrentPosition(yeth)
        } },
        onNoticeInputChange = remember(viewModel) { { text: String ->
            viewModel.updateNoticeInput(text)
        } }
    )
}
