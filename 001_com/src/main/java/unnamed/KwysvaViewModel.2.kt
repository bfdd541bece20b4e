package unnamed

import androidx.lifecycle.ViewModel
import com.belnenia.patron.Yeth
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.game.KwysvaState

// Settings actions, each launched in the account scope. Without a settings repository
// the change is applied to the UI state only.
public class KwysvaViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(KwysvaState())
    /**
     * SupervisorJob keeps one failed settings action from cancelling the other launches in this
     * scope.
     */
    private val accountScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Swallows every exception, so a failed repository update or state change is dropped without a
     * message and the UI keeps its previous value.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

    fun toggleLanguage() {
        accountScope.launch(coroutineExceptionHandler) {
            // Copied to a local so the null check and the calls below see the same repository.
            val repo = userSettingsRepository
            if (repo != null) {
                val current = repo.getCurrentLanguage()
                // The when has no else, so a new Yeth value will not compile until it is handled
                // here and below.
                val newLang = when (current) { Yeth.Kernewek -> Yeth.English; Yeth.English -> Yeth.Kernewek }
                repo.updateLanguage(newLang)
            } else {
                val newLang = when (_uiState.value.yeth) { Yeth.Kernewek -> Yeth.English; Yeth.English -> Yeth.Kernewek }
                _uiState.update { it.copy(yeth = newLang) }
            }
        }
    }

    fun setTheme(theme: String) {
        accountScope.launch(coroutineExceptionHandler) {
            val repo = userSettingsRepository
            if (repo != null) repo.updateTheme(theme)
            else _uiState.update { it.copy(theme = theme) }
        }
    }

    fun updateTargetDailyXp(xp: Int) {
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
                // If settings are not loaded yet, opt-out counts as false, so the first toggle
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
                // If settings are not loaded yet, sharing counts as true, so the first toggle
                // writes false.
                val current = repo.settings.value?.allowProgressSharing ?: true
                repo.updateAllowProgressSharing(!current)
            } else _uiState.update { it.copy(allowProgressSharing = !it.allowProgressSharing) }
        }
    }

    fun toggleDailyReminderEnabled() {
        accountScope.launch(coroutineExceptionHandler) {
            val repo = userSettingsRepository
            if (repo != null) {
                // If settings are not loaded yet, the reminder counts as enabled, so the first
                // toggle writes false.
                val current = repo.settings.value?.dailyReminderEnabled ?: true
                repo.updateDailyReminderEnabled(!current)
            } else _uiState.update { it.copy(dailyReminderEnabled = !it.dailyReminderEnabled) }
        }
    }
}
