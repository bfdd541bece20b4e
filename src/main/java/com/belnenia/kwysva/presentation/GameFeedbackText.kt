/*
 * Converts each GameFeedback case into display text taken from a StringResources instance. Fixed
 * cases return a string directly, cases carrying an answer or letter fill a template through
 * formatString, and the variant-based cases index an eight-entry list. Private helpers select that
 * list entry or, by AnswerKind, the NotQuite and Skipped templates.
 */
@file:JvmName("GameFeedbackKt")

package com.belnenia.kwysva.presentation

import com.belnenia.kwysva.utils.formatString
import resources.StringResources

/** Resolves [GameFeedback] into user-facing text in the current locale. */
fun GameFeedback.text(strings: StringResources): String = when (this) {
    is GameFeedback.Praise -> praiseText(variant, strings)
    is GameFeedback.NotQuite -> formatString(notQuiteTemplate(kind, strings), answer)
    is GameFeedback.Skipped -> formatString(skippedTemplate(kind, strings), answer)
    // Correct shows the fifth praise string, the same text as Praise with variant 4.
    GameFeedback.Correct -> strings.feedbackPraise5
    is GameFeedback.CorrectWithAnswer -> formatString(strings.feedbackCorrectWithAnswer, answer)
    is GameFeedback.TimesUp -> formatString(strings.feedbackTimesUpAnswer, answer)
    is GameFeedback.FoundWord -> foundWordText(variant, strings)
    GameFeedback.NotAMatch -> strings.feedbackNotAMatch
    GameFeedback.HangmanWon -> strings.feedbackHangmanWon
    GameFeedback.HangmanLost -> strings.feedbackHangmanLost
    is GameFeedback.HintStartsWith -> formatString(strings.feedbackHintStartsWith, letter)
    GameFeedback.HintLookCarefully -> strings.feedbackHintLookCarefully
}

/**
 * variant.mod keeps the index within 0..7 even for negative or large input, so Praise(9) gives
 * index 1 and Praise(-1) gives index 7. Keep the list at exactly PRAISE_VARIANTS entries: fewer
 * would throw, and more would never be reached.
 */
private fun praiseText(variant: Int, strings: StringResources): String = listOf(
    strings.feedbackPraise1,
    strings.feedbackPraise2,
    strings.feedbackPraise3,
    strings.feedbackPraise4,
    strings.feedbackPraise5,
    strings.feedbackPraise6,
    strings.feedbackPraise7,
    strings.feedbackPraise8,
)[variant.mod(GameFeedback.PRAISE_VARIANTS)]

// Slots 5 and 8 reuse praise strings.
private fun foundWordText(variant: Int, strings: StringResources): String = listOf(
    strings.feedbackFoundWord1,
    strings.feedbackFoundWord2,
    strings.feedbackFoundWord3,
    strings.feedbackFoundWord4,
    strings.feedbackPraise1,
    strings.feedbackFoundWord6,
    strings.feedbackFoundWord7,
    strings.feedbackPraise7,
)[variant.mod(GameFeedback.FOUND_WORD_VARIANTS)]

/**
 * The when has no else branch, so a new AnswerKind value will not compile until it gets a template
 * here and in skippedTemplate.
 */
private fun notQuiteTemplate(kind: AnswerKind, strings: StringResources): String = when (kind) {
    AnswerKind.WORD -> strings.feedbackNotQuiteWord
    AnswerKind.ANSWER -> strings.feedbackNotQuiteAnswer
    AnswerKind.ORDER -> strings.feedbackNotQuiteOrder
}

private fun skippedTemplate(kind: AnswerKind, strings: StringResources): String = when (kind) {
    AnswerKind.WORD -> strings.feedbackSkippedWord
    AnswerKind.ANSWER -> strings.feedbackSkippedAnswer
    AnswerKind.ORDER -> strings.feedbackSkippedOrder
}
