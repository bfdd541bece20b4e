/*
 * Pairs an earned XP amount with a target amount; neither value is range-checked.
 */
package com.belnenia.kwysva.classes

data class XpTargetProgress(
    val earned: Int,
    val target: Int,
)
