package model.game

import kotlinx.serialization.Serializable

/**
 * A tap within acceptanceRadiusKm of (correctLat, correctLng) counts as correct.
 */
@Serializable
data class LocatePlaceQuestion(
    val questionId: String,
    val cornishName: String,
    val englishName: String,
    val correctLat: Double,
    val correctLng: Double,
    val acceptanceRadiusKm: Double,
    val region: String? = null,
    val hints: List<LocalisedHint> = emptyList(),
    val etymology: String? = null,
    val etymologyKw: String? = null,
    val wikipediaUrl: String? = null,
)
