package model.game

/**
 * A closed set of games; Kwys is the only kind, a named list of Kwys lessons.
 */
sealed interface Game {
    data class Kwys(
        val name: String,
        val lessons: List<Lesson.Kwys>,
    ) : Game
}
