/*
 * Held in FriendRelationship.status.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Friendship between the current user and another user. Serialized by constant name.
 */
@Serializable
enum class FriendStatus {
    NONE,
    /**
     * FriendRelationship uses this when no status is sent.
     */
    PENDING,
    ACCEPTED,
    BLOCKED,
}
