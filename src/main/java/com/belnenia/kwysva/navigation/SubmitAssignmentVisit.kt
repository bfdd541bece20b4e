/*
 * Submits a grammar assignment visit to the coordinator, using the back stack entry id as the
 * attempt id and always reporting zero XP.
 */
package com.belnenia.kwysva.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

import com.belnenia.kwysva.grammar.GrammarAssignmentVisit

internal fun submitAssignmentVisit(
    assignmentId: String?,
    assignmentItemId: String?,
    assignmentSubmissions: AssignmentSubmissionCoordinator,
    backStackEntry: NavBackStackEntry,
    assignmentVisit: State<GrammarAssignmentVisit?>
) {
    // Reads the state once, so the done check and the submitted score come from the same value.
    val visit = assignmentVisit.value
    // Nothing is submitted unless both assignment ids are present and the visit exists and is
    // done.
    if (assignmentId != null && assignmentItemId != null && visit != null && visit.isDone) {
        assignmentSubmissions.submit(
            attemptId = backStackEntry.id,
            assignmentId = assignmentId,
            itemId = assignmentItemId,
            score = visit.score,
            xpEarned = 0
        )
    }
}
