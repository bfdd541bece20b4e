/*
 * Declares the settings commands a profile screen can issue, from on/off toggles to explicit
 * setters for theme, daily XP target, audio playback speed and analytics. Every method has an
 * empty default body.
 */
package com.belnenia.kwysva.profile

/**
 * Because no member is abstract, an object implementing this with no overrides compiles and
 * silently ignores every call.
 */
interface ProfileSettingsActions {
    fun toggleLanguage() {}
    fun setTheme(theme: String) {}
    fun updateTargetDailyXp(xp: Int) {}
    fun toggleHapticFeedback() {}
    fun toggleAudioAutoPlay() {}
    fun toggleSkipAudioQuestions() {}
    fun toggleAutoAddLookedUpWords() {}
    fun updateAudioPlaybackSpeed(speed: Float) {}
    fun toggleDailyReminderEnabled() {}
    fun toggleStreakWarningsEnabled() {}
    fun toggleAchievementNotificationsEnabled() {}
    fun toggleDailyGoalNotificationsEnabled() {}
    fun toggleSocialNotificationsEnabled() {}
    fun toggleWeeklySummaryEnabled() {}
    fun toggleReduceAnimations() {}
    fun toggleOptOutOfLeaderboards() {}
    fun toggleShowActivityToFriends() {}
    fun toggleAllowProgressSharing() {}
    fun setAnalyticsEnabled(enabled: Boolean) {}
}
