package com.belnenia.kwysva.learning.response

/**
 * Outcome of one pair on the reveal; MatchingPairsResponseView in this package uses it.
 */
internal enum class RevealedPairResult { MISSED, NOT_REACHED, MATCHED }
