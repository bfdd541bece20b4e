package model.game

import kotlinx.serialization.Serializable

/**
 * Questions without options are answered by typing.
 */
@Serializable
data class NamePlaceQuestion(
    val questionId: String,
    val lat: Double,
    val lng: Double,
    val correctCornishName: String,
    val englishName: String,
    val options: List<String>? = null,
    val scoreMaxKm: Double,
    val hints: List<LocalisedHint> = emptyList(),
    val etymology: String? = null,
    val wikipediaUrl: String? = null,
)
