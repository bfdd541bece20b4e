/*
 * Initializes only for GRANTED, returns status unchanged, discarding initialize's result.
 */
package com.belnenia.kwysva.notifications

suspend fun NotificationManager.initializeIfGranted(
    status: NotificationPermissionStatus
): NotificationPermissionStatus {
    if (status == NotificationPermissionStatus.GRANTED) {
        initialize()
    }
    return status
}
