/*
 * Refreshes the uncelebrated achievement count in the view model whenever Compose disposes this
 * effect.
 */
package com.belnenia.kwysva.navigation

import androidx.compose.runtime.DisposableEffectResult

import unnamed.KwysvaViewModel

class UncelebratedAchievementDisposable(
    private val viewModel: KwysvaViewModel
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.loadUncelebratedAchievementCount()
    }
}
