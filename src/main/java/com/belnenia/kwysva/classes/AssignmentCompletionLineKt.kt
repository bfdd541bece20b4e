@file:JvmName("AssignmentCompletionLineKt")

package com.belnenia.kwysva.classes

import com.belnenia.kwysva.model.AssignmentCompletionData

private const val XP_TARGET = "XP_TARGET"
private const val SCORE_THRESHOLD = "SCORE_THRESHOLD"

/**
 * Resolve the completion-status line for an item:
 *  - `complete` → [AssignmentCompletionLine.Complete]
 *  - SCORE_THRESHOLD with a recorded average → [AssignmentCompletionLine.AverageSoFar]
 *  - XP_TARGET → [AssignmentCompletionLine.XpSoFar] (xp clamped to threshold)
 *  - any other criterion → null
 *  - no [threshold] or no [completion] data → null
 */
fun assignmentCompletionLine(
    criteria: String,
    threshold: Int?,
    completion: AssignmentCompletionData?,
): AssignmentCompletionLine? {
    completion ?: return null
    val averageScore = completion.averageScore
    return when {
        // Checked before threshold, so a complete item shows Complete even with a null threshold.
        completion.complete -> AssignmentCompletionLine.Complete
        threshold == null -> null
        // Without a recorded average, SCORE_THRESHOLD falls to else and yields null.
        criteria.equals(SCORE_THRESHOLD, ignoreCase = true) && averageScore != null ->
            AssignmentCompletionLine.AverageSoFar(averageScore)
        // Earned XP is capped: 150 earned against 100 gives XpSoFar(100, 100).
        criteria.equals(XP_TARGET, ignoreCase = true) ->
            AssignmentCompletionLine.XpSoFar(completion.xpEarned.coerceAtMost(threshold), threshold)
        else -> null
    }
}
