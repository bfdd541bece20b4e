package com.belnenia.kwysva.grammar

import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.GrammarExerciseData
import com.belnenia.kwysva.model.GrammarExerciseResult

/** The exercise being answered, the answer typed so far and, once graded, the result. */
data class GrammarExerciseState(
    val currentExercise: GrammarExerciseData? = null,
    val userAnswer: String = "",
    val isSubmitting: Boolean = false,
    val result: GrammarExerciseResult? = null,
    val error: AppError? = null,
)
