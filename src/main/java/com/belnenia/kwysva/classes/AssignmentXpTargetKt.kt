@file:JvmName("AssignmentXpTargetKt")

package com.belnenia.kwysva.classes

import com.belnenia.kwysva.model.AssignmentItemData
import com.belnenia.kwysva.model.AssignmentSubmissionData
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

private const val XP_TARGET = "XP_TARGET"

/**
 * The student's own progress against an XP_TARGET item.
 *
 * Returns null for any non-XP_TARGET item (or one with no positive `xpTarget` in its parameters), so callers can
 * render conditionally.
 *
 *  - no submission / no xpEarned → `current = 0`
 *  - otherwise `current` is the earned XP clamped to `0..target`
 */
fun xpTargetProgress(
    item: AssignmentItemData,
    submission: AssignmentSubmissionData?,
): XpTargetProgress? {
    if (!item.itemType.equals(XP_TARGET, ignoreCase = true)) return null
    val target = item.parameters?.let {
        // Malformed JSON, a missing key or a non-integer value all become null, so the function
        // returns null instead of throwing.
        runCatching { Json.parseToJsonElement(it).jsonObject["xpTarget"]?.jsonPrimitive?.intOrNull }.getOrNull()
    }?.takeIf { it > 0 } ?: return null
    // Clamped at both ends: -5 becomes 0, and 250 against a target of 200 becomes 200.
    val current = (submission?.xpEarned ?: 0).coerceIn(0, target)
    return XpTargetProgress(earned = current, target = target)
}
