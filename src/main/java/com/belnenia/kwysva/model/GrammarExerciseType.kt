/*
 * Held in GrammarExerciseData.exerciseType, which has no default, so every exercise names one.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

/**
 * Kind of a grammar exercise. Serialized by constant name.
 */
@Serializable
enum class GrammarExerciseType {
    MULTIPLE_CHOICE,
    FILL_BLANK,
    IDENTIFY_RULE,
    REORDER,
}
