/*
 * Allows the reminder offer only when it was never shown and permission is still NOT_DETERMINED.
 */
package com.belnenia.kwysva.notifications

internal const val REMINDER_OFFER_SHOWN_KEY = "reminder_offer_shown"

internal fun shouldOfferReminder(
    status: NotificationPermissionStatus,
    alreadyOffered: Boolean,
): Boolean = !alreadyOffered && status == NotificationPermissionStatus.NOT_DETERMINED
