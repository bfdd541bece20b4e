/*
 * Closed set of targets: a rule detail screen chosen by rule id, or back.
 */
package com.belnenia.kwysva.grammar

/** Navigation requested by the grammar view model. */
sealed class GrammarNavigationEvent {
    data class NavigateToRuleDetail(val ruleId: String) : GrammarNavigationEvent()
    data object NavigateBack : GrammarNavigationEvent()
}
