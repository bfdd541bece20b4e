/*
 * Hint categories for the answer field, picked by answerPlaceholder.
 */
package com.belnenia.kwysva.learning

enum class AnswerPlaceholder {
    WHAT_YOU_HEAR,
    ENGLISH,
    CORNISH,
    NONE,
}
