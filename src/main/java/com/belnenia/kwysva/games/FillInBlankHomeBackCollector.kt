/*
 * Pops the back stack when the emitted screen is KwysvaScreen.Tre and ignores every other screen
 * value.
 */
package com.belnenia.kwysva.games

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector
import unnamed.KwysvaScreen

internal class FillInBlankHomeBackCollector(
    private val navController: NavHostController,
) : FlowCollector<KwysvaScreen> {
    override suspend fun emit(value: KwysvaScreen) {
        if (value is KwysvaScreen.Tre) {
            navController.popBackStack()
        }
    }
}
