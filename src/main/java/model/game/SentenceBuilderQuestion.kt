package model.game

import kotlinx.serialization.Serializable

/**
 * correctOrder lists the ids of scrambledWords in sentence order; distractorWords belong to no
 * position.
 */
@Serializable
data class SentenceBuilderQuestion(
    val id: String,
    val scrambledWords: List<SentenceWord>,
    val correctOrder: List<String>,
    val englishTranslation: String?,
    val distractorWords: List<SentenceWord>?,
    val wordCount: Int,
)
