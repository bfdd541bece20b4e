package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.game.KwysvaState

/**
 * Holds the game UI state. The settings toggles below run on accountScope, with
 * coroutineExceptionHandler attached to each launch.
 */
class KwysvaViewModel : ViewModel() {

    private val accountScope: CoroutineScope
    private val _uiState: MutableStateFlow<KwysvaState>
    private val coroutineExceptionHandler: CoroutineExceptionHandler

    // ======== Notification Settings Handlers ========
    // Each toggle flips the stored setting, or the matching UI state when no settings repository is available.
    
    fun toggleStreakWarningsEnabled() {
        accountScope.launch(coroutineExceptionHandler) {
            val repo = getUserSettingsRepository()
            if (repo != null) {
                // Settings not loaded yet (value null) count as enabled, so the first toggle
                // writes false: null -> current true -> update(false). Every toggle below uses the
                // same default.
                val current = repo.settings.value?.streakWarningsEnabled ?: true
                // Only the repository is written on this path; _uiState is not touched here.
                repo.updateStreakWarningsEnabled(!current)
            } else {
                // update applies the copy atomically, so two quick toggles flip the flag twice
                // instead of one overwriting the other.
                _uiState.update { it.copy(streakWarningsEnabled = !it.streakWarningsEnabled) }
            }
        }
    }
    
    fun toggleAchievementNotificationsEnabled() {
        accountScope.launch(coroutineExceptionHandler) {
            val repo = getUserSettingsRepository()
            if (repo != null) {
                val current = repo.settings.value?.achievementNotificationsEnabled ?: true
                repo.updateAchievementNotificationsEnabled(!current)
            } else {
                _uiState.update { it.copy(achievementNotificationsEnabled = !it.achievementNotificationsEnabled) }
            }
        }
    }
    
    fun toggleDailyGoalNotificationsEnabled() {
        accountScope.launch(coroutineExceptionHandler) {
            val repo = getUserSettingsRepository()
            if (repo != null) {
                val current = repo.settings.value?.dailyGoalNotificationsEnabled ?: true
                repo.updateDailyGoalNotificationsEnabled(!current)
            } else {
                _uiState.update { it.copy(dailyGoalNotificationsEnabled = !it.dailyGoalNotificationsEnabled) }
            }
        }
    }
    
    fun toggleSocialNotificationsEnabled() {
        accountScope.launch(coroutineExceptionHandler) {
            val repo = getUserSettingsRepository()
            if (repo != null) {
                val current = repo.settings.value?.socialNotificationsEnabled ?: true
                repo.updateSocialNotificationsEnabled(!current)
            } else {
                _uiState.update { it.copy(socialNotificationsEnabled = !it.socialNotificationsEnabled) }
            }
        }
    }
    
    fun toggleWeeklySummaryEnabled() {
        accountScope.launch(coroutineExceptionHandler) {
            val repo = getUserSettingsRepository()
            if (repo != null) {
                val current = repo.settings.value?.weeklySummaryEnabled ?: true
                repo.updateWeeklySummaryEnabled(!current)
            } else {
                _uiState.update { it.copy(weeklySummaryEnabled = !it.weeklySummaryEnabled) }
            }
        }
    }
    
    fun toggleHapticFeedback() {
        accountScope.launch(coroutineExceptionHandler) {
            val repo = getUserSettingsRepository()
            if (repo != null) {
                // The stored field is enableHapticFeedback, not a ...Enabled name like the other
                // settings.
                val current = repo.settings.value?.enableHapticFeedback ?: true
                repo.updateHapticFeedback(!current)
            } else {
                _uiState.update { it.copy(enableHapticFeedback = !it.enableHapticFeedback) }
            }
        }
    }

}
