/*
 * Picks an app bar title by matching substrings of the route; a null or unmatched route gives
 * null.
 */
package tre

import resources.StringResources

fun appBarTitleForRoute(route: String?, strings: StringResources): String? {
    return when {
        route?.contains("NotificationInboxRoute") == true -> strings.notificationInbox
        // Both challenge detail routes share one title.
        route?.contains("GlobalChallengeDetailRoute") == true -> strings.challenge
        route?.contains("PeerChallengeDetailRoute") == true -> strings.challenge
        else -> null
    }
}
