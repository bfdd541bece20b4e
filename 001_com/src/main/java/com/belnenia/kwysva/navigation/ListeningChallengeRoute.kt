package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/** The Listening Challenge game as a typed destination; it is shown fullscreen (see isGameDestination). */
@Serializable
data object ListeningChallengeRoute
