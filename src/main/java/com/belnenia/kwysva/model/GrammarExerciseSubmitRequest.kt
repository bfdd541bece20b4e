/*
 * Answer sent for one grammar exercise, tied to its rule by ruleId.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class GrammarExerciseSubmitRequest(
    val exerciseId: String,
    val ruleId: String,
    val answer: String,
)
