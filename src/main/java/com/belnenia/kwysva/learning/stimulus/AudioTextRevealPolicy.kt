package com.belnenia.kwysva.learning.stimulus

import com.belnenia.kwysva.components.media.AudioTextReveal
import com.belnenia.kwysva.model.AnswerFormat
import com.belnenia.kwysva.model.QuestionType

/**
 * Single source of truth for whether the on-screen Cornish prompt text visibly reveals the
 * word on audio-prompt items.
 */
fun audioTextReveal(
    questionType: QuestionType,
    answerFormat: AnswerFormat,
    answered: Boolean,
): AudioTextReveal =
    when {
        // Word tiles: the prompt text is always hidden.
        answerFormat == AnswerFormat.WORD_TILE_CONSTRUCTION -> AudioTextReveal.HIDDEN
        // All other question types reveal their on-screen text on tap.
        questionType != QuestionType.MCQ_AUDIO_TO_CORNISH_TEXT &&
            questionType != QuestionType.TYPE_FROM_AUDIO_CORNISH -> AudioTextReveal.ON_TAP
        // Audio-to-Cornish items: hidden until the learner has answered.
        answered -> AudioTextReveal.SHOWN
        else -> AudioTextReveal.HIDDEN
    }
