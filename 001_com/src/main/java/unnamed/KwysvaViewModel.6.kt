package unnamed

import androidx.lifecycle.ViewModel
import com.belnenia.kwysva.model.ActiveCourseItem
import com.belnenia.kwysva.model.CourseBrowseItem
import com.belnenia.kwysva.network.ActiveCoursesApiService
import com.belnenia.kwysva.performance.PerformanceMonitoring
import com.belnenia.kwysva.settings.UserSettingsRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import network.CourseBrowseApiService

class KwysvaViewModel(
    val userSettingsRepository: UserSettingsRepository? = null,
    private val activeCoursesApiService: ActiveCoursesApiService = ActiveCoursesApiService(),
    private val courseBrowseApiService: CourseBrowseApiService = CourseBrowseApiService()
) : ViewModel() {
    private val accountScope = CoroutineScope(Dispatchers.IO)
    /**
     * Any exception that escapes a launched coroutine is dropped silently.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }
    private val _activeCourses = MutableStateFlow<List<ActiveCourseItem>>(emptyList())
    val activeCourses: StateFlow<List<ActiveCourseItem>> = _activeCourses
    private val _activeCoursesLoading = MutableStateFlow(false)
    private val _recommendedCourses = MutableStateFlow<List<CourseBrowseItem>>(emptyList())
    private val _recommendedCoursesLoading = MutableStateFlow(false)


    fun fetchActiveCourses() {
        // The spinner shows only when there is nothing to display yet. A refresh over an existing
        // list keeps the old items visible without a loading state.
        if (_activeCourses.value.isEmpty()) _activeCoursesLoading.update { true }
        accountScope.launch(coroutineExceptionHandler) {
            // Track course loading performance
            val trace = PerformanceMonitoring().startTrace("course_load")
            // The outer finally stops the trace on every path, including when the inner handling
            // throws.
            try {
                try {
                    // Falls back to "en" when there is no repository, no settings, or no language.
                    val currentLanguage = userSettingsRepository?.settings?.value?.language ?: "en"
                    val result = activeCoursesApiService.getActiveCourses(currentLanguage)
                    _activeCourses.update { result }
                } catch (e: Exception) {
                    println("Error fetching active courses: ${e.message}")
                    // A failure clears the list, so the next fetch shows the spinner again.
                    _activeCourses.update { emptyList() }
                } finally {
                    // Runs on success and on failure, so the loading flag never stays set.
                    _activeCoursesLoading.update { false }
                }
            } finally {
                trace.stop()
            }
        }
    }

    fun fetchRecommendedCourses() {
        if (_recommendedCourses.value.isEmpty()) _recommendedCoursesLoading.update { true }
        accountScope.launch(coroutineExceptionHandler) {
            try {
                val currentLanguage = userSettingsRepository?.settings?.value?.language ?: "en"
                // Fetch "popular" courses as recommended (up to 6 items)
                val result = courseBrowseApiService.getBrowseCourses(
                    sort = "popular",
                    language = currentLanguage,
                    size = 6
                )
                _recommendedCourses.update { result.data }
            } catch (e: Exception) {
                println("Error fetching recommended courses: ${e.message}")
                // Same as active courses: a failure leaves an empty list and re-enables the
                // spinner next time.
                _recommendedCourses.update { emptyList() }
            } finally {
                _recommendedCoursesLoading.update { false }
            }
        }
    }
}
