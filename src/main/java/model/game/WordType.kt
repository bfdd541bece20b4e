/*
 * Parts of speech for sentence tiles, serialized by constant name.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
enum class WordType {
    NOUN,
    VERB,
    ADJECTIVE,
    ADVERB,
    PREPOSITION,
    ARTICLE,
    PRONOUN,
    CONJUNCTION,
    PARTICLE,
}
