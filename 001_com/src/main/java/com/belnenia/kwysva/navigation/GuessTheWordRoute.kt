package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/** The Guess the Word game as a typed destination; it is shown fullscreen (see isGameDestination). */
@Serializable
data object GuessTheWordRoute
