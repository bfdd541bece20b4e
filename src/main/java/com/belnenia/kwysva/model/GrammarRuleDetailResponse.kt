/*
 * Bundles one grammar rule with its exercises and tips; missing lists decode as empty.
 */
package com.belnenia.kwysva.model

import kotlinx.serialization.Serializable

@Serializable
data class GrammarRuleDetailResponse(
    val rule: GrammarRuleData,
    val exercises: List<GrammarExerciseData> = emptyList(),
    val tips: List<GrammarTipData> = emptyList(),
)
