/*
 * Three word orientations, kept without @Serializable, unlike most of the game types here.
 */
package model.game

/**
 * The directions a word can run in a word-search grid.
 */
enum class WordDirection {
    HORIZONTAL,
    VERTICAL,
    DIAGONAL,
}
