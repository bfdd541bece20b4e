package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/** The Hangman game as a typed destination; it is shown fullscreen (see isGameDestination). */
@Serializable
data object HangmanRoute
