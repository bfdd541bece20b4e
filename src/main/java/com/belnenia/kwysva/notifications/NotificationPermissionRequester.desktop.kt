/*
 * Gives composables a remembered suspend action that requests permission, initializes only on
 * GRANTED, and returns the status.
 */
package com.belnenia.kwysva.notifications

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberNotificationPermissionRequester(notificationManager: NotificationManager): suspend () -> NotificationPermissionStatus {
    return remember(notificationManager) {
        suspend {
            notificationManager.initializeIfGranted(notificationManager.requestPermission())
        }
    }
}
