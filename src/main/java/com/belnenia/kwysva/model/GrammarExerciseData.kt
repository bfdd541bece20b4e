package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * An exercise on a grammar rule. distractors are the wrong options only; the screen adds
 * correctAnswer to them. vocabularyPool holds the words a reorder exercise is built from.
 */
@Serializable
data class GrammarExerciseData(
    val id: String,
    val ruleId: String,
    val exerciseType: GrammarExerciseType,
    val promptEn: String,
    val promptKw: String? = null,
    val correctAnswer: String,
    val distractors: List<String> = emptyList(),
    val vocabularyPool: List<String> = emptyList(),
    val explanation: String? = null,
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L,
)
