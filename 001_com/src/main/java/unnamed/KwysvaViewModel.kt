package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.analytics.AnalyticsService
import com.belnenia.kwysva.authentication.AuthenticationViewModel
import com.belnenia.kwysva.model.ActiveCourseItem
import com.belnenia.kwysva.model.CourseBrowseItem
import com.belnenia.kwysva.model.CourseData
import com.belnenia.kwysva.model.DailyGoalData
import com.belnenia.kwysva.model.OnboardingChecklistState
import com.belnenia.kwysva.model.StreakData
import com.belnenia.kwysva.model.VersionCheckResponse
import com.belnenia.kwysva.model.WeeklyProgressData
import com.belnenia.kwysva.navigation.AssignmentSubmissionCoordinator
import com.belnenia.kwysva.network.ActiveCoursesApiService
import com.belnenia.kwysva.network.GameAchievementApiService
import com.belnenia.kwysva.network.OnboardingChecklistApiService
import com.belnenia.kwysva.network.RecommendationApiService
import com.belnenia.kwysva.network.UserApiService
import com.belnenia.kwysva.network.VersionCheckApiService
import com.belnenia.kwysva.settings.UserSettingsRepository
import com.belnenia.kwysva.speech.TakeStore
import com.belnenia.patron.Yeth
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import model.RecommendationItem
import model.game.KwysvaState
import network.CourseBrowseApiService
import network.FriendApiService
import network.LearningSessionApiService
import network.StreakApiService

class KwysvaViewModel(
    user: UserProfile,
    authenticationViewModel: AuthenticationViewModel,
    userSettingsRepository: UserSettingsRepository?,
    initialTheme: String? = null,
    initialYeth: Yeth? = null,
    analyticsService: AnalyticsService? = null
) : ViewModel() {
    /**
     * Assigned in init, because the constructor parameters are not declared as properties.
     */
    val authenticationViewModel: AuthenticationViewModel
    val userSettingsRepository: UserSettingsRepository?
    private val analyticsService: AnalyticsService?
    private val accountJob = SupervisorJob(viewModelScope.coroutineContext[Job])
    /**
     * Keeps viewModelScope's dispatcher, but the added accountJob replaces its Job. Coroutines
     * launched here belong to accountJob.
     */
    private val accountScope = CoroutineScope(viewModelScope.coroutineContext + accountJob)
    /**
     * Must stay below accountScope. Property initializers run top to bottom, so an earlier
     * position would pass a null scope.
     */
    internal val assignmentSubmissions = AssignmentSubmissionCoordinator(accountScope)

    /**
     * A null theme falls back to "day", and a null Yeth falls back to English.
     */
    private val _uiState = MutableStateFlow(
        KwysvaState(
            yeth = initialYeth ?: Yeth.English,
            theme = initialTheme ?: "day",
            user = user
        )
    )
    val uiState: StateFlow<KwysvaState> = _uiState.asStateFlow()

    /**
     * Prints the exception and swallows it. It only takes effect on the root coroutines it is
     * passed to.
     */
    val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
    }

    // Course management
    private val _availableCourses = MutableStateFlow<List<CourseData>>(emptyList())
    private val availableCourses = _availableCourses.asStateFlow()

    private val _selectedCourse = MutableStateFlow<CourseData?>(null)
    private val selectedCourse = _selectedCourse.asStateFlow()

    private val _coursesLoading = MutableStateFlow(false)
    private val coursesLoading = _coursesLoading.asStateFlow()

    private val _dueReviews = MutableStateFlow<Map<CourseData, List<String>>>(emptyMap())
    private val dueReviews = _dueReviews.asStateFlow()

    private val learningSessionApiService = LearningSessionApiService()
    private val activeCoursesApiService = ActiveCoursesApiService()
    private val streakApiService = StreakApiService()
    private val onboardingChecklistApiService = OnboardingChecklistApiService()
    private val userApiService = UserApiService()
    private val versionCheckApiService = VersionCheckApiService()
    private val friendApiService = FriendApiService()
    private val gameAchievementApiService = GameAchievementApiService()
    private val courseBrowseApiService = CourseBrowseApiService()
    private val recommendationApiService = RecommendationApiService()

    private val _selectedCourseId = MutableStateFlow<String?>(null)
    private val selectedCourseId = _selectedCourseId.asStateFlow()

    private val _versionCheckResult = MutableStateFlow<VersionCheckResponse?>(null)
    private val versionCheckResult = _versionCheckResult.asStateFlow()

    private val _activeCourses = MutableStateFlow<List<ActiveCourseItem>>(emptyList())
    private val activeCourses = _activeCourses.asStateFlow()

    private val _activeCoursesLoading = MutableStateFlow(false)
    private val activeCoursesLoading = _activeCoursesLoading.asStateFlow()

    private val _streakData = MutableStateFlow<StreakData?>(null)
    private val streakData = _streakData.asStateFlow()

    private val _streakLoading = MutableStateFlow(false)
    private val streakLoading = _streakLoading.asStateFlow()

    private val _dailyGoalData = MutableStateFlow<DailyGoalData?>(null)
    private val dailyGoalData = _dailyGoalData.asStateFlow()

    private val _dailyGoalLoading = MutableStateFlow(false)
    private val dailyGoalLoading = _dailyGoalLoading.asStateFlow()

    private val _weeklyProgressData = MutableStateFlow<WeeklyProgressData?>(null)
    private val weeklyProgressData = _weeklyProgressData.asStateFlow()

    private val _weeklyProgressLoading = MutableStateFlow(false)
    private val weeklyProgressLoading = _weeklyProgressLoading.asStateFlow()

    private val _uncelebratedMilestones = MutableStateFlow<List<Int>>(emptyList())
    private val uncelebratedMilestones = _uncelebratedMilestones.asStateFlow()

    private val _checklistState = MutableStateFlow<OnboardingChecklistState?>(null)
    private val checklistState = _checklistState.asStateFlow()

    private val _checklistLoading = MutableStateFlow(false)
    private val checklistLoading = _checklistLoading.asStateFlow()

    private val _pendingFriendRequestCount = MutableStateFlow(0)
    private val pendingFriendRequestCount = _pendingFriendRequestCount.asStateFlow()

    private val _uncelebratedAchievementCount = MutableStateFlow(0)
    private val uncelebratedAchievementCount = _uncelebratedAchievementCount.asStateFlow()

    private val _recommendedCourses = MutableStateFlow<List<CourseBrowseItem>>(emptyList())
    private val recommendedCourses = _recommendedCourses.asStateFlow()

    private val _recommendedCoursesLoading = MutableStateFlow(false)
    private val recommendedCoursesLoading = _recommendedCoursesLoading.asStateFlow()

    private val _recommendations = MutableStateFlow<List<RecommendationItem>>(emptyList())
    private val recommendations = _recommendations.asStateFlow()

    private val _recommendationsLoading = MutableStateFlow(false)
    private val recommendationsLoading = _recommendationsLoading.asStateFlow()

    /**
     * This block must stay after every property declaration. The fetch and load calls below use
     * the services and flows declared above, and those are only set once their initializers have
     * run.
     */
    init {
        this.authenticationViewModel = authenticationViewModel
        this.userSettingsRepository = userSettingsRepository
        this.analyticsService = analyticsService
        // Read before collecting. StateFlow replays its current value first, so the first emission
        // matches this ID and is skipped. That keeps the constructor's user in place of an
        // immediate overwrite.
        var previousAccountId: String? = authenticationViewModel.uiState.value.userProfile?.id
        viewModelScope.launch(coroutineExceptionHandler) {
            authenticationViewModel.uiState.collect { authState ->
                // React only when the signed-in account actually changes
                val currentAccountId = authState.userProfile?.id
                if (currentAccountId != previousAccountId) {
                    previousAccountId = currentAccountId
                    // When the profile becomes null, the state falls back to the user passed to
                    // the constructor instead of holding null.
                    _uiState.value = _uiState.value.copy(user = authState.userProfile ?: user)
                }
            }
        }
        fetchAvailableCourses()
        fetchSelectedCourseId()
        fetchActiveCourses()
        fetchRecommendedCourses()
        fetchRecommendations()
        fetchStreakData()
        loadChecklistState()
        checkAppVersion()
        TakeStore.sweepAtAppStart()
        loadPendingFriendRequestCount()
        loadUncelebratedAchievementCount()
        // Settings sync runs only when a repository was supplied. Because it runs in accountScope,
        // a failure here does not cancel the auth collector in viewModelScope.
        this.userSettingsRepository?.let { repo ->
            accountScope.launch(coroutineExceptionHandler) {
                repo.runUserSettingsSync(viewModel = this@KwysvaViewModel)
            }
        }
    }
}
