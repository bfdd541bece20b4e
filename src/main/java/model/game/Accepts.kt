package model.game

/**
 * Case-insensitive match against the Cornish word or any of the accepted alternatives.
 */
fun SpellingBeeQuestion.accepts(answer: String): Boolean =
    (listOf(cornishWord) + acceptedAnswers).any { it.equals(answer, ignoreCase = true) }
