/*
 * Lists every mini-game kind, each carrying an emoji. Because the constant name is the value sent
 * and stored, renaming a constant breaks existing routes and server data; the emoji is not part of
 * the serialized value.
 */
package model.game

import kotlinx.serialization.Serializable

/**
 * Serialized by constant name: the daily-challenge route and the server both carry the name.
 */
@Serializable
enum class MiniGameType(val emoji: String) {
    WORD_SCRAMBLE("🔀"),
    FLASHCARD_SPRINT("⚡"),
    VERB_GAME("📝"),
    DICTIONARY_PRACTICE("📚"),
    SENTENCE_BUILDER("🧱"),
    CROSSWORD("✏️"),
    WORD_SEARCH("🔍"),
    HANGMAN("🪢"),
    PICTURE_MATCH("🖼️"),
    GUESS_THE_WORD("🟩"),
    SPELLING_BEE("🐝"),
    LISTENING_CHALLENGE("🎧"),
    FILL_IN_BLANK("✍️"),
    MATCHING_PAIRS("🃏"),
    LOCATE_THE_PLACE("📍"),
    NAME_THAT_PLACE("🗺️"),
}
