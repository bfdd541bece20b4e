/*
 * Pins down how typed answers are compared. Normalisation folds case, typographic apostrophes,
 * dashes, punctuation and extra spaces. The English matcher, going by these asserts, also accepts
 * any slash-separated alternative without its leading article or bracketed note, spelling variants
 * and contractions.
 */
package com.belnenia.kwysva.learning.response

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class AnswerComparisonTest {
    @Test
    fun foldsTypographyAndPunctuationBeforeComparing() {
        // The curly apostrophe becomes straight, the dash turns into a space, and the exclamation
        // mark is dropped.
        assertEquals("don't stop", "Don’t—stop!".normaliseForAnswerComparison())
        assertTrue("  Dydh   DA. ".matchesAnswer("dydh da"))
        assertFalse("dydh da".matchesAnswer("nos da"))
    }

    @Test
    fun englishAnswersAcceptAlternativesLeadWordsAndSpellings() {
        assertTrue("home".matchesEnglishAnswer("the house / home (noun)"))
        assertTrue("house".matchesEnglishAnswer("the house / home (noun)"))
        assertTrue("colour".matchesEnglishAnswer("color"))
        assertTrue("I can't".matchesEnglishAnswer("I cannot"))
        assertFalse("noun".matchesEnglishAnswer("the house / home (noun)"))
        // A whole word must match, so a longer word that merely starts with the expected one is
        // rejected.
        assertFalse("then".matchesEnglishAnswer("the"))
    }
}
