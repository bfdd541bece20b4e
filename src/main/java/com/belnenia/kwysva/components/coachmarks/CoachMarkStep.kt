package com.belnenia.kwysva.components.coachmarks

/** One step in the coach mark sequence. */
sealed interface CoachMarkStep {
    data object ProgressBar : CoachMarkStep
    data object SessionGoal : CoachMarkStep

    companion object {
        val allSteps: List<CoachMarkStep> = listOf(ProgressBar, SessionGoal)
        /**
         * Derived from allSteps, so new steps update it; currently 2.
         */
        val totalSteps: Int = allSteps.size
    }
}
