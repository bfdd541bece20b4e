/*
 * Records one tapped map guess: where it landed, its distance, correctness and time taken.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class LocatePlaceAnswer(
    val questionId: String,
    val tappedLat: Double,
    val tappedLng: Double,
    val distanceKm: Double,
    val isCorrect: Boolean,
    val timeTakenMs: Long,
)
