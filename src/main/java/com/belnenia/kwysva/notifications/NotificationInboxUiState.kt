package com.belnenia.kwysva.notifications

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.InAppNotificationData

/**
 * The inbox as the screens show it. unreadCount is the server's count (it also feeds the profile
 * badge); the two id sets hold the challenges whose accept or decline is in flight.
 */
data class NotificationInboxUiState(
    val notifications: List<InAppNotificationData> = emptyList(),
    val unreadCount: Int = 0,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val error: AppError? = null,
    val acceptingChallengeIds: Set<String> = emptySet(),
    val decliningChallengeIds: Set<String> = emptySet(),
)
