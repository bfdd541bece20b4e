package com.belnenia.kwysva.notifications

import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect

/**
 * Refreshes the notification badge each time the app comes back to the foreground (on the desktop:
 * when its window is focused again), so counts that changed meanwhile show up.
 */
@Composable
fun NotificationBadgeRefresh(onRefresh: () -> Unit) {
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        onRefresh()
    }
}
