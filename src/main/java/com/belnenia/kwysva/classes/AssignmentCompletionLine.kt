package com.belnenia.kwysva.classes

/**
 * The completion-status line shown for an assignment item. It tells the student where they stand against a
 * completion criterion.
 */
sealed interface AssignmentCompletionLine {
    /** The criterion is met. */
    data object Complete : AssignmentCompletionLine

    /** SCORE_THRESHOLD: average score so far. */
    data class AverageSoFar(val score: Int) : AssignmentCompletionLine

    /** XP_TARGET: progress against the target. */
    data class XpSoFar(val earned: Int, val target: Int) : AssignmentCompletionLine
}
