package com.belnenia.kwysva.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.network.ActiveCoursesApiService
import com.belnenia.kwysva.settings.code
import com.belnenia.patron.Yeth
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import network.CourseBrowseApiService
import unnamed.UserProfile

/**
 * Runs the onboarding wizard for a signed-in [user]. The courses to pick from load at once; the
 * last step starts the picked course on the server (it becomes the course chosen at onboarding)
 * and then hands over to the caller. Language, theme and daily goal stay in the state for the
 * caller to save in the user's settings.
 */
class OnboardingViewModel(
    user: UserProfile,
    private val courseBrowseApiService: CourseBrowseApiService = CourseBrowseApiService(),
    private val activeCoursesApiService: ActiveCoursesApiService = ActiveCoursesApiService(),
) : ViewModel() {
    private val _uiState = MutableStateFlow(OnboardingState())
    val uiState: StateFlow<OnboardingState> = _uiState.asStateFlow()

    init {
        loadCourses()
    }

    fun setMotivation(motivation: String) = _uiState.update { it.copy(motivation = motivation) }

    fun setDailyGoal(minutes: Int) = _uiState.update { it.copy(dailyGoal = minutes) }

    fun selectCourse(courseId: String) = _uiState.update { it.copy(selectedCourseId = courseId) }

    fun setLanguage(yeth: Yeth) = _uiState.update { it.copy(appLanguage = yeth) }

    fun setTheme(theme: String) = _uiState.update { it.copy(theme = theme) }

    /** Loads the courses offered at the course step, in the language picked so far. */
    fun loadCourses() {
        _uiState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            try {
                val page = courseBrowseApiService.getBrowseCourses(language = _uiState.value.appLanguage.code)
                _uiState.update { it.copy(isLoading = false, browseCourses = page.data) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, error = OnboardingError.LOAD_COURSES) }
            }
        }
    }

    /** Moves on a step; on the last step saves the picked course and then calls [onComplete]. */
    fun nextStep(onComplete: () -> Unit) {
        val state = _uiState.value
        if (state.step < LAST_STEP) {
            _uiState.update { it.copy(step = it.step + 1, error = null) }
            return
        }
        _uiState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            try {
                state.selectedCourseId?.let { activeCoursesApiService.startSession(it) }
                _uiState.update { it.copy(isLoading = false) }
                onComplete()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val error = if (e is AppError.ClientError && e.statusCode == 401) {
                    OnboardingError.SESSION_EXPIRED
                } else {
                    OnboardingError.SAVE_PREFERENCES
                }
                _uiState.update { it.copy(isLoading = false, error = error) }
            }
        }
    }

    fun previousStep() = _uiState.update { it.copy(step = (it.step - 1).coerceAtLeast(1), error = null) }

    private companion object {
        const val LAST_STEP = 5
    }
}
