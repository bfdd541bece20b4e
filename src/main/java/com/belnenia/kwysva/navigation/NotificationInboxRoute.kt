package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/** The in-app notification inbox, opened from the profile; part of the Profile section. */
@Serializable
data object NotificationInboxRoute
