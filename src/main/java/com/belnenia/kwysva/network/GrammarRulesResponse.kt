package com.belnenia.kwysva.network

import com.belnenia.kwysva.model.GrammarRuleData
import kotlinx.serialization.Serializable

/** One page of rules; total counts every rule that matches the filters. */
@Serializable
data class GrammarRulesResponse(
    val rules: List<GrammarRuleData> = emptyList(),
    val total: Long = 0,
)
