/*
 * Defines a fixed list of part-of-speech options, each pairing a lowercase stored value with a
 * display label, plus sets that group some of those values.
 */
package com.belnenia.kwysva.model

object CanonicalPartsOfSpeech {
    val all: List<PartOfSpeechOption> = listOf(
        PartOfSpeechOption("noun", "Noun"),
        PartOfSpeechOption("verb", "Verb"),
        PartOfSpeechOption("adjective", "Adjective"),
        PartOfSpeechOption("adverb", "Adverb"),
        PartOfSpeechOption("preposition", "Preposition"),
        PartOfSpeechOption("pronoun", "Pronoun"),
        PartOfSpeechOption("conjunction", "Conjunction"),
        PartOfSpeechOption("interjection", "Interjection"),
        PartOfSpeechOption("phrase", "Phrase"),
        PartOfSpeechOption("idiom", "Idiom"),
        PartOfSpeechOption("article", "Article"),
        PartOfSpeechOption("numeral", "Numeral"),
        PartOfSpeechOption("particle", "Particle"),
        PartOfSpeechOption("proper noun", "Proper noun"),
        PartOfSpeechOption("sentence", "Sentence"),
        PartOfSpeechOption("determiner", "Determiner"),
        PartOfSpeechOption("greeting / expression", "Greeting / expression")
    )

    /**
     * Matches the lowercase values in the list above, not the labels.
     */
    val nounLike: Set<String> = setOf("noun", "proper noun")

    val verbLike: Set<String> = setOf("verb", "phrase")

    /**
     * Yields noun, proper noun, verb and phrase. This must stay below the two sets it joins,
     * because object properties initialize in order and those sets would otherwise still be null
     * here.
     */
    val genderApplicable: Set<String> = nounLike + verbLike
}
