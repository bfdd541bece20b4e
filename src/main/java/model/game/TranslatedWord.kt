/*
 * One word with the list of its possible translations, also left without @Serializable.
 */
package model.game

data class TranslatedWord(
    val word: String,
    val translations: List<String>,
)
