package model.game

import kotlinx.serialization.Serializable

/**
 * kw is the Cornish text; null or blank falls back to en.
 */
@Serializable
data class LocalisedHint(
    val en: String,
    val kw: String? = null,
)
