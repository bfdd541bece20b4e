package network

import kotlinx.serialization.Serializable

/** A friend request addressed by email or by user id; only one of the two is set. */
@Serializable
data class FriendRequestBody(
    val email: String? = null,
    val userId: String? = null,
)
