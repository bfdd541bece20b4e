/*
 * Turns each navigation event from the learning session's flow into a call on the
 * NavHostController. The assignment ids given at construction go into the course-complete route
 * alongside the event's own results, so one instance carries one session's assignment context.
 */
package learning

import androidx.navigation.NavHostController

import com.belnenia.kwysva.navigation.CourseCompleteRoute
import com.belnenia.kwysva.navigation.LearningSessionRoute
import com.belnenia.kwysva.presentation.LearningSessionNavigationEvent

import kotlinx.coroutines.flow.FlowCollector

internal class LearningSessionNavigationCollector(
    private val navController: NavHostController,
    private val assignmentId: String?,
    private val assignmentItemId: String?,
    private val assignmentItemType: String?
) : FlowCollector<LearningSessionNavigationEvent> {
    override suspend fun emit(value: LearningSessionNavigationEvent) {
        when (value) {
            is LearningSessionNavigationEvent.NavigateToCourseComplete -> {
                navController.navigate(
                    CourseCompleteRoute(
                        courseId = value.courseId,
                        numberCorrect = value.numberCorrect,
                        numberAnswered = value.numberAnswered,
                        lessonCompleted = value.lessonCompleted,
                        practiceLessonId = value.practiceLessonId,
                        practiceMode = value.practiceMode,
                        nextLessonId = value.nextLessonId,
                        courseFinished = value.courseFinished,
                        assignmentId = assignmentId,
                        assignmentItemId = assignmentItemId,
                        assignmentItemType = assignmentItemType
                    )
                ) {
                    // Removes the learning session route and every entry above it from the back
                    // stack, so Back from the completion screen does not return to the finished
                    // session.
                    popUpTo<LearningSessionRoute> { inclusive = true }
                }
            }

            LearningSessionNavigationEvent.NavigateBackToAssignment -> {
                // Pops just the current top entry; the assignment ids play no part in this case.
                navController.popBackStack()
            }
        }
    }
}
