package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.game.KwysvaState

/**
 * Each setting change runs in its own coroutine on a SupervisorJob scope, so one failed write does
 * not cancel the others.
 */
class KwysvaViewModel : ViewModel() {

    /**
     * Failures in any launched update are swallowed here, so a failed write leaves the setting as
     * it was and the UI gets no signal.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        // Error silently handled - UI continues to function
    }

    // Coroutine scope for user account operations
    private val accountScope = CoroutineScope(SupervisorJob())

    // Main UI state
    private val _uiState = MutableStateFlow(KwysvaState())

    // Settings changes go to the repository when there is one, otherwise straight into the UI state
    fun toggleAudioAutoPlay() {
        // When the repository holds no settings yet, the default true makes the first toggle write
        // false.
        accountScope.launch(coroutineExceptionHandler) {
            // The fallback after ?: runs when there is no repository, and also whenever this block
            // evaluates to null.
            userSettingsRepository?.let { repo ->
                val current = repo.settings.value?.enableAudioAutoPlay ?: true
                repo.updateAudioAutoPlay(!current)
            } ?: _uiState.update { state -> state.copy(enableAudioAutoPlay = !state.enableAudioAutoPlay) }
        }
    }

    fun toggleSkipAudioQuestions() {
        accountScope.launch(coroutineExceptionHandler) {
            // With no stored settings, this one counts as false, so the first toggle writes true;
            // the other toggles default to true.
            userSettingsRepository?.let { repo ->
                val current = repo.settings.value?.skipAudioQuestions ?: false
                repo.updateSkipAudioQuestions(!current)
            } ?: _uiState.update { state -> state.copy(skipAudioQuestions = !state.skipAudioQuestions) }
        }
    }

    fun toggleAutoAddLookedUpWords() {
        accountScope.launch(coroutineExceptionHandler) {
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
     * The time string is passed on as given; no format check happens here.
     */
    fun updateDailyReminderTime(time: String) {
        accountScope.launch(coroutineExceptionHandler) {
            userSettingsRepository?.let { repo ->
                repo.updateDailyReminderTime(time)
            } ?: _uiState.update { state -> state.copy(dailyReminderTime = time) }
        }
    }

    /**
     * The speed is stored unchanged; no range is enforced here.
     */
    fun updateAudioPlaybackSpeed(speed: Float) {
        accountScope.launch(coroutineExceptionHandler) {
            userSettingsRepository?.let { repo ->
                repo.updateAudioPlaybackSpeed(speed)
            } ?: _uiState.update { state -> state.copy(audioPlaybackSpeed = speed) }
        }
    }

    fun toggleAnalyticsEnabled() {
        accountScope.launch(coroutineExceptionHandler) {
            userSettingsRepository?.let { repo ->
                val current = repo.settings.value?.analyticsEnabled ?: true
                repo.updateAnalyticsEnabled(!current)
            } ?: _uiState.update { state -> state.copy(analyticsEnabled = !state.analyticsEnabled) }
        }
    }
}
