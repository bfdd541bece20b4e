/*
 * Loads the activity feed into shared Compose state; any exception is swallowed, so the previous
 * value, possibly null, is kept.
 */
package com.belnenia.kwysva.community

import androidx.compose.runtime.MutableState
import com.belnenia.kwysva.model.ActivityFeedResponse
import network.FriendApiService

suspend fun loadActivityFeed(
    friendApiService: FriendApiService,
    activityFeedResponse: MutableState<ActivityFeedResponse?>,
    activityLoading: MutableState<Boolean>,
) {
    // The flag is raised only while no feed exists yet, so a refresh leaves the old feed in place
    // without a loading state.
    if (activityFeedResponse.value == null) activityLoading.value = true
    try {
        activityFeedResponse.value = friendApiService.getActivityFeed()
    } catch (_: Exception) {
    } finally {
        activityLoading.value = false
    }
}
