/*
 * Turns a course-complete route into an assignment submission, deriving a percentage score and XP
 * from the route's answer counts.
 */
package com.belnenia.kwysva.navigation

import androidx.navigation.NavBackStackEntry

internal fun submitCourseCompletion(
    route: CourseCompleteRoute,
    assignmentSubmissions: AssignmentSubmissionCoordinator,
    backStackEntry: NavBackStackEntry
) {
    val assignmentId = route.assignmentId
    val assignmentItemId = route.assignmentItemId
    // A course submits only when the route marks it finished, a lesson always submits, and any
    // other item type never does.
    val shouldSubmit = when (route.assignmentItemType) {
        "COURSE" -> route.courseFinished
        "LESSON" -> true
        else -> false
    }

    if (assignmentId != null && assignmentItemId != null && shouldSubmit) {
        // Zero answers gives 0 rather than dividing by zero; for example, 7 correct of 9 gives 700
        // / 9 = 77 with integer division.
        val score = if (route.numberAnswered <= 0) 0 else {
            ((route.numberCorrect * 100) / route.numberAnswered).coerceIn(0, 100)
        }
        assignmentSubmissions.submit(
            attemptId = backStackEntry.id,
            assignmentId = assignmentId,
            itemId = assignmentItemId,
            score = score,
            xpEarned = route.numberCorrect * 10
        )
    }
}
