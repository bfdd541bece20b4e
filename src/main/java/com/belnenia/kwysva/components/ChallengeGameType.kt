/*
 * Each entry pairs its name with a fixed English label in displayName, which does not come from
 * the string resources. Entries keeps this declaration order, so anything listing them shows the
 * games in this order.
 */
package com.belnenia.kwysva.components

/**
 * The games a friend or a class member can be challenged to. The entry names are sent to the
 * server as the game type, so renaming one changes the request.
 */
enum class ChallengeGameType(val displayName: String) {
    WORD_SCRAMBLE("Word Scramble"),
    FLASHCARD_SPRINT("Flashcard Sprint"),
    VERB_CONJUGATION("Verb Conjugation"),
    SPELLING_BEE("Spelling Bee"),
    HANGMAN("Hangman"),
    CROSSWORD("Crossword"),
    WORD_SEARCH("Word Search"),
    MATCHING_PAIRS("Matching Pairs"),
    LISTENING_CHALLENGE("Listening Challenge"),
    GUESS_THE_WORD("Guess the Word"),
    FILL_IN_BLANK("Fill in the Blank"),
    SENTENCE_BUILDER("Sentence Builder"),
    PICTURE_MATCH("Picture Match"),
    LOCATE_THE_PLACE("Locate the Place"),
    NAME_THAT_PLACE("Name that Place"),
}
