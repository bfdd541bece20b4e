package com.belnenia.kwysva.navigation

import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import kotlin.reflect.KClass
import unnamed.KwysvaScreen

/**
 * Returns true when the destination is a game destination or a session route
 * that is shown fullscreen.
 */
fun isFullscreenDestination(destination: NavDestination?): Boolean {
    if (destination == null) return false
    // A null route becomes empty, which contains no marker and so returns false.
    val route = destination.route ?: ""
    if (isGameDestination(destination)) return true
    // This is a plain substring match, so any route containing a marker anywhere in its string
    // counts as fullscreen.
    return FULLSCREEN_ROUTE_MARKERS.any { route.contains(it) }
}

// Type-safe game destinations
private val TYPED_GAME_ROUTES = listOf<KClass<out Any>>(
    WordScrambleRoute::class,
    HangmanRoute::class,
    SentenceBuilderRoute::class,
    CrosswordRoute::class,
    WordSearchRoute::class,
    PictureMatchRoute::class,
    DictionaryPracticeRoute::class,
    GuessTheWordRoute::class,
    FillInBlankRoute::class,
    MatchingPairsRoute::class,
    ListeningChallengeRoute::class,
    SpellingBeeRoute::class,
    LocateThePlaceRoute::class,
    NameThatPlaceRoute::class
)

// Named-string game destinations
private val NAMED_GAME_ROUTES = setOf(
    KwysvaScreen.VerbConjugationGame,
    KwysvaScreen.DictionaryPractice,
    KwysvaScreen.WordScramble,
    KwysvaScreen.FlashcardSprint,
    KwysvaScreen.Hangman,
    KwysvaScreen.GuessTheWord,
    KwysvaScreen.DailyChallenge,
    KwysvaScreen.SentenceBuilder,
    KwysvaScreen.CrosswordPuzzle,
    KwysvaScreen.PictureMatch,
    KwysvaScreen.SpellingBee,
    KwysvaScreen.ListeningChallenge,
    KwysvaScreen.FillInBlank,
    KwysvaScreen.WordSearch,
    KwysvaScreen.MatchingPairs,
    KwysvaScreen.LocateThePlace,
    KwysvaScreen.NameThatPlace
).map { it.name }.toSet()

// Route substrings that mark fullscreen session destinations
private val FULLSCREEN_ROUTE_MARKERS = listOf(
    "LearningSession",
    "LiveSession",
    "AssignmentGameRoute",
    "PeerChallengeGameRoute",
    "DailyChallengeGameRoute",
    "GlobalChallengeGameRoute"
)

@Suppress("UNCHECKED_CAST")
fun isGameDestination(destination: NavDestination?): Boolean {
    if (destination == null) return false
    val route = destination.route
    // This is an exact match against screen names. A null route never matches, since the set holds
    // only names.
    if (route in NAMED_GAME_ROUTES) return true
    // Typed routes are compared by route class, not by route string. hasRoute takes a KClass<T>
    // of one T, so each entry is passed as KClass<Any>.
    if (TYPED_GAME_ROUTES.any { destination.hasRoute(it as KClass<Any>) }) return true
    return false
}
