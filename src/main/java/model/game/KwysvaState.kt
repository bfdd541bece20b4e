package model.game

import com.belnenia.patron.Yeth
import unnamed.UserProfile

/**
 * The app-wide UI state: the signed-in user and the settings mirrored from the user's stored
 * settings. Toggle defaults match the view model's fallbacks when no settings are stored.
 */
data class KwysvaState(
    val user: UserProfile = UserProfile(),
    val welcomeText: String = "",
    val yeth: Yeth = Yeth.English,
    val theme: String = "day",
    val loading: Boolean = false,
    val error: String? = null,
    val targetDailyXp: Int = 50,
    val dailyReminderEnabled: Boolean = true,
    val dailyReminderTime: String = "09:00",
    val streakWarningsEnabled: Boolean = true,
    val achievementNotificationsEnabled: Boolean = true,
    val dailyGoalNotificationsEnabled: Boolean = true,
    val socialNotificationsEnabled: Boolean = true,
    val weeklySummaryEnabled: Boolean = true,
    val enableHapticFeedback: Boolean = true,
    val enableAudioAutoPlay: Boolean = true,
    val skipAudioQuestions: Boolean = false,
    val autoAddLookedUpWords: Boolean = true,
    val audioPlaybackSpeed: Float = 1f,
    val reduceAnimations: Boolean = false,
    val optOutOfLeaderboards: Boolean = false,
    val showActivityToFriends: Boolean = true,
    val allowProgressSharing: Boolean = true,
    val analyticsEnabled: Boolean = true,
)
