/*
 * Holds one answered question's outcome: whether it was correct, a distance in kilometres, tapped
 * and correct coordinates, and both names.
 */
package com.belnenia.kwysva.games

data class AnswerFeedback(
    val questionIndex: Int,
    val correct: Boolean,
    val distanceKm: Double,
    val tappedLat: Double,
    val tappedLng: Double,
    val correctLat: Double,
    val correctLng: Double,
    val cornishName: String,
    val englishName: String,
)
