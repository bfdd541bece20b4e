package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * One entry of the friends' activity feed. value carries the milestone figure (XP or days) and
 * is empty for the other types.
 */
@Serializable
data class ActivityFeedItem(
    val id: String,
    val userId: String,
    val displayName: String,
    val type: ActivityType,
    val timestamp: Long,
    val value: String = "",
)
