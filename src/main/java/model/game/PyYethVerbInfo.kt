/*
 * Holds a verb under its lemma and its verb text, together with a translation.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class PyYethVerbInfo(
    val lemma: String,
    val verb: String,
    val translation: String,
)
