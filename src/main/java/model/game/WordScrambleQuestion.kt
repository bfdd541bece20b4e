/*
 * A scramble puzzle: the letters to rearrange, the target word and its English, with optional
 * distractors and lemma.
 */
package model.game

import kotlinx.serialization.Serializable

@Serializable
data class WordScrambleQuestion(
    val id: String,
    val scrambledLetters: List<String>,
    val correctWord: String,
    val correctEnglishWord: String,
    val distractors: List<String>? = null,
    val lemma: String? = null,
)
