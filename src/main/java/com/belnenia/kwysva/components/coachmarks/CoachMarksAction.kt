/*
 * Defines the coach-mark actions and a pure reducer that maps a state and an action to the next
 * state with no side effects. The same inputs therefore always give the same result, and the whole
 * tutorial flow can be exercised without any UI.
 */
package com.belnenia.kwysva.components.coachmarks

import androidx.compose.ui.geometry.Rect

/** What can happen to the coach marks; applied with [reduce]. */
sealed interface CoachMarksAction {
    /** Advance to the next step; on the final step this completes the tutorial. */
    data object Next : CoachMarksAction

    /** Leave the tutorial for good. */
    data object Skip : CoachMarksAction

    /** The current step's target has been measured (window coordinates). */
    data class UpdateTargetBounds(val bounds: Rect) : CoachMarksAction
}

/**
 * The state after [action]. Only a showing tutorial moves: Next goes to the following step in
 * [CoachMarkStep.allSteps] (with no target bounds until they are measured) or to Completed after
 * the last one, and UpdateTargetBounds sets the bounds of the current step. Skip completes the
 * tutorial from any state.
 */
fun reduce(state: CoachMarksState, action: CoachMarksAction): CoachMarksState = when (action) {
    CoachMarksAction.Next -> when (state) {
        is CoachMarksState.Showing -> {
            val nextIndex = state.stepIndex + 1
            // Either check ends the tutorial. With 4 steps, stepIndex 3 gives nextIndex 4, which
            // is not below 4, so the result is Completed rather than an out-of-range lookup into
            // allSteps.
            if (state.isFinalStep || nextIndex >= CoachMarkStep.totalSteps) {
                CoachMarksState.Completed
            } else {
                CoachMarksState.Showing(step = CoachMarkStep.allSteps[nextIndex], stepIndex = nextIndex)
            }
        }
        else -> state
    }
    // Skip ignores the current state, so skipping an already completed tutorial simply returns
    // Completed again.
    CoachMarksAction.Skip -> CoachMarksState.Completed
    is CoachMarksAction.UpdateTargetBounds -> when (state) {
        is CoachMarksState.Showing -> state.copy(targetBounds = action.bounds)
        else -> state
    }
}
