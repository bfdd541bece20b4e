package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/** The Matching Pairs game as a typed destination; it is shown fullscreen (see isGameDestination). */
@Serializable
data object MatchingPairsRoute
