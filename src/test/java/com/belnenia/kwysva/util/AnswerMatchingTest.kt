/*
 * Checks SpeechMatchEvaluator.evaluate, which scores each heard transcript against the expected
 * text and accepts only when the best score is high enough for the threshold.
 */
package com.belnenia.kwysva.util

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** A spoken answer against the expected text. */
class AnswerMatchingTest {
    @Test
    fun speechMatchesTheAnswerOrItsSpokenSpellingsAgainstTheThreshold() {
        // "mitten dah" is one of the English-like spellings of "Myttin da".
        val heard = SpeechMatchEvaluator.evaluate("Myttin da", listOf("hello", "mitten dah"), threshold = 0.6f)
        assertTrue(heard.isAcceptable)
        assertEquals("mitten dah", heard.bestTranscript)

        val missed = SpeechMatchEvaluator.evaluate("Myttin da", listOf("hello there"), threshold = 0.6f)
        assertFalse(missed.isAcceptable)
        assertTrue(missed.bestScore < 0.6f)

        // Blank and punctuation-only transcripts give no best transcript at all, rather than one
        // with a low score.
        val silent = SpeechMatchEvaluator.evaluate("Myttin da", listOf(" ", "?"), threshold = 0.6f)
        assertFalse(silent.isAcceptable)
        assertNull(silent.bestTranscript)
    }
}
