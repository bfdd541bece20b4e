/*
 * Connects a finished assigned game to the submission coordinator, taking the attempt id from the
 * back-stack entry and the assignment and item ids from the route.
 */
package com.belnenia.kwysva.navigation

import androidx.navigation.NavBackStackEntry

/**
 * Credits a finished assigned mini game to its assignment item: the game's score and XP go to the
 * class backend through [assignmentSubmissions], once per back-stack entry (the entry id is the
 * attempt id, so recomposing with the same result sends nothing new).
 */
internal fun completeMiniGame(
    assignmentSubmissions: AssignmentSubmissionCoordinator,
    backStackEntry: NavBackStackEntry,
    route: AssignmentGameRoute,
    score: Int,
    xpEarned: Int,
) {
    // A NavBackStackEntry id is unique per entry, so playing the same route again in a new entry
    // counts as a separate attempt.
    assignmentSubmissions.submit(
        attemptId = backStackEntry.id,
        assignmentId = route.assignmentId,
        itemId = route.assignmentItemId,
        score = score,
        xpEarned = xpEarned,
    )
}
