package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/** The Spelling Bee game as a typed destination; it is shown fullscreen (see isGameDestination). */
@Serializable
data object SpellingBeeRoute
