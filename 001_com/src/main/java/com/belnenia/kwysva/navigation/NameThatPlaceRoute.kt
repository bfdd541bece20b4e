package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/** The Name That Place game as a typed destination; it is shown fullscreen (see isGameDestination). */
@Serializable
data object NameThatPlaceRoute
