/*
 * Six ways a question can take its answer, from one chosen option to no input at all.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * How a question expects its answer. Serialized by constant name.
 */
@Serializable
enum class AnswerFormat {
    SINGLE_CHOICE_OPTION,
    TEXT_INPUT,
    WORD_TILE_CONSTRUCTION,
    SPEECH_INPUT,
    MATCHING_PAIRS,
    NO_INPUT_REQUIRED,
}
