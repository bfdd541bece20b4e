package unnamed

import androidx.lifecycle.ViewModel
import com.belnenia.kwysva.network.ActiveCoursesApiService
import com.belnenia.kwysva.network.RecommendationApiService
import com.belnenia.kwysva.network.UserApiService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.RecommendationItem
import model.game.KwysvaState

// This excerpt is one slice of the KwysvaViewModel class. It covers the launched
// coroutines that load recommendations and the selected course, start, complete and
// abandon learning sessions, and switch the loading flag on the UI state.
// Members used here but declared elsewhere in the class:
//   val uiState: StateFlow<KwysvaState>
//   fun fetchActiveCourses()
//   fun fetchStreakData()
class KwysvaViewModel(
    private val activeCoursesApiService: ActiveCoursesApiService,
    private val recommendationApiService: RecommendationApiService,
    private val userApiService: UserApiService
) : ViewModel() {

    /**
     * Work launched here is not tied to the ViewModel lifecycle and keeps running after it is
     * cleared.
     */
    private val accountScope = CoroutineScope(Dispatchers.Default)
    private val _uiState = MutableStateFlow(KwysvaState())

    private val _selectedCourseId = MutableStateFlow<String?>(null)

    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        println("Coroutine Error: ${throwable.message}")
    }

    private val _recommendations = MutableStateFlow<List<RecommendationItem>>(emptyList())

    private val _recommendationsLoading = MutableStateFlow(false)

    fun fetchRecommendations() {
        // The loading flag is raised only when there is no data yet, so a refresh over existing
        // recommendations shows no spinner.
        if (_recommendations.value.isEmpty()) {
            _recommendationsLoading.update { true }
        }
        accountScope.launch(coroutineExceptionHandler) {
            try {
                val response = recommendationApiService.fetchRecommendations()
                _recommendations.update { response.recommendations }
            } catch (e: Exception) {
                println("Error fetching recommendations: ${e.message}")
                // A failed refresh drops any earlier recommendations rather than keeping stale
                // ones.
                _recommendations.update { emptyList() }
            } finally {
                // Cleared on both success and failure, so a failed request never leaves the flag
                // stuck at true.
                _recommendationsLoading.update { false }
            }
        }
    }

    fun fetchSelectedCourseId() {
        accountScope.launch(coroutineExceptionHandler) {
            try {
                // The user id is read when the coroutine runs, not when this method is called.
                val userId = uiState.value.user.id
                val preferences = userApiService.getOnboardingPreferences(userId)
                // Missing preferences leave no selected course (null).
                _selectedCourseId.update { preferences?.selectedCourseId }
            } catch (e: Exception) {
                println("Error fetching selected course ID: ${e.message}")
                _selectedCourseId.update { null }
            }
        }
    }

    fun startLearningSession(courseId: String) {
        accountScope.launch(coroutineExceptionHandler) {
            try {
                // A failure is only logged; the caller gets no signal.
                activeCoursesApiService.startSession(courseId)

            } catch (e: Exception) {
                println("Error starting session: ${e.message}")
            }
        }
    }

    fun completeLearningSession(
        courseId: String,
        onStreakUpdated: ((newStreak: Int) -> Unit)? = null
    ) {
        accountScope.launch(coroutineExceptionHandler) {
            try {
                val result = activeCoursesApiService.completeSession(courseId)
                val newStreak = result.courseStreak
                // The callback runs on a Dispatchers.Default thread, so a caller touching UI must
                // switch threads itself. It is never called if completeSession throws.
                onStreakUpdated?.invoke(newStreak)
                fetchActiveCourses()
                fetchStreakData()
            } catch (e: Exception) {
                println("Error completing session: ${e.message}")
            }
        }
    }

    fun abandonLearningSession(courseId: String) {
        accountScope.launch(coroutineExceptionHandler) {
            try {
                activeCoursesApiService.abandonSession(courseId)
                fetchActiveCourses()
            } catch (e: Exception) {
                println("Error abandoning session: ${e.message}")
            }
        }
    }

    fun setLoading(loading: Boolean) {
        _uiState.update { it.copy(loading = loading) }
    }

}
