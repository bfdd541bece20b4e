package com.belnenia.kwysva.notifications

/** Where a tapped in-app notification leads. */
sealed interface NotificationNavEvent {
    data class NavigateToChallengeDetail(val challengeId: String) : NotificationNavEvent

    data class NavigateToChallengeGame(val challengeId: String, val gameType: String) : NotificationNavEvent
}
