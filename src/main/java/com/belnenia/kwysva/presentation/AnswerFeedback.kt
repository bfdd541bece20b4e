package com.belnenia.kwysva.presentation

// Feedback model for in-round answer submissions
sealed class AnswerFeedback {
    abstract val questionId: String
    /**
     * Both variants default this to null when no answer text is passed.
     */
    abstract val submittedAnswer: String?
    data class Correct(
        override val questionId: String,
        override val submittedAnswer: String? = null,
    ) : AnswerFeedback()

    /**
     * A skip is reported as Incorrect with skipped set; correctAnswerText may be null.
     */
    data class Incorrect(
        override val questionId: String,
        val correctAnswerText: String?,
        override val submittedAnswer: String? = null,
        /**
         * True when the user chose to skip this question.
         */
        val skipped: Boolean = false,
    ) : AnswerFeedback()
}
