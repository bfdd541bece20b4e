package unnamed

import androidx.lifecycle.ViewModel
import com.belnenia.kwysva.model.ActiveCourseItem
import com.belnenia.kwysva.model.CourseBrowseItem
import com.belnenia.kwysva.model.CourseData
import com.belnenia.kwysva.model.DailyGoalData
import com.belnenia.kwysva.model.OnboardingChecklistState
import com.belnenia.kwysva.model.StreakData
import com.belnenia.kwysva.model.VersionCheckResponse
import com.belnenia.kwysva.model.WeeklyProgressData
import com.belnenia.kwysva.navigation.AssignmentSubmissionCoordinator
import com.belnenia.kwysva.settings.UserSettingsRepository
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import model.RecommendationItem
import model.game.KwysvaState
import network.LearningSessionApiService

@OptIn(ExperimentalTime::class)
class KwysvaViewModel(
    internal val initialUser: User,
    val userSettingsRepository: UserSettingsRepository? = null,
    submissionQueue: AssignmentSubmissionQueue? = null
) : ViewModel() {
    /**
     * SupervisorJob keeps one failed launch from cancelling the other jobs in this scope. The work
     * runs on Dispatchers.IO, and the submission coordinator below shares this scope.
     */
    private val accountScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val assignmentSubmissions =
        AssignmentSubmissionCoordinator(submissionQueue, accountScope)
    internal val _uiState = MutableStateFlow(initKwysvaState())
    val uiState: StateFlow<KwysvaState> = _uiState.asStateFlow()
    /**
     * Catches any uncaught failure from launches that pass this handler. It turns the failure into
     * the error text and a toast, so a failed job shows up in the UI instead of being lost.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        val errorMessage = when (throwable) {
            is kotlinx.coroutines.CancellationException -> "Error: ${throwable.message}"
            else -> "Error: ${throwable.message}"
        }
        // Only the shared loading flag is cleared here. The per-feature loading flags, such as
        // coursesLoading, keep whatever value they had.
        _uiState.update { it.copy(error = errorMessage, loading = false) }
        enqueueToast(errorMessage)
    }

    private val _availableCourses = MutableStateFlow<List<CourseData>>(emptyList())
    val availableCourses: StateFlow<List<CourseData>> = _availableCourses.asStateFlow()

    private val _selectedCourse = MutableStateFlow<CourseData?>(null)
    val selectedCourse: StateFlow<CourseData?> = _selectedCourse.asStateFlow()

    private val _coursesLoading = MutableStateFlow(false)
    val coursesLoading: StateFlow<Boolean> = _coursesLoading.asStateFlow()

    private val _dueReviews = MutableStateFlow<Map<CourseData, List<String>>>(emptyMap())
    val dueReviews: StateFlow<Map<CourseData, List<String>>> = _dueReviews.asStateFlow()

    private val learningSessionApiService = LearningSessionApiService()

    private val _selectedCourseId = MutableStateFlow<String?>(null)
    val selectedCourseId: StateFlow<String?> = _selectedCourseId.asStateFlow()

    val versionCheckResult: StateFlow<VersionCheckResponse?> =
        MutableStateFlow<VersionCheckResponse?>(null).asStateFlow()

    private val _activeCourses = MutableStateFlow<List<ActiveCourseItem>>(emptyList())
    val activeCourses: StateFlow<List<ActiveCourseItem>> = _activeCourses.asStateFlow()

    private val _activeCoursesLoading = MutableStateFlow(false)
    val activeCoursesLoading: StateFlow<Boolean> = _activeCoursesLoading.asStateFlow()

    private val _streakData = MutableStateFlow<StreakData?>(null)
    val streakData: StateFlow<StreakData?> = _streakData.asStateFlow()

    private val _streakLoading = MutableStateFlow(false)
    val streakLoading: StateFlow<Boolean> = _streakLoading.asStateFlow()

    private val _dailyGoalData = MutableStateFlow<DailyGoalData?>(null)
    val dailyGoalData: StateFlow<DailyGoalData?> = _dailyGoalData.asStateFlow()

    private val _dailyGoalLoading = MutableStateFlow(false)
    val dailyGoalLoading: StateFlow<Boolean> = _dailyGoalLoading.asStateFlow()

    private val _weeklyProgressData = MutableStateFlow<WeeklyProgressData?>(null)
    val weeklyProgressData: StateFlow<WeeklyProgressData?> = _weeklyProgressData.asStateFlow()

    private val _weeklyProgressLoading = MutableStateFlow(false)
    val weeklyProgressLoading: StateFlow<Boolean> = _weeklyProgressLoading.asStateFlow()

    private val _uncelebratedMilestones = MutableStateFlow<List<Int>>(emptyList())
    val uncelebratedMilestones: StateFlow<List<Int>> = _uncelebratedMilestones.asStateFlow()

    private val _checklistState = MutableStateFlow<OnboardingChecklistState?>(null)
    val checklistState: StateFlow<OnboardingChecklistState?> = _checklistState.asStateFlow()

    private val _checklistLoading = MutableStateFlow(false)
    val checklistLoading: StateFlow<Boolean> = _checklistLoading.asStateFlow()

    private val _pendingFriendRequestCount = MutableStateFlow(0)
    val pendingFriendRequestCount: StateFlow<Int> = _pendingFriendRequestCount.asStateFlow()

    private val _uncelebratedAchievementCount = MutableStateFlow(0)
    val uncelebratedAchievementCount: StateFlow<Int> = _uncelebratedAchievementCount.asStateFlow()

    private val _recommendedCourses = MutableStateFlow<List<CourseBrowseItem>>(emptyList())
    val recommendedCourses: StateFlow<List<CourseBrowseItem>> = _recommendedCourses.asStateFlow()

    private val _recommendedCoursesLoading = MutableStateFlow(false)
    val recommendedCoursesLoading: StateFlow<Boolean> = _recommendedCoursesLoading.asStateFlow()

    private val _recommendations = MutableStateFlow<List<RecommendationItem>>(emptyList())
    val recommendations: StateFlow<List<RecommendationItem>> = _recommendations.asStateFlow()

    private val _recommendationsLoading = MutableStateFlow(false)
    val recommendationsLoading: StateFlow<Boolean> = _recommendationsLoading.asStateFlow()

    /**
     * Flips the reduce-animations setting, persisting it through the settings repository
     * when one is available.
     */
    fun toggleReduceAnimations() {
        // Launched with the exception handler, so a failing repository update ends up as an error
        // and a toast.
        accountScope.launch(coroutineExceptionHandler) {
            val repo = userSettingsRepository
            if (repo != null) {
                // A null settings value counts as false, so the first toggle turns
                // reduce-animations on.
                val current = repo.settings.value?.reduceAnimations ?: false
                repo.updateReduceAnimations(!current)
            } else {
                // No settings repository: flip the flag in the local UI state only.
                _uiState.update { it.copy(reduceAnimations = !it.reduceAnimations) }
            }
        }
    }

    /**
     * Update streak with respect to today's date.
     * Without a previous game, the streak starts at 1.
     * If already played today, don't increment; otherwise increment.
     */
    private fun updateStreak(current: Int, lastDate: LocalDate?, today: LocalDate): Int {
        // No previous date means this is the first game. Example: current 3 with last == today
        // stays 3. Any other date counts as a new day, so current 3 with last two days ago gives
        // 4.
        val last = lastDate ?: return 1
        if (last == today) return current // already counted for today
        return current + 1
    }

    /** Falls back to an empty progress when the user hasn't played the game yet. */
    fun getGameProgress(gameId: String): GameProgress {
        // Progress is looked up by gameId on the user held in the current UI state.
        val progress = _uiState.value.user.progress[gameId]
        if (progress != null) return progress
        // Today's date uses the device time zone. This fallback is not written back into the
        // state, so each call builds a fresh one.
        val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
        return GameProgress(gameId, emptyList(), today)
    }

    /**
     * Clears all in-memory data tied to the signed-in user — StateFlow caches (streak, courses,
     * checklist, achievements, recommendations, active courses) and per-user submission state —
     * then resets the session to a bare user matching the current account.
     */
    internal fun clearAccountCaches() {
        // Per-user submission state is cleared together with the cached flows, so nothing from the
        // previous account remains.
        assignmentSubmissions.clear()
        _streakData.value = null
        _dailyGoalData.value = null
        _weeklyProgressData.value = null
        _uncelebratedMilestones.value = emptyList()
        _checklistState.value = null
        _availableCourses.value = emptyList()
        _selectedCourse.value = null
        _selectedCourseId.value = null
        _dueReviews.value = emptyMap()
        _activeCourses.value = emptyList()
        _recommendedCourses.value = emptyList()
        _recommendations.value = emptyList()
        _pendingFriendRequestCount.value = 0
        _uncelebratedAchievementCount.value = 0
        // Loading flags are reset so the UI does not keep showing progress for data that was just
        // cleared. Jobs already running in accountScope are not cancelled here. A fetch still in
        // flight can write its result after this reset.
        _coursesLoading.value = false
        _activeCoursesLoading.value = false
        _recommendedCoursesLoading.value = false
        _recommendationsLoading.value = false
        _streakLoading.value = false
        _dailyGoalLoading.value = false
        _weeklyProgressLoading.value = false
        _checklistLoading.value = false
        // Replaces the whole state with a new KwysvaState. Only id, name and email carry over, the
        // theme goes back to "day", and every other field, including reduceAnimations, takes its
        // default.
        _uiState.update { state ->
            KwysvaState(
                theme = "day",
                user = UserProfile(id = state.user.id, name = state.user.name, email = state.user.email)
            )
        }
    }

    /**
     * Fetch all available courses from the API.
     * On failure, provides default courses as fallback.
     */
    fun fetchAvailableCourses() {
        // Set before launching, so observers see loading at once rather than when the IO job
        // starts.
        _coursesLoading.update { true }

        accountScope.launch(coroutineExceptionHandler) {
            try {
                val result = learningSessionApiService.getAllCourses()
                _availableCourses.update { result }
                _coursesLoading.update { false }
            } catch (e: Exception) {
                println("Error fetching courses: ${e.message}")

                // The fallback list always has ids course1 to course3. Their timestamps are taken
                // when the failure happens, so each failed fetch produces new createdAt and
                // updatedAt values.
                val defaultCourses = listOf(
                    CourseData(
                        id = "course1",
                        name = "Beginner Vocabulary",
                        description = "Basic vocabulary for beginners",
                        creatorId = "system",
                        isActive = true,
                        createdAt = Clock.System.now().toEpochMilliseconds(),
                        updatedAt = Clock.System.now().toEpochMilliseconds()
                    ),
                    CourseData(
                        id = "course2",
                        name = "Intermediate Phrases",
                        description = "Common phrases for everyday conversation",
                        creatorId = "system",
                        isActive = true,
                        createdAt = Clock.System.now().toEpochMilliseconds(),
                        updatedAt = Clock.System.now().toEpochMilliseconds()
                    ),
                    CourseData(
                        id = "course3",
                        name = "Advanced Conversation",
                        description = "Complex sentences and idioms",
                        creatorId = "system",
                        isActive = true,
                        createdAt = Clock.System.now().toEpochMilliseconds(),
                        updatedAt = Clock.System.now().toEpochMilliseconds()
                    )
                )

                // Any previously loaded course list is replaced by the fallback, not kept.
                _availableCourses.update { defaultCourses }
                _coursesLoading.update { false }
            }
        }
    }

    /**
     * Select a course for learning.
     */
    fun selectCourse(course: CourseData) {
        // Only the CourseData flow changes. selectedCourseId is a separate flow and is not updated
        // here.
        _selectedCourse.update { course }
    }
}
