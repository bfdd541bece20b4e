package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/** The Fill in the Blank game as a typed destination; it is shown fullscreen (see isGameDestination). */
@Serializable
data object FillInBlankRoute
