/*
 * Holds one verb-conjugation question as received, plus a local slot for the player's answer.
 */
package model.game

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * One verb-game question. Without distractors it is answered by typing. submission holds the
 * player's answer once given; it stays on this device.
 */
@Serializable
data class GovynVerbConjugation(
    val id: String,
    val questionType: QuestionType,
    val verbInfo: PyYethVerbInfo,
    val prompt: String,
    val targetForm: VerbForm,
    val sourceForm: VerbForm? = null,
    val expectedAnswer: String,
    val distractors: List<String>? = null,
    val inputMode: InputMode,
) {
    /**
     * Because it is a body property and not a constructor one, equals, hashCode and toString
     * ignore it, and copy gives null again; Transient keeps it out of JSON.
     */
    @Transient
    var submission: String? = null
}
