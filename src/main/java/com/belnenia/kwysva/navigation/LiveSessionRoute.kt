package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/** A live class session (quiz), shown fullscreen. */
@Serializable
data class LiveSessionRoute(
    val sessionId: String,
)
