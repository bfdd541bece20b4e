/*
 * A clip at audioUrl to identify by picking from options; englishDescription is optional.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class ListeningChallengeQuestion(
    val id: String,
    val audioUrl: String,
    val correctAnswer: String,
    val options: List<String>,
    val englishDescription: String? = null,
)
