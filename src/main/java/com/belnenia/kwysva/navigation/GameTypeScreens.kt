/*
 * Turns the game names that travel in routes into screens, and a screen plus a chosen difficulty
 * into a typed route. gameScreenForType matches the name against the MiniGameType entries,
 * ignoring case, and maps the matching entry to its KwysvaScreen; the nav host uses it for
 * challenge and daily-challenge routes. gameRouteWithDifficulty goes the other way for the
 * Practice tab. When it returns null, the caller opens the game by its screen name instead.
 */
package com.belnenia.kwysva.navigation

import model.game.MiniGameDifficulty
import model.game.MiniGameType
import unnamed.KwysvaScreen

/**
 * The screen that plays the mini game named by [gameType] the way routes, challenges and
 * recommendations name it ("WORD_SCRAMBLE", "verb_game": a MiniGameType name in any case); null
 * for a name that is no game.
 */
fun gameScreenForType(gameType: String): KwysvaScreen? =
    when (MiniGameType.entries.firstOrNull { it.name.equals(gameType, ignoreCase = true) }) {
        // This when has no else, so it compiles only while every MiniGameType entry has a branch
        // here, and a new game type must be mapped before the build passes. For example,
        // "verb_game" matches VERB_GAME when case is ignored and yields VerbConjugationGame.
        MiniGameType.WORD_SCRAMBLE -> KwysvaScreen.WordScramble
        MiniGameType.FLASHCARD_SPRINT -> KwysvaScreen.FlashcardSprint
        MiniGameType.VERB_GAME -> KwysvaScreen.VerbConjugationGame
        MiniGameType.DICTIONARY_PRACTICE -> KwysvaScreen.DictionaryPractice
        MiniGameType.SENTENCE_BUILDER -> KwysvaScreen.SentenceBuilder
        MiniGameType.CROSSWORD -> KwysvaScreen.CrosswordPuzzle
        MiniGameType.WORD_SEARCH -> KwysvaScreen.WordSearch
        MiniGameType.HANGMAN -> KwysvaScreen.Hangman
        MiniGameType.PICTURE_MATCH -> KwysvaScreen.PictureMatch
        MiniGameType.GUESS_THE_WORD -> KwysvaScreen.GuessTheWord
        MiniGameType.SPELLING_BEE -> KwysvaScreen.SpellingBee
        MiniGameType.LISTENING_CHALLENGE -> KwysvaScreen.ListeningChallenge
        MiniGameType.FILL_IN_BLANK -> KwysvaScreen.FillInBlank
        MiniGameType.MATCHING_PAIRS -> KwysvaScreen.MatchingPairs
        MiniGameType.LOCATE_THE_PLACE -> KwysvaScreen.LocateThePlace
        MiniGameType.NAME_THAT_PLACE -> KwysvaScreen.NameThatPlace
        // A name that matches no entry, such as "CHESS", ends here, and GameOfType then shows
        // nothing for it.
        null -> null
    }

/**
 * The typed route that opens [game] at the [difficulty] picked in the Practice tab's dialog; null
 * for a screen that takes no difficulty (it opens by its name).
 */
fun gameRouteWithDifficulty(game: KwysvaScreen, difficulty: MiniGameDifficulty): Any? = when (game) {
    // The difficulty travels as its enum name: HARD gives WordScrambleRoute("HARD"), and the
    // gameAt destination turns that back into a difficulty through difficultyOf.
    KwysvaScreen.WordScramble -> WordScrambleRoute(difficulty.name)
    KwysvaScreen.Hangman -> HangmanRoute(difficulty.name)
    KwysvaScreen.SentenceBuilder -> SentenceBuilderRoute(difficulty.name)
    KwysvaScreen.CrosswordPuzzle -> CrosswordRoute(difficulty.name)
    KwysvaScreen.WordSearch -> WordSearchRoute(difficulty.name)
    KwysvaScreen.PictureMatch -> PictureMatchRoute(difficulty.name)
    KwysvaScreen.GuessTheWord -> GuessTheWordRoute(difficulty.name)
    KwysvaScreen.FillInBlank -> FillInBlankRoute(difficulty.name)
    KwysvaScreen.MatchingPairs -> MatchingPairsRoute(difficulty.name)
    KwysvaScreen.ListeningChallenge -> ListeningChallengeRoute(difficulty.name)
    KwysvaScreen.SpellingBee -> SpellingBeeRoute(difficulty.name)
    KwysvaScreen.LocateThePlace -> LocateThePlaceRoute(difficulty.name)
    KwysvaScreen.NameThatPlace -> NameThatPlaceRoute(difficulty.name)
    // FlashcardSprint and VerbConjugationGame have no branch, so they reach else and yield null,
    // as does every screen that is not a game.
    KwysvaScreen.DictionaryPractice -> DictionaryPracticeRoute(difficulty.name)
    else -> null
}
