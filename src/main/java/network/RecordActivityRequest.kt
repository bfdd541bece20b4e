/*
 * Body of recordActivity: the XP earned and whether the item was new.
 */
package network

import kotlinx.serialization.Serializable

@Serializable
data class RecordActivityRequest(
    val xpEarned: Int,
    val isNewItem: Boolean = false,
)
