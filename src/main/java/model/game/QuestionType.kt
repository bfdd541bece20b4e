/*
 * Two constants serialized by name, so renaming either changes what is sent and read.
 */
package model.game

import kotlinx.serialization.Serializable

/**
 * Kinds of verb-game question; not the learning-session QuestionType of com.belnenia.kwysva.model.
 */
@Serializable
enum class QuestionType {
    CONJUGATE,
    TENSE_SWAP,
}
