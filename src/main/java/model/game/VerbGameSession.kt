/*
 * A verb game's config together with the GovynVerbConjugation items it asks about.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class VerbGameSession(
    val config: VerbGameConfig,
    val questions: List<GovynVerbConjugation>,
)
