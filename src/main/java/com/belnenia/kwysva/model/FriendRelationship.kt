package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A friendship or friend request between requesterId and addresseeId. friendId is the other
 * user's id as seen by the current user; it is null when the server cannot tell.
 */
@Serializable
data class FriendRelationship(
    val id: String,
    val requesterId: String,
    val addresseeId: String,
    val friendId: String? = null,
    val friendName: String = "",
    val friendEmail: String? = null,
    val avatarEmoji: String? = null,
    val profilePictureUrl: String? = null,
    val status: FriendStatus = FriendStatus.PENDING,
    val createdAt: Long = 0L,
)
