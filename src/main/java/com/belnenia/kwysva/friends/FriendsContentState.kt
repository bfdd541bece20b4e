/*
 * Immutable data class grouping two optional friend-list responses, a loading flag, an optional
 * error and three string sets.
 */
package com.belnenia.kwysva.friends

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.FriendListResponse

data class FriendsContentState(
    val friendsResponse: FriendListResponse? = null,
    val pendingRequests: FriendListResponse? = null,
    val isLoading: Boolean = false,
    val error: AppError? = null,
    val removingFriends: Set<String> = emptySet(),
    val acceptingFriends: Set<String> = emptySet(),
    val decliningFriends: Set<String> = emptySet()
)
