package com.belnenia.kwysva.notifications

import com.belnenia.kwysva.model.InAppNotificationData
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * In-app notifications as they arrive in real time, for the inbox to refresh on. Nothing on the
 * desktop delivers notifications this way, so here it only carries what a sender emits into it.
 */
object NotificationEventBus {
    val notificationReceived = MutableSharedFlow<InAppNotificationData>(extraBufferCapacity = 8)
}
