/*
 * Wraps the feed list; a missing activities key decodes as an empty feed.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class ActivityFeedResponse(
    val activities: List<ActivityFeedItem> = emptyList(),
)
