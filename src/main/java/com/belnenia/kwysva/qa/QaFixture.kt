/*
 * Names and titles one test question, with optional answer feedback shown alongside it.
 */
package com.belnenia.kwysva.qa

import com.belnenia.kwysva.model.Question
import com.belnenia.kwysva.presentation.AnswerFeedback

data class QaFixture(
    val id: String,
    val title: String,
    val question: Question,
    val answerFeedback: AnswerFeedback? = null,
)
