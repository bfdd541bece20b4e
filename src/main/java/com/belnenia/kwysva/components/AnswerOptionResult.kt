/*
 * Three marking states for one answer option; NONE carries no mark.
 */
package com.belnenia.kwysva.components

/** How an answer option is marked once the answer has been judged. */
enum class AnswerOptionResult {
    NONE,
    CORRECT,
    INCORRECT
}
