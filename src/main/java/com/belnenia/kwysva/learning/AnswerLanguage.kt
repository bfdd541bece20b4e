/*
 * Works out, from a question's stimulus and type, which answer-field hint to show.
 */
package com.belnenia.kwysva.learning

import com.belnenia.kwysva.model.Question
import com.belnenia.kwysva.model.QuestionType
import com.belnenia.kwysva.model.StimulusType

/** True when the expected written answer is English (Cornish → English prompts). */
fun Question.expectsEnglishAnswer(): Boolean =
    questionType == QuestionType.TYPE_CORNISH_TO_ENGLISH

/**
 * Stimulus checks come first. An introduction gets no hint, and audio gets WHAT_YOU_HEAR even when
 * the type expects English. Everything else is CORNISH.
 */
fun Question.answerPlaceholder(): AnswerPlaceholder = when {
    stimulusType == StimulusType.INTRODUCTION -> AnswerPlaceholder.NONE
    stimulusType == StimulusType.AUDIO_CORNISH -> AnswerPlaceholder.WHAT_YOU_HEAR
    expectsEnglishAnswer() -> AnswerPlaceholder.ENGLISH
    else -> AnswerPlaceholder.CORNISH
}
