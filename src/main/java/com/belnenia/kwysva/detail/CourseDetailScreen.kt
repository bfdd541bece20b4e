/*
 * Shows a course's detail page: CourseDetailScreen uses the given view model, or by default one
 * remembered for the course id, collects its UI state and passes it to the stateless
 * CourseDetailContent. The content shows an error, loading or course view inside a centered
 * column. Retry goes to the view model, and lesson callbacks pass through unchanged.
 */
package com.belnenia.kwysva.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun CourseDetailScreen(
    courseId: String,
    onLessonClick: (lessonId: String) -> Unit,
    onStartLearning: (lessonId: String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: CourseDetailViewModel = remember(courseId) { CourseDetailViewModel(courseId) },
) {
    // Collection pauses while the lifecycle is below STARTED, and state holds the latest value.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    CourseDetailContent(
        state = state,
        onRetry = viewModel::retry,
        onLessonClick = onLessonClick,
        onStartLearning = onStartLearning,
        modifier = modifier,
    )
}

@Composable
fun CourseDetailContent(
    state: CourseDetailState,
    onRetry: () -> Unit,
    onLessonClick: (lessonId: String) -> Unit,
    onStartLearning: (lessonId: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Centers the content horizontally and caps its width at 800dp.
    Box(
        modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally),
    ) {
        // On a 1200dp-wide screen this box is 800dp wide and centered by the outer box; on a 400dp
        // screen it takes the full 400dp.
        Box(modifier = Modifier.widthIn(max = 800.dp).fillMaxWidth()) {
            // Error wins over loading, so a set error shows even while isLoading is true; with no
            // error, not loading and a null course, nothing is drawn.
            when {
                state.error != null ->
                    CourseDetailErrorState(error = state.error!!, onRetry = onRetry, modifier = modifier.fillMaxSize())
                state.isLoading ->
                    CourseDetailLoadingState(modifier = modifier.fillMaxSize())
                state.course != null ->
                    CourseContent(
                        course = state.course!!,
                        lessons = state.lessons,
                        overallProgress = state.overallProgress,
                        firstIncompleteLessonId = state.firstIncompleteLessonId,
                        courseStreak = state.courseStreak,
                        sessionCompletedToday = state.sessionCompletedToday,
                        onLessonClick = onLessonClick,
                        onStartLearning = onStartLearning,
                        modifier = modifier,
                    )
            }
        }
    }
}
