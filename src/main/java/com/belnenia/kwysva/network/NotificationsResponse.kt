package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.InAppNotificationData
import kotlinx.serialization.Serializable

/** Newest first; unreadCount counts every unread notification of the user. */
@Serializable
data class NotificationsResponse(
    val notifications: List<InAppNotificationData> = emptyList(),
    val unreadCount: Int = 0,
)
