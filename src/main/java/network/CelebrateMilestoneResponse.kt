/*
 * Reply to marking a streak milestone celebrated, carrying only whether it succeeded.
 */
package network

import kotlinx.serialization.Serializable

@Serializable
data class CelebrateMilestoneResponse(
    val success: Boolean,
)
