package network

import kotlinx.serialization.Serializable

/** The server's answer to a push. */
@Serializable
data class SyncResultResponse(
    val success: Boolean,
    val message: String? = null,
    val itemsUpdated: Int = 0,
)
