/*
 * Holds one spelling question as an immutable, serializable record, with optional audio, item link
 * and accepted answers.
 */
package model.game

import kotlinx.serialization.Serializable

/**
 * Fields that have defaults may be left out of decoded input.
 */
@Serializable
data class SpellingBeeQuestion(
    val id: String,
    val cornishWord: String,
    val hint: String,
    val audioUrl: String? = null,
    val learnableItemId: String? = null,
    val acceptedAnswers: List<String> = emptyList()
)
