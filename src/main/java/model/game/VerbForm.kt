/*
 * One conjugated form labelled by mood, tense and person, which can tell from its first word
 * whether it is negative.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class VerbForm(
    val mood: String,
    val tense: String,
    val person: String,
    val form: String,
) {
    /** Negative forms open with a negative particle: "ny welas", "nyns yw", "na wra". */
    val isNegative: Boolean
        get() = form.trim().substringBefore(' ').lowercase() in NEGATIVE_PARTICLES

    private companion object {
        /**
         * Matched against the trimmed, lowercased first word, so " Nyns yw" gives "nyns" and
         * counts as negative.
         */
        val NEGATIVE_PARTICLES = setOf("ny", "nyns", "na", "nag")
    }
}
