/*
 * Turns one assignment item into a navigation call, choosing the destination from the item's type.
 * Most branches pass the assignment and item ids along so the opened screen can link progress back
 * to the assignment, while some open fixed screens by name.
 */
package tre

import androidx.navigation.NavHostController
import com.belnenia.kwysva.model.AssignmentItemWithSubmissionData
import com.belnenia.kwysva.navigation.AssignmentGameRoute
import com.belnenia.kwysva.navigation.CourseDetailRoute
import com.belnenia.kwysva.navigation.GrammarRuleDetailRoute
import com.belnenia.kwysva.navigation.LearningSessionRoute
import com.belnenia.kwysva.navigation.VerbAssignmentGameRoute
import com.belnenia.kwysva.navigation.VocabReviewRoute
import com.belnenia.kwysva.navigation.assignedVerbLevel
import com.belnenia.kwysva.navigation.dailyChallengeAssignmentDate
import com.belnenia.kwysva.navigation.miniGameAssignmentRoute
import unnamed.KwysvaScreen

/**
 * Nothing is navigated when the type is unrecognised or a required id is null, because the when
 * has no else branch and the null checks return early.
 */
internal fun navigateForAssignmentItem(itemWithSubmission: AssignmentItemWithSubmissionData, navController: NavHostController) {
    val item = itemWithSubmission.item
    val refId = item.referenceId
    // Matching uses the upper-cased type, so "lesson" and "Lesson" both reach the LESSON branch.
    when (item.itemType.uppercase()) {
        "MINI_GAME"        -> navController.navigate(miniGameAssignmentRoute(item))
        "DAILY_CHALLENGE"   -> navController.navigate(AssignmentGameRoute(item.assignmentId, item.id, "DAILY_CHALLENGE", assignedDate = dailyChallengeAssignmentDate(item)))
        "VOCAB_REVIEW"      -> navController.navigate(VocabReviewRoute(item.assignmentId))
        "CUSTOM_QUIZ"       -> { /* No screen is opened for custom quizzes */ }
        "XP_TARGET"         -> navController.navigate(KwysvaScreen.Lessons.name)
        "VERB_CONJUGATION"  -> {
            // When no level can be derived from the reference id and parameters, the general verb
            // game screen opens instead of the assigned one.
            val assignedLevel = assignedVerbLevel(item.referenceId, item.parameters)
            if (assignedLevel != null) navController.navigate(VerbAssignmentGameRoute(item.assignmentId, item.id, assignedLevel))
            else navController.navigate(KwysvaScreen.VerbConjugationGame.name)
        }
        "LESSON"            -> {
            // Only the course id is required here, while the reference id is passed as the lesson
            // id even when it is null.
            val courseId = item.resolvedCourseId ?: return
            navController.navigate(LearningSessionRoute(courseId = courseId, lessonId = refId, assignmentId = item.assignmentId, assignmentItemId = item.id, assignmentItemType = "LESSON"))
        }
        "COURSE"            -> {
            // Course and grammar items need their reference id, and without it nothing opens.
            val courseId = refId ?: return
            navController.navigate(CourseDetailRoute(courseId = courseId, assignmentId = item.assignmentId, assignmentItemId = item.id))
        }
        "GRAMMAR_EXERCISE"  -> {
            val ruleId = refId ?: return
            navController.navigate(GrammarRuleDetailRoute(ruleId = ruleId, assignmentId = item.assignmentId, assignmentItemId = item.id))
        }
    }
}
