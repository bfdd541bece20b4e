package unnamed

import androidx.lifecycle.ViewModel
import com.belnenia.kwysva.model.DailyGoalData
import com.belnenia.kwysva.model.StreakData
import com.belnenia.kwysva.model.WeeklyProgressData
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import model.game.KwysvaState
import model.game.Lesson
import network.StreakApiService

// Applies a finished lesson to the game state and loads the streak, daily goal
// and weekly progress data in the background.
class KwysvaViewModel(
    private val streakApiService: StreakApiService
): ViewModel() {

    /**
     * SupervisorJob keeps one failed fetch from cancelling the others launched here; IO suits the
     * blocking network calls.
     */
    private val accountScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val _uiState = MutableStateFlow(
        KwysvaState(
            welcomeText = "Welcome to Kwysva",
            user = UserProfile(
                id = "1",
                username = "demo_user",
                displayName = "Demo User",
                progress = mapOf(
                    "user_1-italian_grammar" to GameProgress(
                        userId = "user_1",
                        gameId = "italian_grammar",
                        completedLessons = listOf(
                            "italian_grammar_1",
                            "italian_grammar_2",
                            "italian_grammar_3",
                        )
                    )
                )
            )
        )
    )

    /**
     * Global error handler for ViewModel coroutines.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        System.err.println("Exception in coroutine: ${throwable.message}")
        throwable.printStackTrace()
    }

    /**
     * Null means not loaded yet, and stays null if the first fetch fails.
     */
    private val _streakData = MutableStateFlow<StreakData?>(null)
    private val _streakLoading = MutableStateFlow(false)
    private val _dailyGoalData = MutableStateFlow<DailyGoalData?>(null)
    private val _dailyGoalLoading = MutableStateFlow(false)
    private val _weeklyProgressData = MutableStateFlow<WeeklyProgressData?>(null)
    private val _weeklyProgressLoading = MutableStateFlow(false)

    fun updateGameProgress(gameProgress: GameProgress, lesson: Lesson) {
        // update may run this block more than once if another update races it, so the date is read
        // inside and nothing here has side effects.
        _uiState.update { state ->
            val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
            val userProgress = state.user.progress.toMutableMap()
            // Read before the copy below overwrites lastPlayed with today; the streak is worked
            // out from the previous play date, not the new one.
            val previousTimePlayed = gameProgress.lastPlayed
            // A replayed lesson's id is appended again, so completedLessons can hold duplicates.
            val newGameProgress = gameProgress.copy(
                completedLessons = gameProgress.completedLessons + lesson.id,
                lastPlayed = today
            )
            userProgress[newGameProgress.gameId] = newGameProgress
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
        // Each fetch launches its own coroutine, so they run concurrently and finish in no fixed
        // order.
        fetchStreak()
        fetchDailyGoal()
        fetchWeeklyProgress()
        fetchUncelebratedMilestones()
    }

    fun fetchStreak() {
        // The loading flag is raised only when nothing is loaded yet, so a refresh keeps the old
        // data on screen without a spinner.
        if (_streakData.value == null) {
            _streakLoading.update { true }
        }
        // Exceptions are caught below, so this handler only sees throwables that are not Exception
        // subclasses.
        accountScope.launch(coroutineExceptionHandler) {
            try {
                val streak = streakApiService.getStreak()
                _streakData.update { streak }
            } catch (e: Exception) {
                // Failures are ignored; the previous data stays in place
            } finally {
                // Cleared after success or failure alike, so the flag never stays stuck on.
                _streakLoading.update { false }
            }
        }
    }

    /**
     * Fetches daily goal progress from the backend.
     */
    fun fetchDailyGoal() {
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

}
