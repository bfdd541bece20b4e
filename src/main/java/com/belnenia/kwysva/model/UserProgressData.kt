package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * The user's progress on one learnable item, as synced between devices. lastSyncedAt decides
 * which copy wins a sync; null counts as oldest.
 */
@Serializable
data class UserProgressData(
    val id: String,
    val learnableItemId: String,
    val timesSeen: Int = 0,
    val lastSyncedAt: Long? = null,
    val deviceId: String? = null,
)
