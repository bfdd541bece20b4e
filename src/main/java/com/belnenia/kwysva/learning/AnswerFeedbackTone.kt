/*
 * The three outcomes that answer feedback can show.
 */
package com.belnenia.kwysva.learning

enum class AnswerFeedbackTone { CORRECT, WRONG, SKIPPED }
