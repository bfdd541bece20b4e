/*
 * Connects the end-of-lesson summary to navigation by building the button callbacks from the
 * route's fields and passing them to GameCompleteScreen, along with the scores and recommendations
 * filtered by course. Every forward move goes through fromHome, which first pops the back stack to
 * Tre, so new screens stack on Tre and not on this result screen.
 */
package com.belnenia.kwysva.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import zenvivan.GameCompleteScreen
import zenvivan.whatsNextRecommendations
import model.RecommendationItem
import unnamed.KwysvaScreen

@Composable
fun CourseCompleteScreen(route: CourseCompleteRoute, navController: NavController, recommendations: List<RecommendationItem>) {
    // Keyed on route, so a route with a different courseId gets a new lambda instead of one that
    // points at the old course.
    val backToCourse = remember(navController, route) { { fromHome(navController, CourseDetailRoute(route.courseId)) } }
    val popToHome: () -> Unit = remember(navController) { { navController.popBackStack(KwysvaScreen.Tre.name, false) } }
    val onContinue = remember(route, backToCourse, navController) {
        {
            // A finished course goes to its course page. Otherwise the three assignment fields are
            // forwarded only when the type is COURSE; any other type sends all three as null.
            if (route.courseFinished) backToCourse()
            else fromHome(
                navController,
                LearningSessionRoute(
                    route.courseId, route.nextLessonId,
                    assignmentId = if (route.assignmentItemType == "COURSE") route.assignmentId else null,
                    assignmentItemId = if (route.assignmentItemType == "COURSE") route.assignmentItemId else null,
                    assignmentItemType = if (route.assignmentItemType == "COURSE") route.assignmentItemType else null
                )
            )
        }
    }

    GameCompleteScreen(
        onHomeButtonClicked = popToHome,
        onNextLessonClicked = onContinue,
        numberCorrect = route.numberCorrect,
        numberAnswered = route.numberAnswered,
        recommendations = recommendations.whatsNextRecommendations(route.courseId),
        lessonCompleted = route.lessonCompleted,
        onPracticeAgainClicked = route.practiceLessonId?.let { lessonId ->
            remember(navController, route, lessonId) {
                {
                    // Practice also drops the assignment fields once the course is finished, which
                    // Continue never reaches because it takes the course-page branch.
                    val courseOnly = route.assignmentItemType == "COURSE" && !route.courseFinished
                    fromHome(
                        navController,
                        LearningSessionRoute(
                            route.courseId, lessonId, route.practiceMode,
                            if (courseOnly) route.assignmentId else null,
                            if (courseOnly) route.assignmentItemId else null,
                            if (courseOnly) route.assignmentItemType else null
                        )
                    )
                }
            }
        },
        onBackToCourseClicked = if (route.courseFinished) backToCourse else null,
        onRecommendedCourseClicked = remember(navController) { { courseId: String -> fromHome(navController, CourseDetailRoute(courseId)) } },
    )
}

// Pops back to the home screen, then navigates to the destination from there.
private fun fromHome(navController: NavController, destination: Any) {
    // Passing false as inclusive keeps the Tre entry itself on the stack.
    navController.popBackStack(KwysvaScreen.Tre.name, false)
    navController.navigate(destination)
}
