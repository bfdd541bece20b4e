/*
 * Held in ActivityFeedItem.type, which has no default, so every entry names one.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Kind of a friend's activity-feed entry. Serialized by constant name.
 */
@Serializable
enum class ActivityType {
    STREAK_MILESTONE,
    LESSON_COMPLETED,
    XP_MILESTONE,
    DAILY_GOAL_ACHIEVED,
}
