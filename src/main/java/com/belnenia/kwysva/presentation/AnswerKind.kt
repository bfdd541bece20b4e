package com.belnenia.kwysva.presentation

// Enum to identify which type of answer was submitted
enum class AnswerKind {
    /**
     * Reordering these constants changes their ordinal values and sort order.
     */
    WORD,
    ANSWER,
    ORDER
}
