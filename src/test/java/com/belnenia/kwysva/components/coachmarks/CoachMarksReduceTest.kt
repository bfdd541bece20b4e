/*
 * Runs the coach-mark reducer as a pure function of state and action. Bounds arriving after
 * start() give the progress bar step with number 0. Next moves to the session goal with number 2,
 * and a further Next or a Skip ends in Completed.
 */
package com.belnenia.kwysva.components.coachmarks

import androidx.compose.ui.geometry.Rect
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class CoachMarksReduceTest {
    @Test
    fun stepsAdvanceInOrderAndEndCompleted() {
        val bounds = Rect(0f, 0f, 100f, 8f)
        val first = reduce(CoachMarksState.start(), CoachMarksAction.UpdateTargetBounds(bounds))
        // start() is checked only through the state it yields once the first bounds arrive.
        assertEquals(CoachMarksState.Showing(CoachMarkStep.ProgressBar, 0, bounds), first)

        // The next step starts without bounds until its target is measured.
        val second = reduce(first, CoachMarksAction.Next) as CoachMarksState.Showing
        assertEquals(CoachMarkStep.SessionGoal, second.step)
        assertEquals(2, second.stepNumber)
        assertNull(second.targetBounds)

        assertEquals(CoachMarksState.Completed, reduce(second, CoachMarksAction.Next))
        assertEquals(CoachMarksState.Completed, reduce(first, CoachMarksAction.Skip))
        // A hidden tutorial neither advances nor takes bounds.
        assertEquals(CoachMarksState.Hidden, reduce(CoachMarksState.Hidden, CoachMarksAction.Next))
        assertEquals(CoachMarksState.Hidden, reduce(CoachMarksState.Hidden, CoachMarksAction.UpdateTargetBounds(bounds)))
    }
}
