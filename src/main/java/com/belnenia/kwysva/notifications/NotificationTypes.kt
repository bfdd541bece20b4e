package com.belnenia.kwysva.notifications

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Whether the app may show notifications; the desktop answers NOT_APPLICABLE. */
enum class NotificationPermissionStatus { GRANTED, DENIED, NOT_DETERMINED, NOT_APPLICABLE }

/** The outcome of a NotificationManager call; [token] is the push token where a platform has one. */
data class NotificationResult(
    val success: Boolean,
    val message: String,
    val token: String? = null,
)

/** One manager per composition that asks for it. */
@Composable
fun rememberNotificationManager(): NotificationManager = remember { NotificationManager() }
