/*
 * Wraps the friend list; a missing friends key decodes as an empty list.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class FriendListResponse(
    val friends: List<FriendRelationship> = emptyList(),
)
