/*
 * Settings for a verb game, holding only a numeric level.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class VerbGameConfig(
    val level: Int,
)
