package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * A notification in the user's in-app inbox. notificationType names the event
 * ("CHALLENGE_RECEIVED" …); actionType says what a tap does ("NAVIGATE_CHALLENGE_DETAIL" …) and
 * actionPayload carries its JSON arguments, such as {"challengeId":…,"gameType":…}.
 */
@Serializable
data class InAppNotificationData(
    val id: String,
    val userId: String,
    val notificationType: String,
    val title: String,
    val body: String,
    val actionType: String? = null,
    val actionPayload: String? = null,
    val isRead: Boolean = false,
    val createdAt: Long = 0L,
)
