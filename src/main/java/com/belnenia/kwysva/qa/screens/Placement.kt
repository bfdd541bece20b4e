/*
 * Ties a QaWord to a row, a column and a WordDirection; being private, it is visible only inside
 * this file.
 */
package com.belnenia.kwysva.qa.screens

import model.game.WordDirection

private data class Placement(
    val word: QaWord,
    val row: Int,
    val col: Int,
    val direction: WordDirection,
)
