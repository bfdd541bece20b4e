package network

import kotlinx.serialization.Serializable

/** message on success, error on refusal. */
@Serializable
data class StreakFreezeResponse(
    val success: Boolean,
    val message: String? = null,
    val error: String? = null,
)
