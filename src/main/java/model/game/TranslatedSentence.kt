/*
 * A sentence as its words in order; unlike its neighbours it has no @Serializable annotation.
 */
package model.game

data class TranslatedSentence(
    val words: List<TranslatedWord>,
)
