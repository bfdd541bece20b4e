/*
 * Rewrites an already lowercased English form word by word. Contractions are expanded first. Then
 * every resulting word, including words an expansion produced, has its British spelling patterns
 * rewritten.
 */
package com.belnenia.kwysva.learning.response

private val irregularContractions = mapOf(
    "can't" to "can not",
    "cannot" to "can not",
    "won't" to "will not",
    "shan't" to "shall not",
    "let's" to "let us",
    "i'm" to "i am"
)

private val contractionSuffixes = listOf(
    "n't" to " not",
    "'re" to " are",
    "'ve" to " have",
    "'ll" to " will",
    "'s" to " is",
    "'d" to " would"
)

private val ourSpelling = Regex("""^([a-z]{3,})our([a-z]*)$""")
private val reEnding = Regex("""([tb])re(s?)$""")
private val iseEnding = Regex("""^([a-z]{3,})is(e|es|ed|ing|ation|ations)$""")
private val yseEnding = Regex("""ys(e|es|ed|ing)$""")
private val doubledL =
    Regex("""([aeiouy][a-z]*[ea])ll(ed|ing|er|ers|or|ors|ous|ery)$""")

/**
 * Expands contractions and folds British spellings to their American forms.
 * Words such as "dull" are never folded to "dul".
 */
fun String.foldEnglishVariants(): String =
    expandContractions(this)
        .split(' ')
        .joinToString(" ", transform = String::foldBritishSpelling)

private fun expandContractions(source: String): String =
    source.split(' ').joinToString(" ", transform = String::expandContraction)

/**
 * The rules run in order on one word: 'colour' to 'color', 'centres' to 'centers', 'organisation'
 * to 'organization', 'analyse' to 'analyze', 'travelled' to 'traveled'. The length and vowel
 * guards leave 'four', 'rise' and 'called' unchanged.
 */
private fun String.foldBritishSpelling(): String =
    replace(ourSpelling, "$1or$2")
        .replace(reEnding, "$1er$2")
        .replace(iseEnding, "$1iz$2")
        .replace(yseEnding, "yz$1")
        .replace(doubledL, "$1l$2")

private fun String.expandContraction(): String {
    // Irregular forms are checked first because the suffix rule would turn 'won't' into 'wo not'
    // and 'can't' into 'ca not'. Keys are lowercase, so only lowercased words match.
    irregularContractions[this]?.let { return it }
    // The length check leaves a bare suffix such as "'s" unchanged. The first listed suffix that
    // matches wins.
    val suffix = contractionSuffixes.firstOrNull { (suffix, _) ->
        length > suffix.length && endsWith(suffix)
    }
    return if (suffix == null) this else {
        removeSuffix(suffix.first) + suffix.second
    }
}
