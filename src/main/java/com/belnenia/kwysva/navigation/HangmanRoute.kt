package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/**
 * The Hangman game as a typed destination, at the difficulty the player chose (a MiniGameDifficulty
 * name); it is shown fullscreen (see isGameDestination).
 */
@Serializable
data class HangmanRoute(val difficulty: String = "MEDIUM")
