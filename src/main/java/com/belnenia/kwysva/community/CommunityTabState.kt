/*
 * Immutable snapshot of community tab data, in which each section pairs its content with a loading
 * or loaded flag.
 */
package com.belnenia.kwysva.community

import com.belnenia.kwysva.model.ActivityFeedResponse
import com.belnenia.kwysva.model.ClassSummaryData
import com.belnenia.kwysva.model.FriendListResponse

/**
 * Responses start null and classes start empty, so classesLoaded tells "not yet loaded" apart from
 * "no classes enrolled".
 */
data class CommunityTabState(
    val friendsResponse: FriendListResponse? = null,
    val friendsLoading: Boolean = false,
    val pendingFriendRequestCount: Int = 0,
    val activityFeedResponse: ActivityFeedResponse? = null,
    val activityLoading: Boolean = false,
    val enrolledClasses: List<ClassSummaryData> = emptyList(),
    val classesLoaded: Boolean = false
)
