/*
 * Every lesson has an id; Kwys is the only kind, holding translated sentences as its questions.
 */
package model.game

sealed interface Lesson {
    val id: String

    data class Kwys(
        override val id: String,
        val name: String,
        val questions: List<TranslatedSentence>,
    ) : Lesson
}
