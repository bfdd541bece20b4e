/*
 * Shows the reminder offer dialog once, when shouldOfferReminder approves the current permission
 * status. Accepting or declining both record the offer as shown and hide it, and accepting then
 * starts the permission request in a coroutine.
 */
package com.belnenia.kwysva.notifications

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import kotlinx.coroutines.launch

@Composable
fun ReminderOfferEffect(notificationManager: NotificationManager) {
    val requestPermission = rememberNotificationPermissionRequester(notificationManager)
    val scope = rememberCoroutineScope()

    var isOfferVisible by remember { mutableStateOf(false) }

    // Records the flag before hiding, so the offer stays gone on later launches.
    fun dismissOffer() {
        notificationManager.markReminderOfferShown()
        isOfferVisible = false
    }

    // Re-evaluates only when a different notificationManager is passed.
    LaunchedEffect(notificationManager) {
        isOfferVisible = shouldOfferReminder(
            status = notificationManager.checkPermissionStatus(),
            alreadyOffered = notificationManager.wasReminderOfferShown(),
        )
    }

    if (isOfferVisible) {
        ReminderOfferDialog(
            onAccept = {
                dismissOffer()
                scope.launch { requestPermission() }
            },
            onDecline = ::dismissOffer,
        )
    }
}
