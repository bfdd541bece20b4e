package com.belnenia.kwysva.util

/**
 * Judges what a speech recogniser heard against the expected Cornish text. Recognisers do not
 * know Cornish, so every transcript (the best one and its alternatives) is compared with the
 * expected text and with the English-like spellings [CornishApproximator] generates for it; the
 * best similarity wins.
 */
object SpeechMatchEvaluator {

    /**
     * @property bestScore highest similarity found, 0..1
     * @property bestTranscript the transcript that reached it, or null when nothing was heard
     * @property isAcceptable whether [bestScore] reaches the pass threshold
     */
    data class MatchResult(
        val bestScore: Float,
        val bestTranscript: String?,
        val isAcceptable: Boolean,
    )

    fun evaluate(
        expected: String,
        transcripts: List<String>,
        threshold: Float,
    ): MatchResult {
        val heard = transcripts.filter { FuzzyTextMatcher.normalize(it).isNotEmpty() }
        if (heard.isEmpty() || FuzzyTextMatcher.normalize(expected).isEmpty()) {
            return MatchResult(bestScore = 0f, bestTranscript = null, isAcceptable = false)
        }
        val targets = listOf(expected) + CornishApproximator.generateApproximations(expected)
        var bestScore = 0f
        var bestTranscript = heard.first()
        for (transcript in heard) {
            for (target in targets) {
                val score = FuzzyTextMatcher.similarity(transcript, target)
                if (score > bestScore) {
                    bestScore = score
                    bestTranscript = transcript
                }
            }
        }
        return MatchResult(bestScore, bestTranscript, bestScore >= threshold)
    }
}
