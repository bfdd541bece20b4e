/*
 * Holds a user's preferences, with a default for every field except the ids and timestamps, so a
 * payload that lacks a setting decodes with its default. resolvedTheme checks the stored theme
 * slug against the file-private THEMES set and falls back to DEFAULT_THEME. Both constants are
 * private to this file, so the accepted slugs and the fallback can be changed only here, and the
 * theme field's default changes along with the fallback.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * The user's settings, as stored on the device and synced with the server. lastSyncedAt is null
 * until settings were chosen on this device; it decides which copy wins a sync. theme is a palette
 * slug ("day", "evening" or "night"), language a language code, dailyReminderTime "HH:mm".
 */
@Serializable
data class UserSettingsData(
    val id: String,
    val userId: String,
    val deviceId: String? = null,
    val createdAt: Long,
    val updatedAt: Long,
    val lastSyncedAt: Long? = null,
    val language: String = "en",
    val theme: String = DEFAULT_THEME,
    val targetDailyXp: Int = 50,
    // The daily goal chosen in onboarding, in minutes; null until one is chosen.
    val dailyGoalMinutes: Int? = null,
    val optOutOfLeaderboards: Boolean = false,
    val showActivityToFriends: Boolean = true,
    val allowProgressSharing: Boolean = true,
    val dailyReminderEnabled: Boolean = true,
    val dailyReminderTime: String = "19:00",
    val streakWarningsEnabled: Boolean = true,
    val achievementNotificationsEnabled: Boolean = true,
    val dailyGoalNotificationsEnabled: Boolean = true,
    val socialNotificationsEnabled: Boolean = true,
    val weeklySummaryEnabled: Boolean = true,
    val enableHapticFeedback: Boolean = true,
    val enableAudioAutoPlay: Boolean = true,
    val skipAudioQuestions: Boolean = false,
    val autoAddLookedUpWords: Boolean = true,
    val audioPlaybackSpeed: Float = 1.0f,
    val reduceAnimations: Boolean = false,
    val analyticsEnabled: Boolean = true,
    /** Whether the learning session tutorial (coach marks) was completed or skipped. */
    val hasSeenLearningTutorial: Boolean = false,
) {
    /**
     * The theme slug to draw with: the stored one when a palette exists for it, otherwise (an old
     * or empty setting) the default day theme.
     */
    fun resolvedTheme(): String = if (theme in THEMES) theme else DEFAULT_THEME
}

/**
 * This is also the theme field's default, so a new settings object and an unrecognised slug end up
 * on the same palette; matching is case-sensitive, so "Night" or "dusk" both resolve to "day".
 */
private const val DEFAULT_THEME = "day"

/** The theme slugs a palette exists for. */
private val THEMES = setOf("day", "evening", "night")
