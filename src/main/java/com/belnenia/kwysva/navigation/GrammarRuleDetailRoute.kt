/*
 * Serializable route data naming a grammar rule, with optional assignment ids defaulting to null.
 */
package com.belnenia.kwysva.navigation

import kotlinx.serialization.Serializable

@Serializable
data class GrammarRuleDetailRoute(
    val ruleId: String,
    val assignmentId: String? = null,
    val assignmentItemId: String? = null,
)
