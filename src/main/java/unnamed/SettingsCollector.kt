/*
 * Receives settings snapshots from the repository's flow and mirrors them into the view model's
 * state. SettingsLoader hands an instance of this collector to the repository's settings flow, so
 * emit runs once per emission in flow order. Each run writes the view model's _uiState directly,
 * which makes the view model's state the only thing these classes share.
 */
package unnamed

import com.belnenia.kwysva.model.UserSettingsData
import com.belnenia.kwysva.settings.toYeth
import com.belnenia.patron.Yeth
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Copies each non-null settings snapshot into the view model's UI state.
 */
internal class SettingsCollector(
    private val viewModel: KwysvaViewModel,
) : FlowCollector<UserSettingsData?> {
    /**
     * The result is one new UI state built from the snapshot. The language goes through toYeth,
     * and a value it cannot map (null) falls back to Yeth.English. The theme comes from
     * resolvedTheme() rather than a stored field. Every other listed field is copied unchanged
     * under the same name, so a new settings field shows in the UI only once it is added here.
     */
    override suspend fun emit(value: UserSettingsData?) {
        // A null emission is ignored, so the UI keeps its last known settings.
        value?.let { settings ->
            val language = settings.language.toYeth() ?: Yeth.English
            // update retries the copy if the state changes concurrently; UI fields not listed here
            // keep their current values.
            viewModel._uiState.update { current ->
                current.copy(
                    yeth = language,
                    theme = settings.resolvedTheme(),
                    targetDailyXp = settings.targetDailyXp,
                    optOutOfLeaderboards = settings.optOutOfLeaderboards,
                    showActivityToFriends = settings.showActivityToFriends,
                    allowProgressSharing = settings.allowProgressSharing,
                    dailyReminderEnabled = settings.dailyReminderEnabled,
                    streakWarningsEnabled = settings.streakWarningsEnabled,
                    achievementNotificationsEnabled = settings.achievementNotificationsEnabled,
                    dailyGoalNotificationsEnabled = settings.dailyGoalNotificationsEnabled,
                    socialNotificationsEnabled = settings.socialNotificationsEnabled,
                    weeklySummaryEnabled = settings.weeklySummaryEnabled,
                    enableHapticFeedback = settings.enableHapticFeedback,
                    enableAudioAutoPlay = settings.enableAudioAutoPlay,
                    skipAudioQuestions = settings.skipAudioQuestions,
                    autoAddLookedUpWords = settings.autoAddLookedUpWords,
                    dailyReminderTime = settings.dailyReminderTime,
                    audioPlaybackSpeed = settings.audioPlaybackSpeed,
                    reduceAnimations = settings.reduceAnimations,
                    analyticsEnabled = settings.analyticsEnabled,
                )
            }
        }
    }
}
