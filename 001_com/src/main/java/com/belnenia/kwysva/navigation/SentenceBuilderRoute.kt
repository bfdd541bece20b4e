package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/** The Sentence Builder game as a typed destination; it is shown fullscreen (see isGameDestination). */
@Serializable
data object SentenceBuilderRoute
