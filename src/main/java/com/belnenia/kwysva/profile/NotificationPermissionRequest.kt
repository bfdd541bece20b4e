package com.belnenia.kwysva.profile

import androidx.compose.runtime.MutableState

import com.belnenia.kwysva.notifications.NotificationPermissionStatus

// Asks for notification permission and stores the resulting status in the screen state.
internal suspend fun awaitNotificationPermission(
    requestNotificationPermission: suspend () -> NotificationPermissionStatus,
    notificationPermissionStatus: MutableState<NotificationPermissionStatus>
) {
    // The status changes only after the suspend request returns. If the request throws or the
    // coroutine is cancelled, the previous status stays.
    notificationPermissionStatus.value = requestNotificationPermission()
}
