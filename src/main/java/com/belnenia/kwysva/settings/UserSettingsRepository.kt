/*
 * Screens read the settings from a StateFlow, and every setter goes through update. update picks a
 * base (the held value, then the stored row, then fresh defaults), applies one copy change and
 * publishes the result at once. loadSettings replaces the held value outright, while
 * refreshFromStorage takes the stored data only when shouldAdoptStoredSettings prefers it. Storage
 * reads always run on Dispatchers.IO.
 */
package com.belnenia.kwysva.settings

import com.belnenia.kwysva.model.UserSettingsData
import com.belnenia.kwysva.service.LocalStorageService
import com.belnenia.kwysva.sync.SyncManager
import com.belnenia.kwysva.sync.shouldAdoptStoredSettings
import com.belnenia.kwysva.utils.currentTimeMillis
import com.belnenia.patron.Yeth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * The signed-in user's settings: [settings] holds them for the screens, the device's storage keeps
 * them, and each change is queued for sync with the server.
 */
class UserSettingsRepository(
    private val localStorageService: LocalStorageService,
    private val syncManager: SyncManager,
    private val userId: String,
) {
    private val _settings = MutableStateFlow<UserSettingsData?>(null)
    val settings: StateFlow<UserSettingsData?> = _settings.asStateFlow()

    /**
     * Falls back to English both when no settings are held and when the stored code matches no
     * language, e.g. "fr".
     */
    fun getCurrentLanguage(): Yeth = _settings.value?.language?.toYeth() ?: Yeth.English

    /** Reads the stored settings into [settings] and returns them (null when none are stored yet). */
    suspend fun loadSettings(): UserSettingsData? {
        val stored = stored()
        // Overwrites the held value even with null, so a missing row clears what screens show.
        _settings.value = stored
        return stored
    }

    /**
     * The same as loadSettings with the result dropped.
     */
    suspend fun loadCachedSettingsAsync() {
        loadSettings()
    }

    /** Takes the stored settings when they are newer than the ones held, e.g. after a sync. */
    suspend fun refreshFromStorage() {
        // With nothing stored, the held settings are kept as they are.
        val stored = stored() ?: return
        if (shouldAdoptStoredSettings(_settings.value, stored)) _settings.value = stored
    }

    /** Saves the choices made during onboarding; a null choice keeps the current value. */
    suspend fun completeOnboarding(language: Yeth?, theme: String?, dailyGoal: Int?) {
        // When all three are null there is nothing to change, so nothing is written or queued.
        if (language == null && theme == null && dailyGoal == null) return
        // Reloading first makes update start from the stored row rather than from older held
        // settings. With language Kernewek, theme null and dailyGoal 10, the result has language
        // "kw", the same theme and dailyGoalMinutes 10.
        loadSettings()
        update {
            it.copy(
                language = language?.code ?: it.language,
                theme = theme ?: it.theme,
                dailyGoalMinutes = dailyGoal ?: it.dailyGoalMinutes,
            )
        }
    }

    /**
     * Each setter is a one-field copy through update, so setting the same value twice still queues
     * a sync.
     */
    suspend fun updateLanguage(language: Yeth) = update { it.copy(language = language.code) }

    suspend fun updateTheme(theme: String) = update { it.copy(theme = theme) }

    suspend fun updateTargetDailyXp(xp: Int) = update { it.copy(targetDailyXp = xp) }

    suspend fun updateDailyGoalMinutes(minutes: Int) = update { it.copy(dailyGoalMinutes = minutes) }

    suspend fun updateOptOutOfLeaderboards(optOut: Boolean) = update { it.copy(optOutOfLeaderboards = optOut) }

    suspend fun updateAllowProgressSharing(allow: Boolean) = update { it.copy(allowProgressSharing = allow) }

    suspend fun updateDailyReminderEnabled(enabled: Boolean) = update { it.copy(dailyReminderEnabled = enabled) }

    suspend fun updateDailyReminderTime(time: String) = update { it.copy(dailyReminderTime = time) }

    suspend fun updateStreakWarningsEnabled(enabled: Boolean) = update { it.copy(streakWarningsEnabled = enabled) }

    suspend fun updateAchievementNotificationsEnabled(enabled: Boolean) =
        update { it.copy(achievementNotificationsEnabled = enabled) }

    suspend fun updateDailyGoalNotificationsEnabled(enabled: Boolean) =
        update { it.copy(dailyGoalNotificationsEnabled = enabled) }

    suspend fun updateSocialNotificationsEnabled(enabled: Boolean) = update { it.copy(socialNotificationsEnabled = enabled) }

    suspend fun updateWeeklySummaryEnabled(enabled: Boolean) = update { it.copy(weeklySummaryEnabled = enabled) }

    suspend fun updateHapticFeedback(enabled: Boolean) = update { it.copy(enableHapticFeedback = enabled) }

    suspend fun updateAudioAutoPlay(enabled: Boolean) = update { it.copy(enableAudioAutoPlay = enabled) }

    suspend fun updateSkipAudioQuestions(skip: Boolean) = update { it.copy(skipAudioQuestions = skip) }

    suspend fun updateAutoAddLookedUpWords(enabled: Boolean) = update { it.copy(autoAddLookedUpWords = enabled) }

    suspend fun updateShowActivityToFriends(show: Boolean) = update { it.copy(showActivityToFriends = show) }

    suspend fun updateAudioPlaybackSpeed(speed: Float) = update { it.copy(audioPlaybackSpeed = speed) }

    suspend fun updateAnalyticsEnabled(enabled: Boolean) = update { it.copy(analyticsEnabled = enabled) }

    suspend fun updateReduceAnimations(reduce: Boolean) = update { it.copy(reduceAnimations = reduce) }

    suspend fun updateHasSeenLearningTutorial(seen: Boolean) = update { it.copy(hasSeenLearningTutorial = seen) }

    private suspend fun stored(): UserSettingsData? =
        withContext(Dispatchers.IO) { localStorageService.getUserSettings(userId) }

    // Applies one change to the held settings (or to the stored ones, or to new defaults), shows it
    // at once and queues it: the queue stamps it as chosen on this device, stores and syncs it.
    private suspend fun update(change: (UserSettingsData) -> UserSettingsData) {
        // New defaults get the id "settings-" plus the user id (user u1 gets "settings-u1"), with
        // createdAt and updatedAt both set to now.
        val current = _settings.value ?: stored() ?: currentTimeMillis().let { now ->
            UserSettingsData(id = "settings-$userId", userId = userId, createdAt = now, updatedAt = now)
        }
        val changed = change(current)
        // The change is published before queueing, so it shows even when queueSettingsForSync is
        // slow. Any exception from queueing reaches the setter's caller after the new value is
        // already shown.
        _settings.value = changed
        withContext(Dispatchers.IO) { syncManager.queueSettingsForSync(changed) }
    }
}
