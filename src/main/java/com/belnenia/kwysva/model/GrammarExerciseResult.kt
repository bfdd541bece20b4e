/*
 * Server's verdict on a submitted grammar exercise, with optional explanation text.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class GrammarExerciseResult(
    val correct: Boolean,
    val explanation: String? = null,
)
