/*
 * Adapts the profile settings commands onto the app view model and the analytics service. Every
 * override except setAnalyticsEnabled forwards its call and any argument unchanged to the view
 * model method of the same name. setAnalyticsEnabled updates both collaborators in sequence. Both
 * dependencies are supplied at construction and kept for the object's lifetime.
 */
package com.belnenia.kwysva.profile

import com.belnenia.kwysva.analytics.AnalyticsService

import unnamed.KwysvaViewModel

/**
 * All nineteen members of ProfileSettingsActions are overridden here, so none of the interface's
 * empty defaults stay in effect for this class.
 */
class ViewModelSettingsActions(
    private val viewModel: KwysvaViewModel,
    private val analyticsService: AnalyticsService
) : ProfileSettingsActions {
    override fun toggleLanguage() = viewModel.toggleLanguage()
    override fun setTheme(theme: String) = viewModel.setTheme(theme)
    override fun updateTargetDailyXp(xp: Int) = viewModel.updateTargetDailyXp(xp)
    override fun toggleHapticFeedback() = viewModel.toggleHapticFeedback()
    override fun toggleAudioAutoPlay() = viewModel.toggleAudioAutoPlay()
    override fun toggleSkipAudioQuestions() = viewModel.toggleSkipAudioQuestions()
    override fun toggleAutoAddLookedUpWords() = viewModel.toggleAutoAddLookedUpWords()
    override fun updateAudioPlaybackSpeed(speed: Float) = viewModel.updateAudioPlaybackSpeed(speed)
    override fun toggleDailyReminderEnabled() = viewModel.toggleDailyReminderEnabled()
    override fun toggleStreakWarningsEnabled() = viewModel.toggleStreakWarningsEnabled()
    override fun toggleAchievementNotificationsEnabled() = viewModel.toggleAchievementNotificationsEnabled()
    override fun toggleDailyGoalNotificationsEnabled() = viewModel.toggleDailyGoalNotificationsEnabled()
    override fun toggleSocialNotificationsEnabled() = viewModel.toggleSocialNotificationsEnabled()
    override fun toggleWeeklySummaryEnabled() = viewModel.toggleWeeklySummaryEnabled()
    override fun toggleReduceAnimations() = viewModel.toggleReduceAnimations()
    override fun toggleOptOutOfLeaderboards() = viewModel.toggleOptOutOfLeaderboards()
    override fun toggleShowActivityToFriends() = viewModel.toggleShowActivityToFriends()
    override fun toggleAllowProgressSharing() = viewModel.toggleAllowProgressSharing()
    /**
     * The view model's flag is flipped by toggleAnalyticsEnabled, which takes no argument, while
     * the analytics service receives the caller's value directly; the view model is updated first.
     */
    override fun setAnalyticsEnabled(enabled: Boolean) {
        viewModel.toggleAnalyticsEnabled()
        analyticsService.setEnabled(enabled)
    }
}
