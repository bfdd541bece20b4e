/*
 * Keeps only the first answer given for each listed exercise, returning a new copy each time, and
 * derives completion and a whole-number percentage score from those answers.
 */
package com.belnenia.kwysva.grammar

data class GrammarAssignmentVisit(
    val exerciseIds: List<String>,
    private val firstAnswers: Map<String, Boolean> = emptyMap(),
) {
    fun answered(exerciseId: String, correct: Boolean): GrammarAssignmentVisit =
        if (exerciseId in exerciseIds && exerciseId !in firstAnswers) {
            copy(firstAnswers = firstAnswers + (exerciseId to correct))
        } else {
            this
        }

    val answeredCount: Int get() = firstAnswers.size

    val isDone: Boolean get() = answeredCount == exerciseIds.size

    val score: Int?
        get() = if (exerciseIds.isEmpty()) null
        else firstAnswers.values.count { it } * PERCENT / exerciseIds.size

    private companion object {
        const val PERCENT = 100
    }
}
