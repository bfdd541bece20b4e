/*
 * Asks the given view model to fetch the streak; nothing else happens here.
 */
package com.belnenia.kwysva.navigation

import unnamed.KwysvaViewModel

internal fun fetchStreakOnce(viewModel: KwysvaViewModel) {
    viewModel.fetchStreak()
}
