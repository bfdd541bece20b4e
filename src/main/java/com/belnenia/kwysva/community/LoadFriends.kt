/*
 * Loads the friend list into Compose state, swallowing exceptions so the previous response stays.
 */
package com.belnenia.kwysva.community

import androidx.compose.runtime.MutableState
import com.belnenia.kwysva.model.FriendListResponse
import network.FriendApiService

suspend fun loadFriends(
    friendApiService: FriendApiService,
    friendsResponse: MutableState<FriendListResponse?>,
    friendsLoading: MutableState<Boolean>,
) {
    // Only the first load raises the flag; later refreshes keep the old list without a loading
    // state.
    if (friendsResponse.value == null) friendsLoading.value = true
    try {
        friendsResponse.value = friendApiService.listFriends()
    } catch (_: Exception) {
    } finally {
        friendsLoading.value = false
    }
}
