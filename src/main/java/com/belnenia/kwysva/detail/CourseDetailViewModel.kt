/*
 * Holds the screen state for one course's detail view and starts loading it as soon as it is
 * built. A load makes two backend calls in sequence: course detail first, then the first
 * incomplete lesson id. If both succeed, the whole state is replaced. If an exception is thrown,
 * the earlier data stays and only the loading flag and error change. Refresh and retry both run
 * the same load, and retry clears the error first.
 */
package com.belnenia.kwysva.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.network.CourseDetailApiService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CourseDetailViewModel(
    private val courseId: String,
    private val language: String = "en",
    private val apiService: CourseDetailApiService = CourseDetailApiService()
) : ViewModel() {

    /**
     * Every update replaces the whole value, and observers see it only through the read-only
     * uiState.
     */
    private val _uiState = MutableStateFlow(CourseDetailState())
    val uiState: StateFlow<CourseDetailState> = _uiState.asStateFlow()

    /**
     * Catches failures that escape the catch in loadCourseDetail. Like that catch, it keeps any
     * loaded data and only ends loading and sets an error.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        _uiState.value = _uiState.value.copy(
            isLoading = false,
            error = exception.toLoggedAppError("CourseDetailViewModel", "Unexpected error")
        )
    }

    init {
        // Runs during construction, so the first collected state may already show loading.
        loadCourseDetail()
    }

    /**
     * Load course detail with lessons from backend
     */
    fun loadCourseDetail() {
        // Each call launches its own coroutine, so quick repeated calls run at the same time and
        // the last one to finish decides the state.
        viewModelScope.launch(coroutineExceptionHandler) {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)

            try {
                // Fetch course detail from backend
                val response = apiService.getCourseDetail(courseId, language)

                // Get first incomplete lesson
                val firstIncompleteLessonId = apiService.getFirstIncompleteLessonId(courseId, language)

                // Builds a fresh state instead of copying, so any field not listed here goes back
                // to its default.
                _uiState.value = CourseDetailState(
                    course = response.course,
                    lessons = response.lessons,
                    overallProgress = response.overallProgress,
                    firstIncompleteLessonId = firstIncompleteLessonId,
                    isLoading = false,
                    error = null,
                    courseStreak = response.courseStreak,
                    sessionCompletedToday = response.sessionCompletedToday,
                    hasActiveSession = response.hasActiveSession,
                    currentLessonName = response.currentLessonName,
                    currentLessonId = response.currentLessonId
                )

            } catch (e: Exception) {
                // Copying keeps the earlier course and lessons on screen next to the error.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.toLoggedAppError("CourseDetailViewModel", "Failed to load course")
                )
            }
        }
    }

    /**
     * Refresh course detail
     */
    fun refresh() {
        loadCourseDetail()
    }

    /**
     * Clear error state
     */
    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    /**
     * Retry loading on error
     */
    fun retry() {
        clearError()
        loadCourseDetail()
    }
}
