package network

import kotlinx.serialization.Serializable

/** removed is false when no friendship or request with that user existed. */
@Serializable
data class RemoveFriendResponse(
    val removed: Boolean,
)
