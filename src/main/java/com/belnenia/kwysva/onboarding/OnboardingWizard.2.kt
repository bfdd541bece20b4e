/*
 * Draws the onboarding wizard screen: a themed full-screen background with a centred column
 * holding a step progress indicator above animated step content. The state's current step drives
 * both the indicator and the AnimatedContent target. Each step change runs
 * onboardingWizardTransition, and onboardingWizardStep draws each step, receiving every callback
 * unchanged so user actions go back to the caller.
 */
package com.belnenia.kwysva.onboarding

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnenia.patron.Yeth
import resources.localKwysvaColors
import resources.localStringResources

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
    onThemeSelected: (String) -> Unit
) {
    // Theme colours and strings come from composition locals, so this composable picks up whatever
    // the surrounding tree provides.
    val theme = localKwysvaColors.current
    val strings = localStringResources.current

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(theme.primaryBackground)
    ) {
        // The wrapContentWidth call centres the narrower column inside the full-screen box.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentWidth(Alignment.CenterHorizontally)
        ) {
            // Because widthIn comes before fillMaxWidth, the column fills the width but stops at
            // 500 dp. A 400 dp screen gets 400 dp, and a 900 dp screen gets 500 dp, centred.
            Column(
                modifier = Modifier
                    .widthIn(max = 500.dp)
                    .fillMaxWidth()
                    .fillMaxHeight()
            ) {
                // The indicator sits outside AnimatedContent, so it stays in place while step
                // content animates.
                StepProgressIndicator(uiState.currentStep)

                // Contenido animado
                AnimatedContent(
                    targetState = uiState.currentStep,
                    modifier = Modifier.fillMaxSize(),
                    transitionSpec = { onboardingWizardTransition(this) }
                ) { step ->
                    onboardingWizardStep(
                        onNext = onNext,
                        uiState = uiState,
                        onMotivationSelected = onMotivationSelected,
                        onBack = onBack,
                        onGoalSelected = onGoalSelected,
                        onCourseSelected = onCourseSelected,
                        strings = strings,
                        onRetryCourses = onRetryCourses,
                        onLanguageSelected = onLanguageSelected,
                        onThemeSelected = onThemeSelected,
                        scope = this,
                        step = step
                    )
                }
            }
        }
    }
}
