package network

import com.belnenia.kwysva.model.FriendStatus
import kotlinx.serialization.Serializable

/** The friendship between the signed-in user and another user. */
@Serializable
data class FriendStatusResponse(
    val status: FriendStatus,
)
