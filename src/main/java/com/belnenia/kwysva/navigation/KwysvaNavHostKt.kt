/*
 * Holds composable destination bodies whose type, AnimatedContentScope.(NavBackStackEntry) ->
 * Unit, is the shape a Navigation Compose route takes. Each one ignores its back stack entry and
 * renders a single screen.
 */
package com.belnenia.kwysva.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.belnenia.kwysva.credits.CreditsScreen
import com.belnenia.kwysva.friends.ActivityFeedScreen
import com.belnenia.kwysva.leaderboard.LeaderboardScreen
import com.belnenia.kwysva.presentation.MyVocabularyViewModel
import learning.MyVocabularyScreen
import settings.SubscriptionStatusView
import settings.UserSubscription

internal object KwysvaNavHostDestinations {
    @JvmField
    val creditsDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        CreditsScreen()
    }

    @JvmField
    val leaderboardDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        LeaderboardScreen(Modifier.fillMaxSize())
    }

    @JvmField
    val activityFeedDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ActivityFeedScreen()
    }

    /**
     * Renders with a fixed UserSubscription(true) rather than a value read from the entry.
     */
    @JvmField
    val subscriptionStatusDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        SubscriptionStatusView(UserSubscription(true))
    }

    /**
     * remember keeps one view model across recompositions, but a new one is made each time this
     * destination re-enters composition.
     */
    @JvmField
    val myVocabularyDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        val vm = remember { MyVocabularyViewModel() }
        MyVocabularyScreen(vm)
    }
}
