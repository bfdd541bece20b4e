/*
 * Keeps the in-memory state behind the home, course and game screens for the signed-in account,
 * and exposes each piece as a read-only StateFlow backed by a private MutableStateFlow.
 * Construction starts one watcher on the authentication state and a set of network fetches; each
 * fetch raises its loading flag, launches on the account scope, and writes the result or a
 * fallback. Settings actions write through the settings repository when there is one, and
 * otherwise change the UI state directly. Game progress and the local streak are computed on the
 * device, while server streak, goal, checklist, friend and achievement data are only fetched and
 * cached. clearAccountCaches resets every cached flow to its starting value when the account's
 * data has to be dropped.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.belnenia.kwysva.analytics.AnalyticsEvent
import com.belnenia.kwysva.analytics.AnalyticsService
import com.belnenia.kwysva.authentication.AuthenticationViewModel
import com.belnenia.kwysva.config.PlatformInfo
import com.belnenia.kwysva.model.ActiveCourseItem
import com.belnenia.kwysva.model.CourseBrowseItem
import com.belnenia.kwysva.model.CourseData
import com.belnenia.kwysva.model.DailyGoalData
import com.belnenia.kwysva.model.OnboardingChecklistState
import com.belnenia.kwysva.model.StreakData
import com.belnenia.kwysva.model.UpdateRequirement
import com.belnenia.kwysva.model.VersionCheckResponse
import com.belnenia.kwysva.model.WeeklyProgressData
import com.belnenia.kwysva.navigation.AssignmentSubmissionCoordinator
import com.belnenia.kwysva.network.ActiveCoursesApiService
import com.belnenia.kwysva.network.GameAchievementApiService
import com.belnenia.kwysva.network.OnboardingChecklistApiService
import com.belnenia.kwysva.network.RecommendationApiService
import com.belnenia.kwysva.network.UserApiService
import com.belnenia.kwysva.network.VersionCheckApiService
import com.belnenia.kwysva.performance.PerformanceMonitoring
import com.belnenia.kwysva.settings.UserSettingsRepository
import com.belnenia.kwysva.speech.OwnTakePlayback
import com.belnenia.kwysva.speech.SpeakingSafeMode
import com.belnenia.kwysva.speech.TakeStore
import com.belnenia.patron.Yeth
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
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
import model.game.Lesson
import network.CourseBrowseApiService
import network.FriendApiService
import network.LearningSessionApiService
import network.StreakApiService

/**
 * View model for one signed-in session. Everything launched on accountScope is a child of
 * accountJob, which is itself a child of the view model's job. Clearing the view model therefore
 * cancels all of it. The init block must stay below every property declaration, because Kotlin
 * runs initializers and init blocks in text order, and the fetch calls there use the API service
 * fields declared above it.
 */
@OptIn(ExperimentalTime::class)
class KwysvaViewModel(
    user: UserProfile,
    authenticationViewModel: AuthenticationViewModel,
    userSettingsRepository: UserSettingsRepository?,
    initialTheme: String? = null,
    initialYeth: Yeth? = null,
    analyticsService: AnalyticsService? = null
) : ViewModel() {
    /**
     * Assigned in the init block instead of at declaration. Inside init the constructor parameters
     * shadow these names, which is why the assignments there use this.
     */
    val authenticationViewModel: AuthenticationViewModel
    val userSettingsRepository: UserSettingsRepository?
    private val analyticsService: AnalyticsService?
    internal val accountJob = SupervisorJob(viewModelScope.coroutineContext[Job])
    /**
     * accountJob is a SupervisorJob, so a failing child does not cancel its siblings or
     * viewModelScope. Cancelling accountJob stops every coroutine launched on this scope,
     * including the submission work given to assignmentSubmissions, while viewModelScope keeps
     * running.
     */
    private val accountScope = CoroutineScope(viewModelScope.coroutineContext + accountJob)
    /**
     * The coordinator is handed accountScope, so its work is cancelled together with the other
     * account work. clearAccountCaches also clears its per-user state.
     */
    internal val assignmentSubmissions = AssignmentSubmissionCoordinator(accountScope)

    /**
     * Internal, so other code in the module can write it as well. The starting value is built from
     * the constructor arguments: English and the "day" theme are used when no language or theme is
     * given.
     */
    internal val _uiState = MutableStateFlow(
        KwysvaState(
            yeth = initialYeth ?: Yeth.English,
            theme = initialTheme ?: "day",
            user = user
        )
    )
    /**
     * Read-only view of _uiState for the UI. Code inside this class writes only through _uiState.
     */
    val uiState: StateFlow<KwysvaState> = _uiState.asStateFlow()

    /**
     * Attached to every launch in this class. It only sees exceptions that escape a coroutine's
     * own try/catch, and it prints them without changing any state.
     */
    val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
    }

    // Course management
    private val _availableCourses = MutableStateFlow<List<CourseData>>(emptyList())
    val availableCourses: StateFlow<List<CourseData>> = _availableCourses.asStateFlow()

    private val _selectedCourse = MutableStateFlow<CourseData?>(null)
    val selectedCourse: StateFlow<CourseData?> = _selectedCourse.asStateFlow()

    private val _coursesLoading = MutableStateFlow(false)
    val coursesLoading: StateFlow<Boolean> = _coursesLoading.asStateFlow()

    private val _dueReviews = MutableStateFlow<Map<CourseData, List<String>>>(emptyMap())
    val dueReviews: StateFlow<Map<CourseData, List<String>>> = _dueReviews.asStateFlow()
    /**
     * Each API client is created once for this view model and shared by every fetch that uses it.
     */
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

    /**
     * Set only from the onboarding preferences in fetchSelectedCourseId, and reset to null when
     * that call fails.
     */
    private val _selectedCourseId = MutableStateFlow<String?>(null)
    val selectedCourseId: StateFlow<String?> = _selectedCourseId.asStateFlow()

    /**
     * Stays null until a version check on android or ios succeeds, or until any version check
     * fails. On web or desktop a successful check does not write it.
     */
    private val _versionCheckResult = MutableStateFlow<VersionCheckResponse?>(null)
    val versionCheckResult: StateFlow<VersionCheckResponse?> =
        _versionCheckResult.asStateFlow()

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

    /**
     * Milestone values the server reports as not yet celebrated. celebrateMilestone removes a
     * value only after the server confirms it.
     */
    private val _uncelebratedMilestones = MutableStateFlow<List<Int>>(emptyList())
    val uncelebratedMilestones: StateFlow<List<Int>> = _uncelebratedMilestones.asStateFlow()

    private val _checklistState = MutableStateFlow<OnboardingChecklistState?>(null)
    val checklistState: StateFlow<OnboardingChecklistState?> = _checklistState.asStateFlow()

    private val _checklistLoading = MutableStateFlow(false)
    val checklistLoading: StateFlow<Boolean> = _checklistLoading.asStateFlow()

    /**
     * A count taken from the size of the pending-request list. A failed load keeps the previous
     * count.
     */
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
     * Runs after every property above is initialised. The fetches below each launch their own
     * coroutine, so they run independently and their results can arrive in any order.
     */
    init {
        this.authenticationViewModel = authenticationViewModel
        this.userSettingsRepository = userSettingsRepository
        this.analyticsService = analyticsService
        // Seeded from the current auth state. The StateFlow's first collected value, which repeats
        // the current state, therefore does not count as an account change.
        var previousAccountId: String? = authenticationViewModel.uiState.value.userProfile?.id
        // Collected on viewModelScope rather than accountScope, so cancelling accountJob does not
        // stop account-change tracking.
        viewModelScope.launch(coroutineExceptionHandler) {
            authenticationViewModel.uiState.collect { authState ->
                // React only when the signed-in account actually changes
                val currentAccountId = authState.userProfile?.id
                // Only the id is compared. A profile that changes its name but keeps the same id
                // is not copied into the UI state here.
                if (currentAccountId != previousAccountId) {
                    previousAccountId = currentAccountId
                    // When the user signs out and the profile is null, the user passed to the
                    // constructor is shown again. Only the user field is replaced; the other
                    // cached flows are not touched on this path.
                    _uiState.value = _uiState.value.copy(user = authState.userProfile ?: user)
                }
            }
        }
        // Each of these calls reads the current user id or language at the moment it runs. They
        // therefore use the constructor's user and whatever settings the repository holds now.
        fetchAvailableCourses()
        fetchSelectedCourseId()
        fetchActiveCourses()
        fetchRecommendedCourses()
        fetchRecommendations()
        fetchStreakData()
        loadChecklistState()
        checkAppVersion()
        // Called synchronously during construction, after the fetch coroutines have been launched.
        TakeStore.sweepAtAppStart()
        loadPendingFriendRequestCount()
        loadUncelebratedAchievementCount()
        // The sync runs for as long as accountScope is active and receives this view model.
        // Without a repository there is no sync, and settings live only in _uiState.
        this.userSettingsRepository?.let { repo ->
            accountScope.launch(coroutineExceptionHandler) {
                repo.runUserSettingsSync(viewModel = this@KwysvaViewModel)
            }
        }
    }

// Settings actions, each launched in the account scope. Without a settings repository
// the change is applied to the UI state only.
    fun toggleLanguage() {
        // With a repository, this method leaves _uiState unchanged. Only the repository is written
        // on that path.
        accountScope.launch(coroutineExceptionHandler) {
            val repo = userSettingsRepository
            if (repo != null) {
                // Reads the language from the repository, not from the UI state, so repeated
                // toggles flip the stored value.
                val current = repo.getCurrentLanguage()
                // The when has no else branch, so it compiles only while these two cases cover
                // every Yeth value. Adding a case to Yeth needs a branch here and at the UI-state
                // fallback below.
                val newLang = when (current) { Yeth.Kernewek -> Yeth.English; Yeth.English -> Yeth.Kernewek }
                repo.updateLanguage(newLang)
            } else {
                // With no repository, the language toggles between the same two values inside
                // _uiState.
                val newLang = when (_uiState.value.yeth) { Yeth.Kernewek -> Yeth.English; Yeth.English -> Yeth.Kernewek }
                _uiState.update { it.copy(yeth = newLang) }
            }
        }
    }

    fun setTheme(theme: String) {
        accountScope.launch(coroutineExceptionHandler) {
            val repo = userSettingsRepository
            // The theme string is stored as given; it is not checked against any list here.
            if (repo != null) repo.updateTheme(theme)
            else _uiState.update { it.copy(theme = theme) }
        }
    }

    fun updateTargetDailyXp(xp: Int) {
        // The value is passed through unchecked, so zero or a negative number reaches the
        // repository or the UI state unchanged.
        accountScope.launch(coroutineExceptionHandler) {
            val repo = userSettingsRepository
            if (repo != null) repo.updateTargetDailyXp(xp)
            else _uiState.update { it.copy(targetDailyXp = xp) }
        }
    }

    fun toggleOptOutOfLeaderboards() {
        accountScope.launch(coroutineExceptionHandler) {
            val repo = userSettingsRepository
            if (repo != null) {
                // Settings that have not loaded yet count as false here, so the first toggle
                // writes true.
                val current = repo.settings.value?.optOutOfLeaderboards ?: false
                repo.updateOptOutOfLeaderboards(!current)
            } else _uiState.update { it.copy(optOutOfLeaderboards = !it.optOutOfLeaderboards) }
        }
    }

    fun toggleAllowProgressSharing() {
        accountScope.launch(coroutineExceptionHandler) {
            val repo = userSettingsRepository
            if (repo != null) {
                // Settings that have not loaded yet count as true here. For example, a null
                // settings value makes the first toggle write false.
                val current = repo.settings.value?.allowProgressSharing ?: true
                repo.updateAllowProgressSharing(!current)
            } else _uiState.update { it.copy(allowProgressSharing = !it.allowProgressSharing) }
        }
    }

    /**
     * Like the toggle above, a missing settings value counts as enabled, so the first toggle turns
     * the reminder off.
     */
    fun toggleDailyReminderEnabled() {
        accountScope.launch(coroutineExceptionHandler) {
            val repo = userSettingsRepository
            if (repo != null) {
                val current = repo.settings.value?.dailyReminderEnabled ?: true
                repo.updateDailyReminderEnabled(!current)
            } else _uiState.update { it.copy(dailyReminderEnabled = !it.dailyReminderEnabled) }
        }
    }

/**
 * Holds the game UI state. The settings toggles below run on accountScope, with
 * coroutineExceptionHandler attached to each launch.
 */
    // ======== Notification Settings Handlers ========
    // Each toggle flips the stored setting, or the matching UI state when no settings repository is available.
    
    fun toggleStreakWarningsEnabled() {
        accountScope.launch(coroutineExceptionHandler) {
            val repo = userSettingsRepository
            if (repo != null) {
                // An unloaded settings value counts as enabled, so the first call stores false.
                val current = repo.settings.value?.streakWarningsEnabled ?: true
                repo.updateStreakWarningsEnabled(!current)
            } else {
                _uiState.update { it.copy(streakWarningsEnabled = !it.streakWarningsEnabled) }
            }
        }
    }
    
    fun toggleAchievementNotificationsEnabled() {
        accountScope.launch(coroutineExceptionHandler) {
            val repo = userSettingsRepository
            if (repo != null) {
                // The toggle is based on the repository value, not on _uiState, so the result
                // depends on what the repository has loaded.
                val current = repo.settings.value?.achievementNotificationsEnabled ?: true
                repo.updateAchievementNotificationsEnabled(!current)
            } else {
                _uiState.update { it.copy(achievementNotificationsEnabled = !it.achievementNotificationsEnabled) }
            }
        }
    }
    
    fun toggleDailyGoalNotificationsEnabled() {
        accountScope.launch(coroutineExceptionHandler) {
            val repo = userSettingsRepository
            if (repo != null) {
                // A missing settings value counts as true, so the first toggle turns the
                // notification off.
                val current = repo.settings.value?.dailyGoalNotificationsEnabled ?: true
                repo.updateDailyGoalNotificationsEnabled(!current)
            } else {
                _uiState.update { it.copy(dailyGoalNotificationsEnabled = !it.dailyGoalNotificationsEnabled) }
            }
        }
    }
    
    fun toggleSocialNotificationsEnabled() {
        accountScope.launch(coroutineExceptionHandler) {
            val repo = userSettingsRepository
            if (repo != null) {
                // The fallback path flips the flag held in _uiState instead of the stored setting.
                val current = repo.settings.value?.socialNotificationsEnabled ?: true
                repo.updateSocialNotificationsEnabled(!current)
            } else {
                _uiState.update { it.copy(socialNotificationsEnabled = !it.socialNotificationsEnabled) }
            }
        }
    }
    
    fun toggleWeeklySummaryEnabled() {
        accountScope.launch(coroutineExceptionHandler) {
            val repo = userSettingsRepository
            if (repo != null) {
                // Same pattern: a missing value counts as true, and the negation is written back.
                val current = repo.settings.value?.weeklySummaryEnabled ?: true
                repo.updateWeeklySummaryEnabled(!current)
            } else {
                _uiState.update { it.copy(weeklySummaryEnabled = !it.weeklySummaryEnabled) }
            }
        }
    }
    
    fun toggleHapticFeedback() {
        accountScope.launch(coroutineExceptionHandler) {
            val repo = userSettingsRepository
            if (repo != null) {
                // If settings are not loaded, haptics count as on, and the first toggle stores
                // off.
                val current = repo.settings.value?.enableHapticFeedback ?: true
                repo.updateHapticFeedback(!current)
            } else {
                _uiState.update { it.copy(enableHapticFeedback = !it.enableHapticFeedback) }
            }
        }
    }

/**
 * Each setting change runs in its own coroutine on a SupervisorJob scope, so one failed write does
 * not cancel the others.
 */
    // Settings changes go to the repository when there is one, otherwise straight into the UI state
    fun toggleAudioAutoPlay() {
        accountScope.launch(coroutineExceptionHandler) {
            // The elvis branch runs whenever the let expression yields null. That includes a null
            // repository, and would also include an update call that returned null. The same rule
            // holds for each ?.let ... ?: setting method below.
            userSettingsRepository?.let { repo ->
                val current = repo.settings.value?.enableAudioAutoPlay ?: true
                repo.updateAudioAutoPlay(!current)
            } ?: _uiState.update { state -> state.copy(enableAudioAutoPlay = !state.enableAudioAutoPlay) }
        }
    }

    fun toggleSkipAudioQuestions() {
        accountScope.launch(coroutineExceptionHandler) {
            // A missing settings value counts as false, so the first toggle turns skipping on.
            userSettingsRepository?.let { repo ->
                val current = repo.settings.value?.skipAudioQuestions ?: false
                repo.updateSkipAudioQuestions(!current)
            } ?: _uiState.update { state -> state.copy(skipAudioQuestions = !state.skipAudioQuestions) }
        }
    }

    fun toggleAutoAddLookedUpWords() {
        accountScope.launch(coroutineExceptionHandler) {
            // A missing value counts as true, so the first toggle stores false.
            userSettingsRepository?.let { repo ->
                val current = repo.settings.value?.autoAddLookedUpWords ?: true
                repo.updateAutoAddLookedUpWords(!current)
            } ?: _uiState.update { state -> state.copy(autoAddLookedUpWords = !state.autoAddLookedUpWords) }
        }
    }

    fun toggleShowActivityToFriends() {
        accountScope.launch(coroutineExceptionHandler) {
            userSettingsRepository?.let { repo ->
                val current = repo.settings.value?.showActivityToFriends ?: true
                repo.updateShowActivityToFriends(!current)
            } ?: _uiState.update { state -> state.copy(showActivityToFriends = !state.showActivityToFriends) }
        }
    }

    /**
     * The time string is forwarded unchanged; its format is not checked here.
     */
    fun updateDailyReminderTime(time: String) {
        accountScope.launch(coroutineExceptionHandler) {
            userSettingsRepository?.let { repo ->
                repo.updateDailyReminderTime(time)
            } ?: _uiState.update { state -> state.copy(dailyReminderTime = time) }
        }
    }

    /**
     * Any Float is accepted, including zero or negative values; no range is enforced in this
     * method.
     */
    fun updateAudioPlaybackSpeed(speed: Float) {
        accountScope.launch(coroutineExceptionHandler) {
            userSettingsRepository?.let { repo ->
                repo.updateAudioPlaybackSpeed(speed)
            } ?: _uiState.update { state -> state.copy(audioPlaybackSpeed = speed) }
        }
    }

    /**
     * A missing settings value counts as enabled, so the first toggle disables analytics.
     */
    fun toggleAnalyticsEnabled() {
        accountScope.launch(coroutineExceptionHandler) {
            userSettingsRepository?.let { repo ->
                val current = repo.settings.value?.analyticsEnabled ?: true
                repo.updateAnalyticsEnabled(!current)
            } ?: _uiState.update { state -> state.copy(analyticsEnabled = !state.analyticsEnabled) }
        }
    }

    /**
     * Flips the reduce-animations setting, persisting it through the settings repository
     * when one is available.
     */
    fun toggleReduceAnimations() {
        accountScope.launch(coroutineExceptionHandler) {
            val repo = userSettingsRepository
            if (repo != null) {
                // A missing settings value counts as false, so the first toggle turns reduced
                // animations on.
                val current = repo.settings.value?.reduceAnimations ?: false
                repo.updateReduceAnimations(!current)
            } else {
                // No settings repository: flip the flag in the local UI state only.
                _uiState.update { it.copy(reduceAnimations = !it.reduceAnimations) }
            }
        }
    }

    /** The learning-session tutorial ran to its end, so it is not shown again. */
    fun markCoachMarksComplete() {
        accountScope.launch(coroutineExceptionHandler) {
            // With no repository this does nothing, and the UI state is not changed.
            userSettingsRepository?.updateHasSeenLearningTutorial(true)
        }
    }

    /** The learning-session tutorial was skipped; like finishing it, that means it is not shown again. */
    fun markCoachMarksSkipped() {
        accountScope.launch(coroutineExceptionHandler) {
            // Writes the same flag as markCoachMarksComplete, so finishing and skipping are not
            // told apart in storage.
            userSettingsRepository?.updateHasSeenLearningTutorial(true)
        }
    }

    /**
     * Update streak with respect to today's date.
     * Without a previous game, the streak starts at 1.
     * If already played today, don't increment; if last played yesterday, increment; otherwise reset to 1.
     */
    private fun updateStreak(current: Int, lastDate: LocalDate?, today: LocalDate): Int {
        // No previous date means this is the first game. Example: current 3 with last == today
        // stays 3. Last == yesterday gives 4, while any other date breaks the streak, so current 3
        // with last two days ago gives 1.
        val last = lastDate ?: return 1
        // Dates are compared by value, so repeated games on the same day leave the streak where it
        // is.
        if (last == today) return current // already counted for today
        // Epoch-day arithmetic handles month and year ends. For example, 31 December followed by 1
        // January differ by one day and increment the streak.
        if (last.toEpochDays() + 1 == today.toEpochDays()) return current + 1
        // Reached when the gap is two or more days, and also when the last date is after today,
        // for instance after a clock change.
        return 1
    }

    /** Falls back to an empty progress when the user hasn't played the game yet. */
    fun getGameProgress(gameId: String): GameProgress {
        // Looks only at the current user's progress map, keyed by game id.
        val progress = _uiState.value.user.progress[gameId]
        if (progress != null) return progress
        // Today's date is taken in the device's current time zone, so the same instant can give
        // different dates in different zones.
        val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
        // The fallback is returned but not stored, so the progress map gains this game only when
        // updateGameProgress writes it. Its date is today, so passing it into updateGameProgress
        // leaves the streak unchanged. For example, a streak of 5 stays 5.
        return GameProgress(gameId, emptyList(), today)
    }

    /**
     * Clears all in-memory data tied to the signed-in user — StateFlow caches (streak, courses,
     * checklist, achievements, recommendations, active courses) and per-user submission state —
     * then resets the session to a bare user matching the current account.
     */
    internal fun clearAccountCaches() {
        // Only clears state. It does not cancel accountJob, so a fetch still running on
        // accountScope can write into these flows after the reset unless that work was cancelled
        // first.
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
        _coursesLoading.value = false
        _activeCoursesLoading.value = false
        _recommendedCoursesLoading.value = false
        _recommendationsLoading.value = false
        _streakLoading.value = false
        _dailyGoalLoading.value = false
        _weeklyProgressLoading.value = false
        _checklistLoading.value = false
        // The fresh state keeps only the user's id, name and email. Progress, streak and every
        // setting held in the UI state go back to KwysvaState's defaults, and the theme is set to
        // "day".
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
        // Raised synchronously, before the launch, so the UI sees loading at once. Unlike the
        // other fetchers, it is raised even when courses are already cached.
        _coursesLoading.update { true }

        // The loading flag is cleared on both the success and the failure path, so it never stays
        // raised after this coroutine finishes normally.
        accountScope.launch(coroutineExceptionHandler) {
            try {
                // On success, the server list replaces the cache as returned, even when it is
                // empty.
                val result = learningSessionApiService.getAllCourses()
                _availableCourses.update { result }
                _coursesLoading.update { false }
            } catch (e: Exception) {
                println("Error fetching courses: ${e.message}")

                // Three fixed courses. Each timestamp comes from its own Clock call, so createdAt
                // and updatedAt can differ by a few milliseconds.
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

                _availableCourses.update { defaultCourses }
                _coursesLoading.update { false }
            }
        }
    }

    /**
     * Select a course for learning.
     */
    fun selectCourse(course: CourseData) {
        // Only sets local state. Nothing is sent to the server, and selectedCourseId is not
        // changed.
        _selectedCourse.update { course }
    }

    fun fetchActiveCourses() {
        // The loading flag is raised only when nothing is cached yet. A refresh keeps showing the
        // old list without a loading indicator.
        if (_activeCourses.value.isEmpty()) _activeCoursesLoading.update { true }
        accountScope.launch(coroutineExceptionHandler) {
            // Track course loading performance
            val trace = PerformanceMonitoring().startTrace("course_load")
            try {
                try {
                    // Falls back to "en" when there is no repository or its settings have not
                    // loaded yet.
                    val currentLanguage = userSettingsRepository?.settings?.value?.language ?: "en"
                    val result = activeCoursesApiService.getActiveCourses(currentLanguage)
                    _activeCourses.update { result }
                } catch (e: Exception) {
                    println("Error fetching active courses: ${e.message}")
                    // A failure clears the list rather than keeping stale items.
                    _activeCourses.update { emptyList() }
                } finally {
                    // The inner finally clears the loading flag before the outer finally stops the
                    // trace.
                    _activeCoursesLoading.update { false }
                }
            } finally {
                trace.stop()
            }
        }
    }

    fun fetchRecommendedCourses() {
        // Loading shows only on the first load; a later refresh updates the list in place.
        if (_recommendedCourses.value.isEmpty()) _recommendedCoursesLoading.update { true }
        accountScope.launch(coroutineExceptionHandler) {
            try {
                // The language follows the same "en" fallback as fetchActiveCourses. The request
                // asks for the six most popular courses.
                val currentLanguage = userSettingsRepository?.settings?.value?.language ?: "en"
                // Fetch "popular" courses as recommended (up to 6 items)
                val result = courseBrowseApiService.getBrowseCourses(
                    sort = "popular",
                    language = currentLanguage,
                    size = 6
                )
                // Only the data page of the response is kept.
                _recommendedCourses.update { result.data }
            } catch (e: Exception) {
                println("Error fetching recommended courses: ${e.message}")
                _recommendedCourses.update { emptyList() }
            } finally {
                _recommendedCoursesLoading.update { false }
            }
        }
    }

    fun fetchRecommendations() {
        // As with the other lists, the loading flag is raised only when nothing is cached.
        if (_recommendations.value.isEmpty()) {
            _recommendationsLoading.update { true }
        }
        accountScope.launch(coroutineExceptionHandler) {
            try {
                val response = recommendationApiService.fetchRecommendations()
                _recommendations.update { response.recommendations }
            } catch (e: Exception) {
                println("Error fetching recommendations: ${e.message}")
                // A failed request empties the list, so stale recommendations are not kept.
                _recommendations.update { emptyList() }
            } finally {
                _recommendationsLoading.update { false }
            }
        }
    }

    fun fetchSelectedCourseId() {
        accountScope.launch(coroutineExceptionHandler) {
            try {
                // The user id is read when the coroutine runs, so a user change between the call
                // and the launch is picked up.
                val userId = uiState.value.user.id
                val preferences = userApiService.getOnboardingPreferences(userId)
                // A null preferences response also sets the id to null.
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
                // Fire-and-forget. The caller gets no result, and a failure is only printed.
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
                // The courseStreak in the result is handed to the callback; it is not stored in
                // any flow here.
                val result = activeCoursesApiService.completeSession(courseId)
                val newStreak = result.courseStreak
                // The callback runs on this coroutine before the refreshes are launched. If it
                // throws, the catch below also skips both refreshes.
                onStreakUpdated?.invoke(newStreak)
                // Both refreshes launch their own coroutines, so this coroutine does not wait for
                // updated data.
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
        // Updates synchronously on the calling thread rather than through accountScope.
        _uiState.update { it.copy(loading = loading) }
    }

// Applies a finished lesson to the game state and loads the streak, daily goal
// and weekly progress data in the background.
    fun updateGameProgress(gameProgress: GameProgress, lesson: Lesson) {
        // MutableStateFlow.update may run this lambda more than once under contention. The lambda
        // therefore only computes a new state and has no side effects.
        _uiState.update { state ->
            val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
            val userProgress = state.user.progress.toMutableMap()
            // The date must be read from the passed-in progress before the copy below replaces it
            // with today. It is the input that decides the streak.
            val previousTimePlayed = gameProgress.lastPlayed
            val newGameProgress = gameProgress.copy(
                completedLessons = gameProgress.completedLessons + lesson.id,
                lastPlayed = today
            )
            userProgress[newGameProgress.gameId] = newGameProgress
            // The streak is for the whole user, but the date comes from this one game. For
            // example, with a streak of 4 and this game last played yesterday, the streak becomes
            // 5.
            val newStreak = updateStreak(
                state.user.streak,
                previousTimePlayed,
                today
            );

            state.copy(
                user = state.user.copy(
                    progress = userProgress,
                    streak = newStreak
                )
            )
        }
    }

    /**
     * Fetches streak, daily goal, weekly progress, and checks for uncelebrated milestones.
     */
    fun fetchStreakData() {
        // The four fetches run as separate coroutines with no order between them. Each writes only
        // its own flow.
        fetchStreak()
        fetchDailyGoal()
        fetchWeeklyProgress()
        fetchUncelebratedMilestones()
    }

    fun fetchStreak() {
        // Loading shows only before the first streak arrives. Later refreshes keep the old value
        // visible.
        if (_streakData.value == null) {
            _streakLoading.update { true }
        }
        accountScope.launch(coroutineExceptionHandler) {
            try {
                val streak = streakApiService.getStreak()
                // The server value replaces the cache as returned. A failure leaves the previous
                // value, and the flag is cleared in the finally block.
                _streakData.update { streak }
            } catch (e: Exception) {
                // Failures are ignored; the previous data stays in place
            } finally {
                _streakLoading.update { false }
            }
        }
    }

    /**
     * Fetches daily goal progress from the backend.
     */
    fun fetchDailyGoal() {
        // Same pattern as fetchStreak: the loading flag is raised only while no goal is cached.
        if (_dailyGoalData.value == null) {
            _dailyGoalLoading.update { true }
        }
        accountScope.launch(coroutineExceptionHandler) {
            try {
                val dailyGoal = streakApiService.getDailyGoal()
                _dailyGoalData.update { dailyGoal }
            } catch (e: Exception) {
                // Failures are ignored; the previous data stays in place
            } finally {
                _dailyGoalLoading.update { false }
            }
        }
    }

    /**
     * Fetches weekly progress from the backend.
     */
    fun fetchWeeklyProgress() {
        // The loading flag is raised only while no weekly data is cached.
        if (_weeklyProgressData.value == null) {
            _weeklyProgressLoading.update { true }
        }
        accountScope.launch(coroutineExceptionHandler) {
            try {
                val weeklyProgress = streakApiService.getWeeklyProgress()
                _weeklyProgressData.update { weeklyProgress }
            } catch (e: Exception) {
                // Failures are ignored; the previous data stays in place
            } finally {
                _weeklyProgressLoading.update { false }
            }
        }
    }

    /**
     * Streak Feature: Record activity and get updated daily goal data
     */
    fun recordActivity(xpEarned: Int, isNewItem: Boolean = false) {
        accountScope.launch(coroutineExceptionHandler) {
            try {
                // The server returns updated daily-goal data, or null.
                val result = streakApiService.recordActivity(xpEarned, isNewItem)

                // A null result leaves the daily goal as it was and skips the streak refresh.
                result?.let { updatedData ->
                    _dailyGoalData.update { updatedData }
                    // Also refresh main streak data
                    fetchStreak()
                }
            } catch (e: Exception) {
                // Failures are ignored; the daily goal data stays as it was
            }
        }
    }

    /**
     * Streak Feature: Use a streak freeze to continue streak without activity
     */
    fun useStreakFreeze(onResult: (Boolean, String?) -> Unit) {
        accountScope.launch(coroutineExceptionHandler) {
            try {
                // Only a successful freeze triggers a refresh. That refresh runs in its own
                // coroutine, so onResult is called before the new streak arrives.
                val result = streakApiService.useFreeze()

                if (result.success) {
                    // Refresh streak data after successful freeze use
                    fetchStreak()
                }

                // Prefers the message and falls back to the error text. Both may be null, so the
                // string passed on can be null.
                onResult(result.success, result.message ?: result.error)
            } catch (e: Exception) {
                Logger.e("KwysvaViewModel", e) { "Failed to use streak freeze" }
                // Exceptions are logged and reported as a failure with no message.
                onResult(false, null)
            }
        }
    }

    fun fetchUncelebratedMilestones() {
        // No loading flag is kept for milestones; the list simply changes when the response
        // arrives.
        accountScope.launch(coroutineExceptionHandler) {
            try {
                val milestones = streakApiService.getUncelebratedMilestones()
                // The server list replaces the local one, including any value removed locally but
                // not yet confirmed.
                _uncelebratedMilestones.update { milestones }
            } catch (e: Exception) {
                // Failures are ignored; the current milestones stay as they were
            }
        }
    }

    fun celebrateMilestone(milestone: Int) {
        accountScope.launch(coroutineExceptionHandler) {
            try {
                // The analytics event and the local removal happen only when the server reports
                // success.
                val response = streakApiService.celebrateMilestone(milestone)
                if (response.success) {
                    analyticsService?.logEvent(AnalyticsEvent.StreakMilestone(milestone))
                    // Removes every entry equal to this value, so duplicates go too. A value not
                    // in the list leaves the list unchanged.
                    _uncelebratedMilestones.update { list ->
                        list.filter { it != milestone }
                    }
                }
            } catch (e: Exception) {
                // Failures are ignored; the milestone stays uncelebrated
            }
        }
    }

    /**
     * Checklist: Load the current user's checklist completion state.
     * Checklist completion is a per-user property — not profile-specific.
     */
    fun loadChecklistState() {
        // Raised on every call, even when a state is already cached.
        _checklistLoading.update { true }
        accountScope.launch(coroutineExceptionHandler) {
            try {
                // The user id is read from the UI state when the coroutine runs.
                val pk = _uiState.value.user.id
                val state = onboardingChecklistApiService.getChecklistState(pk)
                _checklistState.update { state }
            } catch (e: Exception) {
                println("Error loading checklist state: ${e.message}")
                // Unlike the streak fetches, a failure here drops any cached state to null.
                _checklistState.update { null }
            } finally {
                _checklistLoading.update { false }
            }
        }
    }

    fun dismissChecklist() {
        accountScope.launch(coroutineExceptionHandler) {
            try {
                val userId = _uiState.value.user.id
                // A failure leaves the cached state unchanged and is only printed.
                val state = onboardingChecklistApiService.dismissChecklist(userId = userId)
                _checklistState.update { state }
            } catch (e: Exception) {
                println("Error dismissing checklist: ${e.message}")
            }
        }
    }

    fun completeChecklistItem(itemId: String) {
        accountScope.launch(coroutineExceptionHandler) {
            try {
                val userId = _uiState.value.user.id
                val state = onboardingChecklistApiService.completeChecklistItem(
                    userId = userId,
                    itemId = itemId
                )
                // Only a successful completion triggers the home refresh; a failure leaves both
                // the checklist and the home data unchanged.
                _checklistState.update { state }
                // Refresh home data
                refreshHomeData()
            } catch (e: Exception) {
                println("Error completing checklist item: ${e.message}")
            }
        }
    }


    fun loadPendingFriendRequestCount() {
        accountScope.launch(coroutineExceptionHandler) {
            try {
                val response = friendApiService.getPendingRequests()
                // The count is the length of the returned list; the list itself is not kept.
                _pendingFriendRequestCount.update { response.friends.size }
            } catch (e: Exception) {
                // Errors are ignored
            }
        }
    }

    fun loadUncelebratedAchievementCount() {
        accountScope.launch(coroutineExceptionHandler) {
            try {
                val response = gameAchievementApiService.getUncelebratedAchievements()
                // Only the number of achievements is kept. A failure keeps the previous count.
                _uncelebratedAchievementCount.update { response.achievements.size }
            } catch (e: Exception) {
                // Errors are ignored
            }
        }
    }

    fun refreshHomeData() {
        fetchActiveCourses()
        fetchRecommendedCourses()
        fetchRecommendations()
        fetchStreakData()
        // fetchStreakData above already includes a daily-goal fetch, so this launches a second
        // request. Whichever finishes last sets _dailyGoalData.
        fetchDailyGoal()
    }

    // Version check
    fun checkAppVersion() {
        // Runs on viewModelScope, not accountScope, so cancelling accountJob does not stop it.
        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                val platform = PlatformInfo.platformName
                val appVersion = PlatformInfo.appVersion
                // On android and ios, the response updates both speech switches and is published
                // to versionCheckResult.
                if (platform == "android" || platform == "ios") {
                    val response = versionCheckApiService.checkVersion(
                        platform = platform,
                        version = appVersion
                    )
                    SpeakingSafeMode.update(response)
                    OwnTakePlayback.update(response)
                    _versionCheckResult.update { response }
                } else if (platform == "web" || platform == "desktop") {
                    val response = versionCheckApiService.checkVersion(
                        platform = platform,
                        version = appVersion
                    )
                    OwnTakePlayback.update(response)
                }
            } catch (e: Exception) {
                println("Version check failed (non-blocking): ${e.message}")
                // Any failure, on any platform, publishes a response that needs no update, so the
                // UI does not wait on a failed check.
                _versionCheckResult.update {
                    VersionCheckResponse(UpdateRequirement.NONE, null, null)
                }
            }
        }
    }
}
