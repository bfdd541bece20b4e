/*
 * Turns grammar navigation events into actions: a rule-detail event passes its ruleId to
 * onRuleClick, and a back event pops the nav controller's back stack. Being a FlowCollector, it
 * can be passed straight to a flow's collect.
 */
package com.belnenia.kwysva.grammar

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector

/** Opens a rule through onRuleClick and goes back through the nav controller. */
internal class NavigationEventCollector(
    private val onRuleClick: (String) -> Unit,
    private val navController: NavHostController,
) : FlowCollector<GrammarNavigationEvent> {
    override suspend fun emit(value: GrammarNavigationEvent) {
        when (value) {
            is GrammarNavigationEvent.NavigateToRuleDetail -> onRuleClick(value.ruleId)
            GrammarNavigationEvent.NavigateBack -> navController.popBackStack()
        }
    }
}
