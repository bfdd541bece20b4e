package com.belnenia.kwysva.games

import unnamed.KwysvaScreen

/** String routes the games navigate to directly. */
object NavRoutes {
    /** The home screen's route, the name of KwysvaScreen.Tre. */
    val HOME: String = KwysvaScreen.Tre.name
}

/** Keys of values the games leave in another back-stack entry's saved state. */
object NavRouteKeys {
    /** The score of a daily game, left for the home screen. */
    const val DAILY_GAME_SCORE = "daily_game_score"
}
