/*
 * Decides whether a learner's typed answer matches an expected one by passing both through the
 * same normalisation. The English check also splits the expected text into alternatives and
 * expands each one into accepted forms. It accepts when the learner's forms and the expected forms
 * share any member.
 */
package com.belnenia.kwysva.learning.response

private val whitespaceRegex = Regex("""[\s\u00A0]+""")
private val ignoredPunctuation =
    setOf(',', '.', '!', '?', ':', ';', '"', '(', ')', '…')
private val characterFolds = mapOf(
    '’' to '\'',
    '‘' to '\'',
    'ʼ' to '\'',
    '´' to '\'',
    '`' to '\'',
    '“' to '"',
    '”' to '"',
    '„' to '"',
    '‐' to '-',
    '‑' to '-',
    '‒' to '-',
    '–' to '-',
    '—' to '-'
)
private val alternativeSeparator = Regex("""\s*(?:/|;)\s*""")
private val parenthetical = Regex("""\([^)]*\)""")
private val optionalEnglishLeadWords = listOf("the ", "a ", "an ", "to ")

fun String.normaliseForAnswerComparison(): String =
    map { character -> characterFolds[character] ?: character }
        .map { character ->
            // Hyphens separate words just like the ignored punctuation.
            if (character in ignoredPunctuation || character == '-') {
                ' '
            } else {
                character
            }
        }
        .joinToString("")
        .replace(whitespaceRegex, " ")
        .trim()
        .lowercase()

fun String.matchesAnswer(expected: String): Boolean =
    normaliseForAnswerComparison() == expected.normaliseForAnswerComparison()

fun String.matchesEnglishAnswer(expected: String): Boolean {
    val learnerForms = acceptedEnglishForms(this)
    return acceptedEnglishForms(expected).any(learnerForms::contains)
}

/**
 * Parentheticals are removed, and the split on '/' or ';' happens before normalising, because
 * normalising turns ';' into a space. Example: '(the) colour / color' yields {color}, and 'the
 * color' yields {the color, color}, so they overlap.
 */
private fun acceptedEnglishForms(source: String): Set<String> =
    parenthetical
        .replace(source, " ")
        .split(alternativeSeparator)
        .map { it.normaliseForAnswerComparison().foldEnglishVariants() }
        .filter(String::isNotEmpty)
        .flatMap { form -> listOf(form, form.withoutOptionalLeadWord()) }
        .toSet()

private fun String.withoutOptionalLeadWord(): String {
    // Only the first matching lead word is dropped, so 'to the end' becomes 'the end'. A bare
    // 'the' has no trailing space and stays as it is.
    val lead = optionalEnglishLeadWords.firstOrNull { startsWith(it) } ?: return this
    return removePrefix(lead).trim()
}
