/*
 * Checks the pure assignment helpers with plain data and no network calls.
 */
package com.belnenia.kwysva.classes

import com.belnenia.kwysva.model.AssignmentCompletionData
import com.belnenia.kwysva.model.AssignmentItemData
import com.belnenia.kwysva.model.AssignmentSubmissionData
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

/** The assignment rules: XP targets and the completion line. */
class AssignmentRulesTest {
    @Test
    fun xpTargetProgressIsClampedAndOnlyForXpTargets() {
        val item = AssignmentItemData("i1", "a1", "xp_target", parameters = """{"xpTarget":200}""")
        val earned = { xp: Int? -> AssignmentSubmissionData("s1", "i1", "u1", "IN_PROGRESS", xpEarned = xp) }
        // 120 earned of a 200 target is returned as is; 250 is capped at the target, giving 200 of
        // 200.
        assertEquals(XpTargetProgress(120, 200), xpTargetProgress(item, earned(120)))
        assertEquals(XpTargetProgress(200, 200), xpTargetProgress(item, earned(250)))
        // Parameters that do not parse give null, not a zero target.
        assertNull(xpTargetProgress(item.copy(parameters = "{oops"), earned(10)))
        // Another item type gives null even when the parameters hold a valid xpTarget.
        assertNull(xpTargetProgress(item.copy(itemType = "LESSON"), earned(10)))
    }

    @Test
    fun theCompletionLineFollowsTheCriterion() {
        assertEquals(
            AssignmentCompletionLine.Complete,
            assignmentCompletionLine("SCORE_THRESHOLD", null, AssignmentCompletionData(complete = true)),
        )
        // The criterion is matched regardless of case. An average of 72 against a threshold of 80
        // gives AverageSoFar(72).
        assertEquals(
            AssignmentCompletionLine.AverageSoFar(72),
            assignmentCompletionLine("score_threshold", 80, AssignmentCompletionData(averageScore = 72)),
        )
        // 150 XP against a 100 target is capped, giving XpSoFar(100, 100).
        assertEquals(
            AssignmentCompletionLine.XpSoFar(100, 100),
            assignmentCompletionLine("XP_TARGET", 100, AssignmentCompletionData(xpEarned = 150)),
        )
        // COMPLETE_ALL has no line, and neither does missing completion data.
        assertNull(assignmentCompletionLine("COMPLETE_ALL", 1, AssignmentCompletionData()))
        assertNull(assignmentCompletionLine("XP_TARGET", 100, null))
    }
}
