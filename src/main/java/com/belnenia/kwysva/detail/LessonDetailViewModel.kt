package com.belnenia.kwysva.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.LessonDetailResponse
import com.belnenia.kwysva.network.CourseDetailApiService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ViewModel for lesson detail screen.
 * Manages loading lesson details with exercises from the backend.
 *
 * @property courseId The course ID containing this lesson.
 * @property lessonId The lesson ID to load details for.
 * @property apiService The API service for making network requests.
 */
class LessonDetailViewModel(
    private val courseId: String,
    private val lessonId: String,
    private val apiService: CourseDetailApiService = CourseDetailApiService()
) : ViewModel() {

    private val _uiState = MutableStateFlow(LessonDetailState())
    val uiState: StateFlow<LessonDetailState> = _uiState.asStateFlow()

    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.value = _uiState.value.copy(
            isLoading = false,
            error = throwable.toLoggedAppError(
                tag = "LessonDetailViewModel",
                context = "Unexpected error"
            )
        )
    }

    init {
        // Loading starts as soon as the ViewModel is created; refresh and retry each launch
        // another load.
        loadLessonDetail()
    }

    /**
     * Loads lesson details from the API.
     */
    fun loadLessonDetail() {
        // The handler catches throwables that escape the try below, such as non-Exception errors,
        // so the screen still leaves the loading state and shows an error.
        viewModelScope.launch(coroutineExceptionHandler) {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)

            try {
                val response: LessonDetailResponse = apiService.getLessonDetail(courseId, lessonId)

                // A new state replaces every field rather than copying, so nothing from an earlier
                // load or error carries over.
                _uiState.value = LessonDetailState(
                    isLoading = false,
                    lesson = response.lesson,
                    items = response.items,
                    isUnlocked = response.isUnlocked,
                    isCompleted = response.isCompleted,
                    error = null
                )
            } catch (e: Exception) {
                // copy keeps any lesson and exercises from an earlier successful load, so a failed
                // refresh leaves the old content on screen beside the error.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.toLoggedAppError(
                        tag = "LessonDetailViewModel",
                        context = "Failed to load lesson"
                    )
                )
            }
        }
    }

    /**
     * Refreshes lesson details from the API.
     */
    fun refresh() {
        loadLessonDetail()
    }

    /**
     * Clears the error state.
     */
    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    /**
     * Retries loading after an error.
     */
    fun retry() {
        clearError()
        loadLessonDetail()
    }
}
