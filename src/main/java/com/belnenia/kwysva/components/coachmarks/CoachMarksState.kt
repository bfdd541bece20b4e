package com.belnenia.kwysva.components.coachmarks

import androidx.compose.ui.geometry.Rect

/**
 * Describes the current state of the coach marks onboarding system.
 */
sealed class CoachMarksState {

    /** Onboarding is not visible */
    data object Hidden : CoachMarksState()

    /** Showing a specific step */
    data class Showing(
        val step: CoachMarkStep,
        val stepIndex: Int = CoachMarkStep.allSteps.indexOf(step),
        val targetBounds: Rect? = null
    ) : CoachMarksState() {
        /** 1-based step number for "Step X of Y" labels */
        val stepNumber: Int = stepIndex + 1

        /** Whether this is the final step in the sequence */
        val isFinalStep: Boolean = step == CoachMarkStep.SessionGoal

        /** Fraction of steps reached so far, including this one */
        val progress: Float = (stepIndex + 1).toFloat() / CoachMarkStep.totalSteps
    }

    /** All steps completed, onboarding done */
    data object Completed : CoachMarksState()

    /** Whether the onboarding is currently visible to the user */
    val isVisible: Boolean get() = this is Showing

    /** The current step if showing, null otherwise */
    val currentStep: CoachMarkStep? get() = (this as? Showing)?.step

    /**
     * start() sets stepIndex to 0 directly rather than looking it up. stepNumber is then 1 and
     * progress is 1/totalSteps, for example 0.25 with four steps. A Showing built without
     * stepIndex whose step is not in allSteps gets an index of -1, so stepNumber is 0 and progress
     * is 0.
     */
    companion object {
        /** Start coach marks at the first step */
        fun start(): CoachMarksState = Showing(
            step = CoachMarkStep.ProgressBar,
            stepIndex = 0
        )
    }
}
