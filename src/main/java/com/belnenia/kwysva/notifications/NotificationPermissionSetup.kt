/*
 * Once per NotificationManager instance, checks permission and initializes on GRANTED; a new
 * manager restarts the effect.
 */
package com.belnenia.kwysva.notifications

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun NotificationPermissionSetup(notificationManager: NotificationManager) {
    LaunchedEffect(notificationManager) {
        val status = notificationManager.checkPermissionStatus()
        if (status == NotificationPermissionStatus.GRANTED) {
            notificationManager.initialize()
        }
    }
}
