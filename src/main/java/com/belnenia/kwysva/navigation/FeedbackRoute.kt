/*
 * Serializable navigation route carrying the feedback screen's context: entry point, screen, game
 * and question.
 */
package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so the route can be built without arguments.
 */
@Serializable
data class FeedbackRoute(
    val entryPoint: String = "global",
    val screenName: String = "",
    val gameId: String? = null,
    val questionId: String? = null,
)
